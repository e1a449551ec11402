/*
 * Serves the command calls for clients. openStream gives each handler connection a random stream
 * id in the caller's context and a GrpcCommandDispatcherListener, which both carries commands to
 * the handler and holds the permits the handler grants. SUBSCRIBE messages register the stream in
 * ClientIdRegistry and add a DirectCommandHandler to CommandRegistrationCache, and closing the
 * stream removes all of this again. dispatch hands a unary command to CommandDispatcher and
 * completes the call with the single response it gets back. listeners() exposes the open streams'
 * flow-control state.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.grpc.command.Command;
import io.obrelia.axonserver.grpc.command.CommandProviderInbound;
import io.obrelia.axonserver.grpc.command.CommandProviderOutbound;
import io.obrelia.axonserver.grpc.command.CommandResponse;
import io.obrelia.axonserver.grpc.command.CommandServiceGrpc;
import io.obrelia.axonserver.grpc.command.CommandSubscription;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.FlowControlQueues;
import io.obrelia.axonserver.message.RoutingTarget;
import io.obrelia.axonserver.message.command.CommandDispatcher;
import io.obrelia.axonserver.message.command.CommandRegistrationCache;
import io.obrelia.axonserver.message.command.DirectCommandHandler;
import io.obrelia.axonserver.message.command.WrappedCommand;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client service for commands: handlers subscribe on their command stream and answer there; senders dispatch a
 * command and get its response. A handler that leaves is announced (CommandHandlerDisconnected).
 */
@Service("CommandService")
public class CommandService extends CommandServiceGrpc.CommandServiceImplBase implements AxonServerClientService {

    private static final Logger logger = LoggerFactory.getLogger(CommandService.class);

    private final CommandDispatcher commandDispatcher;
    private final CommandRegistrationCache registrations;
    private final ClientIdRegistry clientIdRegistry;
    private final ContextProvider contextProvider;
    private final AuthenticationProvider authenticationProvider;
    private final ApplicationEventPublisher eventPublisher;
    private final FlowControlQueues<WrappedCommand> commandQueues;
    /**
     * Holds one listener per open command stream, keyed by its stream identification; close
     * removes the entry.
     */
    private final Map<ClientStreamIdentification, GrpcCommandDispatcherListener> listeners = new ConcurrentHashMap<>();

    public CommandService(CommandDispatcher commandDispatcher, CommandRegistrationCache registrations,
                          ClientIdRegistry clientIdRegistry, ContextProvider contextProvider,
                          AuthenticationProvider authenticationProvider, ApplicationEventPublisher eventPublisher,
                          FlowControlQueues<WrappedCommand> commandQueues) {
        this.commandQueues = commandQueues;
        this.commandDispatcher = commandDispatcher;
        this.eventPublisher = eventPublisher;
        this.registrations = registrations;
        this.clientIdRegistry = clientIdRegistry;
        this.contextProvider = contextProvider;
        this.authenticationProvider = authenticationProvider;
    }

    @Override
    public StreamObserver<CommandProviderOutbound> openStream(StreamObserver<CommandProviderInbound> responseObserver) {
        String context = contextProvider.getContext();
        // The random id is the key for this stream everywhere: in ClientIdRegistry, as the
        // flow-control queue name and in the registrations.
        ClientStreamIdentification stream = new ClientStreamIdentification(context, UUID.randomUUID().toString());
        GrpcCommandDispatcherListener listener = new GrpcCommandDispatcherListener(commandQueues, stream,
                                                                                   responseObserver);
        // The listener is stored before any message arrives, so flow-control reporting sees the
        // stream even before it subscribes.
        listeners.put(stream, listener);
        return new ReceivingStreamObserver<>(logger) {
            // Stays null until the first SUBSCRIBE, which is how close tells whether to announce a
            // disconnected handler; volatile so close sees the value consume wrote.
            private volatile String componentName;

            @Override
            protected String sender() {
                return stream.toString();
            }

            @Override
            protected void consume(CommandProviderOutbound request) {
                switch (request.getRequestCase()) {
                    case SUBSCRIBE -> {
                        CommandSubscription subscription = request.getSubscribe();
                        // Each SUBSCRIBE overwrites the component name and re-registers the same
                        // stream id, so the latest subscription decides what the registry and the
                        // disconnect event report.
                        componentName = subscription.getComponentName();
                        clientIdRegistry.register(stream.getClientStreamId(),
                                                  new ClientContext(subscription.getClientId(), context),
                                                  ClientIdRegistry.ConnectionType.COMMAND);
                        // Every subscribed command gets its own DirectCommandHandler, but all of
                        // them wrap the same listener, so commands for any of them share this
                        // stream's queue and permits.
                        registrations.add(context, subscription.getCommand(), subscription.getLoadFactor(),
                                          new DirectCommandHandler(listener, stream,
                                                                   subscription.getClientId(),
                                                                   subscription.getComponentName()));
                    }
                    // Removes only the named command; the stream and its other subscriptions stay.
                    case UNSUBSCRIBE -> registrations.remove(stream, request.getUnsubscribe().getCommand());
                    // Granting permits can send queued commands at once, on this thread.
                    case FLOW_CONTROL -> listener.addPermits(request.getFlowControl().getPermits());
                    case COMMAND_RESPONSE -> commandDispatcher.handleResponse(
                            new SerializedCommandResponse(request.getCommandResponse()));
                    // Unknown message kinds are logged and skipped; the stream stays open.
                    default -> logger.debug("{}: {} not handled", stream, request.getRequestCase());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                logger.debug("{}: command stream closed with an error", stream, throwable);
                // Unlike onCompleted, the response stream is left as it is, since the call has
                // already ended with the error.
                close();
            }

            @Override
            public void onCompleted() {
                close();
                // Locks the same object the listener locks when it writes commands, so completing
                // never interleaves with a command being sent.
                synchronized (responseObserver) {
                    responseObserver.onCompleted();
                }
            }

            // Order matters: the stream's registrations go first so no new command is routed to
            // it, then its listener and queue (dropping commands still waiting), then its client
            // id.
            private void close() {
                registrations.remove(stream);
                listeners.remove(stream);
                listener.cancel();
                clientIdRegistry.unregister(stream.getClientStreamId());
                if (componentName != null) {
                    // Only streams that subscribed at least once are announced, with the stream id
                    // as the routing target.
                    eventPublisher.publishEvent(new TopologyEvents.CommandHandlerDisconnected(
                            context, componentName, new RoutingTarget(null, stream.getClientStreamId())));
                }
            }
        };
    }

    @Override
    public void dispatch(Command request, StreamObserver<CommandResponse> responseObserver) {
        // The context and authentication are read on the calling thread, where the interceptors
        // set them.
        commandDispatcher.dispatch(contextProvider.getContext(), authenticationProvider.get(),
                                   new SerializedCommand(request), response -> {
                    // The callback completes the unary call with exactly one response.
                    responseObserver.onNext(response.wrapped());
                    responseObserver.onCompleted();
                });
    }

    /**
     * @return the flow control of the command streams open on this node
     */
    public Collection<GrpcCommandDispatcherListener> listeners() {
        // A live view of the map's values, not a copy: streams that open or close later show up in
        // it.
        return listeners.values();
    }
}
