/*
 * Keeps one instruction stream per connected client and routes instructions both ways over it.
 * Inbound, REGISTER records the client in the connections map and publishes tag and connection
 * events, heartbeats are answered at once, processor status becomes an application event, and
 * every other kind goes to the handlers added through onInboundInstruction. Outbound, Spring
 * application events for event processors, and reconnect requests, look the client up in
 * connections and write to its stream. Every write locks on the stream object, since these writes
 * come from different threads; closing or failing the stream removes the client and announces the
 * disconnect once.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.applicationevents.EventProcessorEvents;
import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.component.processor.ClientEventProcessorInfo;
import io.obrelia.axonserver.component.tags.ClientTagsUpdate;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.grpc.control.ClientIdentification;
import io.obrelia.axonserver.grpc.control.Heartbeat;
import io.obrelia.axonserver.grpc.control.MergeEventProcessorSegment;
import io.obrelia.axonserver.grpc.control.NodeInfo;
import io.obrelia.axonserver.grpc.control.PauseEventProcessor;
import io.obrelia.axonserver.grpc.control.PlatformInboundInstruction;
import io.obrelia.axonserver.grpc.control.PlatformInfo;
import io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction;
import io.obrelia.axonserver.grpc.control.PlatformServiceGrpc;
import io.obrelia.axonserver.grpc.control.ReleaseEventProcessorSegment;
import io.obrelia.axonserver.grpc.control.RequestEventProcessorInfo;
import io.obrelia.axonserver.grpc.control.RequestReconnect;
import io.obrelia.axonserver.grpc.control.SplitEventProcessorSegment;
import io.obrelia.axonserver.grpc.control.StartEventProcessor;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * The client service through which clients learn which node to connect to, and keep their instruction stream open:
 * they register on it, send heartbeats that the node answers and the status of their event processors, and get
 * instructions such as reconnect requests and those for their event processors.
 */
@Service("PlatformService")
public class PlatformService extends PlatformServiceGrpc.PlatformServiceImplBase implements AxonServerClientService {

    private static final Logger logger = LoggerFactory.getLogger(PlatformService.class);

    private final MessagingPlatformConfiguration configuration;
    private final ContextProvider contextProvider;
    private final AuthenticationProvider authenticationProvider;
    private final ApplicationEventPublisher eventPublisher;
    /**
     * Keyed by ClientComponent, whose equality covers client id, stream id and context but not the
     * component name; one entry per registered stream.
     */
    private final Map<ClientComponent, Connection> connections = new ConcurrentHashMap<>();
    /**
     * Several handlers may share a request case; the copy-on-write lists let handlers be added
     * while instructions are being handed out.
     */
    private final Map<PlatformInboundInstruction.RequestCase, List<BiConsumer<ClientComponent, PlatformInboundInstruction>>> handlers =
            new ConcurrentHashMap<>();

    /**
     * A client's instruction stream, with the application whose token opened it.
     */
    public record Connection(StreamObserver<PlatformOutboundInstruction> stream, String principal) {
    }

    public PlatformService(MessagingPlatformConfiguration configuration, ContextProvider contextProvider,
                           AuthenticationProvider authenticationProvider, ApplicationEventPublisher eventPublisher) {
        this.configuration = configuration;
        this.contextProvider = contextProvider;
        this.authenticationProvider = authenticationProvider;
        this.eventPublisher = eventPublisher;
    }

    /**
     * Sends the client to this node.
     */
    @Override
    public void getPlatformServer(ClientIdentification request, StreamObserver<PlatformInfo> responseObserver) {
        // Always names this node itself, with its configured name, host and ports.
        responseObserver.onNext(PlatformInfo.newBuilder()
                                            .setPrimary(NodeInfo.newBuilder()
                                                                .setNodeName(configuration.getName())
                                                                .setHostName(configuration.getFullyQualifiedHostname())
                                                                .setGrpcPort(configuration.getPort())
                                                                .setHttpPort(configuration.getHttpPort()))
                                            .setSameConnection(true)
                                            .build());
        responseObserver.onCompleted();
    }

    @Override
    public StreamObserver<PlatformInboundInstruction> openStream(
            StreamObserver<PlatformOutboundInstruction> responseObserver) {
        // Read once, when the stream opens, so every instruction on this stream uses the same
        // context and principal.
        String context = contextProvider.getContext();
        Authentication authentication = authenticationProvider.get();
        String clientStreamId = UUID.randomUUID().toString();
        return new ReceivingStreamObserver<>(logger) {
            // Null until the client sends REGISTER; volatile because the close handlers read it
            // too.
            private volatile ClientComponent client;

            @Override
            protected String sender() {
                return clientStreamId;
            }

            @Override
            protected void consume(PlatformInboundInstruction instruction) {
                switch (instruction.getRequestCase()) {
                    case REGISTER -> {
                        ClientIdentification identification = instruction.getRegister();
                        // A repeated REGISTER replaces this stream's client with a new key built
                        // from the new identification.
                        client = new ClientComponent(identification.getClientId(), clientStreamId,
                                                     identification.getComponentName(), context);
                        connections.put(client, new Connection(responseObserver, authentication == null ? null
                                : authentication.getName()));
                        eventPublisher.publishEvent(new ClientTagsUpdate(
                                new ClientStreamIdentification(context, clientStreamId),
                                identification.getTagsMap()));
                        // The principal is read back from the connection just stored.
                        eventPublisher.publishEvent(new TopologyEvents.ApplicationConnected(
                                context, connections.get(client).principal(), clientStreamId,
                                identification.getComponentName(), configuration.getName(), null));
                    }
                    // Heartbeats are answered even before REGISTER, and without touching the
                    // connections map.
                    case HEARTBEAT -> send(responseObserver, PlatformOutboundInstruction.newBuilder()
                                                                                    .setHeartbeat(Heartbeat.getDefaultInstance())
                                                                                    .build());
                    case EVENT_PROCESSOR_INFO -> {
                        // Copied once, so the null check and its use see the same value; status
                        // sent before REGISTER is ignored.
                        ClientComponent registered = client;
                        if (registered != null) {
                            eventPublisher.publishEvent(new EventProcessorEvents.EventProcessorStatusUpdated(
                                    new ClientEventProcessorInfo(registered.getClientId(), clientStreamId, context,
                                                                 instruction.getEventProcessorInfo())));
                        }
                    }
                    // Kinds without a handler are ignored; handlers get a null client when the
                    // stream has not registered yet.
                    default -> handlers.getOrDefault(instruction.getRequestCase(), List.of())
                                       .forEach(handler -> handler.accept(client, instruction));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                logger.debug("{}: instruction stream closed with an error", clientStreamId, throwable);
                // Unlike onCompleted, the response stream is left as it is, since the call has
                // already ended with the error.
                disconnected();
            }

            @Override
            public void onCompleted() {
                disconnected();
                // Locks the same object as send, so completing never interleaves with an
                // instruction being written.
                synchronized (responseObserver) {
                    responseObserver.onCompleted();
                }
            }

            private void disconnected() {
                ClientComponent disconnected = client;
                // remove returns the connection only the first time, so the disconnect is
                // announced once per registration, and never for a stream that did not register.
                if (disconnected != null && connections.remove(disconnected) != null) {
                    eventPublisher.publishEvent(new TopologyEvents.ApplicationDisconnected(
                            context, disconnected.getComponent(), clientStreamId, configuration.getName()));
                }
            }
        };
    }

    /**
     * Hands the instructions of this kind that clients send on their instruction stream to the handler, with the
     * client that sent them.
     */
    public void onInboundInstruction(PlatformInboundInstruction.RequestCase requestCase,
                                     BiConsumer<ClientComponent, PlatformInboundInstruction> handler) {
        // Handlers run in the order added; handlers for REGISTER, HEARTBEAT or
        // EVENT_PROCESSOR_INFO are never called, because consume handles those kinds itself.
        handlers.computeIfAbsent(requestCase, c -> new CopyOnWriteArrayList<>()).add(handler);
    }

    /**
     * @return the clients whose instruction stream is open on this node
     */
    public Set<ClientComponent> getConnectedClients() {
        // A snapshot: clients that connect or leave afterwards do not change the returned set.
        return Set.copyOf(connections.keySet());
    }

    public Map<ClientComponent, Connection> connections() {
        // A snapshot, like getConnectedClients.
        return Map.copyOf(connections);
    }

    /**
     * Asks the client to connect again, to whichever node it is then sent to.
     */
    public void requestReconnect(ClientComponent client, String reason) {
        // Looked up by equality, so a ClientComponent with the same client id, stream id and
        // context finds the stream whatever its component name; does nothing when the client is
        // not connected here.
        Connection connection = connections.get(client);
        if (connection != null) {
            logger.info("{}: reconnect requested: {}", client, reason);
            send(connection.stream(), PlatformOutboundInstruction.newBuilder()
                                                                 .setRequestReconnect(RequestReconnect.getDefaultInstance())
                                                                 .build());
        }
    }

    private static void send(StreamObserver<PlatformOutboundInstruction> stream,
                             PlatformOutboundInstruction instruction) {
        // Heartbeat answers, reconnect requests and processor instructions can come from different
        // threads; the lock keeps their writes to one stream from overlapping.
        synchronized (stream) {
            stream.onNext(instruction);
        }
    }

    public void requestReconnectForContext(String context, String reason) {
        // Asks every stream registered in the context, each logged on its own.
        connections.keySet().stream()
                   .filter(client -> client.getContext().equals(context))
                   .forEach(client -> requestReconnect(client, reason));
    }

    @EventListener
    public void on(EventProcessorEvents.StartEventProcessorRequest request) {
        // Each processor request becomes the matching outbound instruction and goes through
        // sendToClient, so it reaches only clients connected to this node.
        sendToClient(request.context(), request.clientId(), PlatformOutboundInstruction.newBuilder().setStartEventProcessor(
                StartEventProcessor.newBuilder().setProcessorName(request.processorName())).build());
    }

    @EventListener
    public void on(EventProcessorEvents.PauseEventProcessorRequest request) {
        sendToClient(request.context(), request.clientId(), PlatformOutboundInstruction.newBuilder().setPauseEventProcessor(
                PauseEventProcessor.newBuilder().setProcessorName(request.processorName())).build());
    }

    @EventListener
    public void on(EventProcessorEvents.SplitSegmentRequest request) {
        sendToClient(request.context(), request.clientId(), PlatformOutboundInstruction.newBuilder()
                .setSplitEventProcessorSegment(SplitEventProcessorSegment.newBuilder()
                        .setProcessorName(request.processorName()).setSegmentIdentifier(request.segmentId())).build());
    }

    @EventListener
    public void on(EventProcessorEvents.MergeSegmentRequest request) {
        sendToClient(request.context(), request.clientId(), PlatformOutboundInstruction.newBuilder()
                .setMergeEventProcessorSegment(MergeEventProcessorSegment.newBuilder()
                        .setProcessorName(request.processorName()).setSegmentIdentifier(request.segmentId())).build());
    }

    @EventListener
    public void on(EventProcessorEvents.ReleaseSegmentRequest request) {
        sendToClient(request.context(), request.clientId(), PlatformOutboundInstruction.newBuilder().setReleaseSegment(
                ReleaseEventProcessorSegment.newBuilder().setProcessorName(request.processorName())
                                            .setSegmentIdentifier(request.segmentId())).build());
    }

    @EventListener
    public void on(EventProcessorEvents.ProcessorStatusRequest request) {
        sendToClient(request.context(), request.clientId(), PlatformOutboundInstruction.newBuilder()
                .setRequestEventProcessorInfo(RequestEventProcessorInfo.newBuilder()
                                                                       .setProcessorName(request.processorName()))
                .build());
    }

    /**
     * Sends an instruction for an event processor to the client, named by its id or by its stream's, when its
     * instruction stream is open on this node.
     */
    private void sendToClient(String context, String client, PlatformOutboundInstruction instruction) {
        // Matches on either id: a client id with two open streams in the context receives the
        // instruction on both, a stream id on that stream only; no match sends nothing.
        connections.forEach((component, connection) -> {
            if (component.getContext().equals(context) && (component.getClientId().equals(client)
                    || component.getClientStreamId().equals(client))) {
                send(connection.stream(), instruction);
            }
        });
    }

    /**
     * A client's instruction stream in a context.
     */
    public static class ClientComponent implements Comparable<ClientComponent> {

        /**
         * Orders by context, then client id, then stream id: the same fields equals uses, so the
         * ordering agrees with equals.
         */
        private static final Comparator<ClientComponent> ORDERING =
                Comparator.comparing(ClientComponent::getContext)
                          .thenComparing(ClientComponent::getClientId)
                          .thenComparing(ClientComponent::getClientStreamId);

        private final String clientId;
        private final String clientStreamId;
        private final String component;
        private final String context;

        public ClientComponent(String clientId, String clientStreamId, String component, String context) {
            this.clientId = clientId;
            this.clientStreamId = clientStreamId;
            this.component = component;
            this.context = context;
        }

        public String getClientId() {
            return clientId;
        }

        public String getClientStreamId() {
            return clientStreamId;
        }

        public String getComponent() {
            return component;
        }

        public String getContext() {
            return context;
        }

        @Override
        public int compareTo(ClientComponent o) {
            return ORDERING.compare(this, o);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ClientComponent that = (ClientComponent) o;
            // The component name is left out, so the same stream registered under another
            // component name is still the same key.
            return clientId.equals(that.clientId) && clientStreamId.equals(that.clientStreamId)
                    && context.equals(that.context);
        }

        @Override
        public int hashCode() {
            return Objects.hash(clientId, clientStreamId, context);
        }

        @Override
        public String toString() {
            // The stream id is left out, so two streams of one client print the same.
            return clientId + "@" + context;
        }
    }
}
