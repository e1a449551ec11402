/*
 * Serves the internal gRPC interface that other cluster nodes call, and tracks which applications
 * are connected through which node. The unary calls answer heartbeats with the health of this
 * node's replication groups, list the cluster's nodes and resolve a context's leader. The
 * streaming calls write received file chunks to a temp file, hand bidirectional streams to the
 * connection manager, and route each connector command to the handlers registered for its request
 * case. Spring event listeners maintain the application-connection map. When a peer node
 * disconnects, they publish an application-disconnected event for each application recorded
 * against that node.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.access.application.AdminApplicationController;
import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.cluster.Registration;
import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.ReplicationGroupProcessorLoadBalancingService;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.MetricsEvents;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.BiDiStreamConMan;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.ApplicationProtoConverter;
import io.obrelia.axonserver.grpc.AxonServerInternalService;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.InstructionAck;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.ConnectorResponse;
import io.obrelia.axonserver.grpc.internal.ContextName;
import io.obrelia.axonserver.grpc.internal.ContextRole;
import io.obrelia.axonserver.grpc.internal.EmptyRequest;
import io.obrelia.axonserver.grpc.internal.FileChunk;
import io.obrelia.axonserver.grpc.internal.HeartbeatRequest;
import io.obrelia.axonserver.grpc.internal.HeartbeatResponse;
import io.obrelia.axonserver.grpc.internal.MessagingClusterServiceGrpc;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupStatus;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.command.CommandDispatcher;
import io.obrelia.axonserver.message.event.NoOpStreamObserver;
import io.obrelia.axonserver.message.query.QueryDispatcher;
import io.obrelia.axonserver.replication.ReplicationLeaderProvider;
import io.obrelia.axonserver.rest.json.CommandResponseJson;
import io.grpc.stub.ServerCallStreamObserver;
import io.grpc.stub.StreamObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

/**
 * Handles communication from other Axon Server nodes in the cluster.
 */
@Service("MessagingClusterService")
public class MessagingClusterService extends MessagingClusterServiceGrpc.MessagingClusterServiceImplBase implements
        AxonServerInternalService {

    /**
     * Static and package-visible, so the nested file observer also logs under this class's name.
     */
    static final Logger logger = LoggerFactory.getLogger(MessagingClusterService.class);
    final CommandDispatcher commandDispatcher;
    final QueryDispatcher queryDispatcher;
    private final ReplicationGroupHealthProvider replicationGroupHealthProvider;
    /**
     * Keyed by context plus client id, so one application instance has at most one entry; the
     * value records the node it came through, which decides both which node disconnect publishes
     * events for it and whether a disconnect event may remove it.
     */
    private final Map<ClientStreamIdentification, ApplicationInfo> applicationConnections = new ConcurrentHashMap<>();
    /**
     * Node name mapped to the epoch-millisecond time at which its deletion deadline passes, filled
     * by the deletion-request listener below.
     */
    final Map<String, Long> nodeDeletionDeadlines = new ConcurrentHashMap<>();
    /**
     * Ten seconds expressed in milliseconds, that is 10,000, added to the current time for each
     * deletion deadline.
     */
    private static final long nodeDeletionDelay = TimeUnit.SECONDS.toMillis(10);
    final ClusterController clusterController;
    private final RaftGroupRepositoryManager raftGroupRepositoryManager;
    /**
     * EnumMap keyed by request case; each list holds every handler registered for that case and is
     * filled only through registerConnectorCommandHandler.
     */
    final Map<ConnectorCommand.RequestCase, List<BiConsumer<MessagingClusterConnection, ConnectorCommand>>> connectorCommandHandlers = new EnumMap<>(
            ConnectorCommand.RequestCase.class);
    private final ReplicationLeaderProvider replicationLeaderProvider;
    final ApplicationEventPublisher eventPublisher;
    private final BiDiStreamConMan conMan;

    public static final String EMPTY = "";

    /**
     * Spring replaces these with the configured property values and falls back to 5 retries and
     * 1000 ms when the properties are absent.
     */
    @Value("${obrelia.axonserver.cluster.connectionCheckRetries:5}")
    private int connectionCheckRetries = 5;

    @Value("${obrelia.axonserver.cluster.connectionCheckRetryWait:1000}")
    private int connectionCheckRetryWait = 1000;

    /**
     * Starts from the node's own NodeInfo and appends one ContextRole per replication group the
     * node belongs to, carrying only the group's name; a node in groups "a" and "b" gets two
     * contexts, "a" and "b".
     */
    private NodeInfo buildNodeInfo(ClusterNode clusterNode) {
        return NodeInfo.newBuilder(clusterNode.toNodeInfo())
                       .addAllContexts(
                               clusterNode.getReplicationGroups().stream()
                                          .map(context -> ContextRole.newBuilder().setName(
                                                  context.getReplicationGroup()
                                                         .getName()).build())
                                          .collect(Collectors.toList()))
                       .build();
    }

    public MessagingClusterService(
            CommandDispatcher commandDispatcher,
            QueryDispatcher queryDispatcher,
            ClusterController clusterController,
            ReplicationLeaderProvider raftLeaderProvider,
            ReplicationGroupHealthProvider replicationGroupHealthProvider,
            RaftGroupRepositoryManager raftGroupRepositoryManager,
            @Qualifier("localEventPublisher") ApplicationEventPublisher eventPublisher,
            BiDiStreamConMan conMan) {
        this.conMan = conMan;
        this.commandDispatcher = commandDispatcher;
        this.queryDispatcher = queryDispatcher;
        this.clusterController = clusterController;

        this.replicationLeaderProvider = raftLeaderProvider;
        this.replicationGroupHealthProvider = replicationGroupHealthProvider;
        this.raftGroupRepositoryManager = raftGroupRepositoryManager;
        this.eventPublisher = eventPublisher;
    }

    /**
     * Builds the disconnect event from the stored key (context, client stream id) and the recorded
     * node, component name and client tags; the last argument is the node name converted to a
     * string.
     */
    private void publishApplicationDisconnected(ClientStreamIdentification entry,
                                                ApplicationInfo info) {
        eventPublisher.publishEvent(new TopologyEvents.ApplicationDisconnected(entry.getContext(),
                                                                               info.componentName,
                                                                               entry.getClientStreamId(),
                                                                               info.clientTags,
                                                                               info.nodeName,
                                                                               info.nodeName + ""));
    }

    /**
     * Runs when a peer server instance drops; the matching application entries are not removed
     * here, only reported.
     */
    @EventListener
    public void on(ClusterEvents.AxonServerInstanceDisconnected event) {
        publishDisconnectionsForNode(event.getNodeName());
    }

    /**
     * Looks up the replication groups that include this node, asks the health provider about each
     * one, skips groups for which it has no answer, and sends all collected statuses in one
     * response before completing the call.
     */
    @Override
    public void heartbeat(HeartbeatRequest request, StreamObserver<HeartbeatResponse> responseObserver) {
        HeartbeatResponse.Builder responseBuilder = HeartbeatResponse.newBuilder();
        raftGroupRepositoryManager.findByNodeName(clusterController.getName())
                                  .stream()
                                  .map(group -> replicationGroupHealthProvider
                                          .healthFor(group.groupId())
                                          .map(e -> MessagingClusterService.toReplicationGroupStatus(group.groupId(),
                                                                                                     e))
                                  ).filter(Optional::isPresent)
                                  .map(Optional::get)
                                  .forEach(e -> responseBuilder.addReplicationGroupStatus(e));

        responseObserver.onNext(responseBuilder.build());
        responseObserver.onCompleted();
    }

    /**
     * Maps the two-valued health check onto the wire enum: up() true gives UP, anything else gives
     * DOWN.
     */
    private static ReplicationGroupStatus toReplicationGroupStatus(String groupName,
                                                                   ReplicationGroupHealth health) {
        return ReplicationGroupStatus.newBuilder()
                                     .setReplicationGroup(groupName)
                                     .setHealth(health.up() ? io.obrelia.axonserver.grpc.internal.ReplicationGroupHealth
                                             .UP : io.obrelia.axonserver.grpc.internal.ReplicationGroupHealth.DOWN)
                                     .build();
    }

    /**
     * Scans every tracked connection; entries whose recorded node differs from the given name are
     * left alone.
     */
    private void publishDisconnectionsForNode(String nodeName) {
        applicationConnections.entrySet().stream()
                              .filter(entry -> entry.getValue().nodeName.equals(nodeName))
                              .forEach(entry -> {
                                  publishApplicationDisconnected(entry.getKey(), entry.getValue());
                              });
    }

    /**
     * Keeps track of the application instances connected to Axon Server instances, so that disconnect events
     * can be published for them when the Axon Server instance they are connected to disconnects.
     *
     * @param connected application connected event
     */
    @EventListener
    public void on(TopologyEvents.ApplicationConnected connected) {
        // A forwarded connect records the node it came from; a local connect records the fixed
        // value returned by the call on the right.
        String nodeName = connected.forwarded() ? connected.origin() : ReplicationGroupProcessorLoadBalancingService.M("");
        String componentName = connected.componentName();
        // The application name is stored in the field later passed as client tags.
        String clientTags = connected.applicationName();
        // put replaces any earlier entry for the same context and client id, so a reconnect
        // through another node moves the record to that node.
        applicationConnections.put(new ClientStreamIdentification(connected.context(), connected.clientId()),
                                   new ApplicationInfo(nodeName, componentName, clientTags));
    }

    /**
     * Creates a temp file up front and returns an observer that appends each chunk to it; on
     * completion it announces the file with a FileReceived event and acknowledges the sender.
     */
    @Override
    public StreamObserver<FileChunk> sendFile(StreamObserver<InstructionAck> responseObserver) {
        try {
            // If the temp file or its stream cannot be created, the catch below fails the call and
            // returns a no-op observer that ignores the incoming chunks.
            File tempFile = File.createTempFile(AdminApplicationController.M(""), ReplicationGroupProcessorLoadBalancingService.M(""));
            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);

            return new StreamObserver<FileChunk>() {
                // Set only once, by the first chunk, whose filename and type later describe the
                // whole file.
                private final AtomicReference<FileChunk> lastChunk = new AtomicReference<>();

                @Override
                public void onNext(FileChunk fileChunk) {
                    try {
                        // The first chunk logs where the file goes; later chunks log their chunk
                        // number.
                        if( lastChunk.get() == null) {
                            lastChunk.set(fileChunk);
                            logger.debug("",
                                         fileChunk.getFilename(), tempFile);
                        } else {
                            logger.debug(MetricsEvents.M(""),
                                         fileChunk.getFilename(),
                                         fileChunk.getChunk());
                        }
                        // Bytes are appended in arrival order, so the file is correct only if the
                        // sender streams chunks in sequence.
                        fileOutputStream.write(fileChunk.getBytes().toByteArray());
                    } catch (Exception ex) {
                        logger.warn("", ex);
                        // A failed write reports the error to the sender, but the observer stays
                        // in place and later chunks are still written.
                        responseObserver.onError(ex);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // The sender aborted the stream: the file stream is closed, but no event is
                    // published and no acknowledgement is sent.
                    logger.warn(MetricsEvents.M(""), throwable);
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        logger.debug("", e);
                    }
                }

                @Override
                public void onCompleted() {
                    try {
                        fileOutputStream.close();
                        // With no chunk received there is nothing to describe, so the event is
                        // skipped, yet the call is still acknowledged as successful.
                        if (lastChunk.get() != null) {
                            logger.debug(MetricsEvents.M(""));
                            eventPublisher
                                    .publishEvent(new FileReceived(tempFile,
                                                                   lastChunk.get().getFilename(),
                                                                   lastChunk.get().getType()));
                        }
                        responseObserver.onNext(InstructionAck.newBuilder()
                                                              .setSuccess(true)
                                                              .build());
                        responseObserver.onCompleted();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            };
        } catch (IOException ioException) {
            responseObserver.onError(ioException);
            return new NoOpStreamObserver<>();
        }
    }

    /**
     * Streams one NodeInfo, with its replication-group names, per known cluster node, then
     * completes.
     */
    @Override
    public void getCluster(EmptyRequest request, StreamObserver<NodeInfo> responseObserver) {
        clusterController.nodes().forEach(clusterNode -> responseObserver.onNext(buildNodeInfo(clusterNode)));
        responseObserver.onCompleted();
    }

    /**
     * The list for a request case is created on first registration; CopyOnWriteArrayList lets
     * onNext iterate a snapshot while handlers are added or removed concurrently.
     */
    public Registration registerConnectorCommandHandler(ConnectorCommand.RequestCase requestCase,
                                                        BiConsumer<MessagingClusterConnection, ConnectorCommand> handler) {
        List<BiConsumer<MessagingClusterConnection, ConnectorCommand>> handlers = connectorCommandHandlers.computeIfAbsent(requestCase,
                                                                                             rc -> new CopyOnWriteArrayList<>());
        // Registering the same handler twice adds it twice, so it would run twice per command.
        handlers.add(handler);
        // Cancelling removes one occurrence of this handler from the list; the list itself stays
        // in the map even when it becomes empty.
        return () -> handlers.remove(handler);
    }

    /**
     * Holds what is known about one connected application: the node it is connected through, its
     * component name and its client tags.
     */
    private class ApplicationInfo {

        private final String nodeName;
        private final String componentName;
        private final String clientTags;

        public ApplicationInfo(String nodeName, String componentName, String clientTags) {
            this.nodeName = nodeName;
            this.componentName = componentName;
            this.clientTags = clientTags;
        }
    }

    @Override
    public StreamObserver<ConnectorCommand> openStream(StreamObserver<ConnectorResponse> responseObserver) {
        // All responses for this stream, including those from command handlers, are written
        // through this wrapper rather than the raw observer.
        LockFreeStreamObserver<ConnectorResponse> lockFreeStreamObserver = new LockFreeStreamObserver<>(
                AdminApplicationController.M(""),
                responseObserver);
        // Only for real server calls: cancellation or close of the call shuts the wrapper down.
        if (responseObserver instanceof ServerCallStreamObserver) {
            ServerCallStreamObserver<ConnectorResponse> serverCallStreamObserver = (ServerCallStreamObserver<ConnectorResponse>) responseObserver;
            serverCallStreamObserver.setOnCancelHandler(lockFreeStreamObserver::shutdown);
            serverCallStreamObserver.setOnCloseHandler(lockFreeStreamObserver::shutdown);
        }

        return new StreamObserver<ConnectorCommand>() {

            // the node at the other end of the stream, as its connect request names it
            private volatile String sender;
            // The view handed to every command handler: errors and published responses go to the
            // wrapped response stream, and sender() reports the connecting node.
            private final MessagingClusterConnection connection = new MessagingClusterConnection() {
                @Override
                public void onError(Exception error) {
                    lockFreeStreamObserver.onError(error);
                }

                @Override
                public String sender() {
                    return sender;
                }

                @Override
                public void publish(ConnectorResponse message) {
                    lockFreeStreamObserver.onNext(message);
                }
            };

            @Override
            public void onNext(ConnectorCommand connectorCommand) {
                if (connectorCommand.hasConnect()) {
                    // Only a connect command sets the sender; handlers invoked before it see null
                    // from sender().
                    sender = connectorCommand.getConnect().getNodeInfo().getNodeName();
                }
                List<BiConsumer<MessagingClusterConnection, ConnectorCommand>> handlers = connectorCommandHandlers.get(connectorCommand
                                                                                                 .getRequestCase());
                // Commands of a case with no registered handlers are silently dropped.
                if (handlers == null) {
                    return;
                }

                // Every handler for the case runs in registration order on the same connection.
                handlers.forEach(handler -> handler.accept(connection, connectorCommand));
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed inbound stream is only logged; the response wrapper is not completed
                // here.
                logger.debug("Connection failed", throwable);
            }

            @Override
            public void onCompleted() {
                // A clean end from the peer completes the response side as well.
                lockFreeStreamObserver.onCompleted();
            }
        };
    }

    @Override
    public StreamObserver<BiDiStreamMessage> biDiStream(StreamObserver<BiDiStreamMessage> responseObserver) {
        // The cast requires a server-side call observer; the connection manager owns the stream
        // from here and returns the observer for inbound messages.
        return conMan.onIncomingConnection((ServerCallStreamObserver<BiDiStreamMessage>) responseObserver);
    }

    @Override
    public void getContextLeader(ContextName request, StreamObserver<NodeInfo> responseObserver) {
        String leader;
        // Without a leader for the context the call fails with NO_LEADER_AVAILABLE and nothing is
        // sent.
        if((leader = replicationLeaderProvider.getLeader(request.getContext())) == null){
            responseObserver.onError(GrpcExceptionBuilder.build(ErrorCode.NO_LEADER_AVAILABLE, String.format(ReplicationGroupProcessorLoadBalancingService.M(""), request.getContext())));
            return;
        }
        // The leader's name is resolved to its cluster node, and that node's NodeInfo is returned.
        responseObserver.onNext(clusterController.getNode(leader).toNodeInfo());
        responseObserver.onCompleted();
    }

    @EventListener
    public void on(ClusterEvents.AxonServerNodeDeletionRequested event) {
        // Records when the grace period ends, for example a request at 1,000,000 ms stores
        // 1,010,000; a repeated request for the same node pushes the deadline back.
        nodeDeletionDeadlines.put(event.node(), System.currentTimeMillis() + nodeDeletionDelay);
    }

    @EventListener
    public void on(TopologyEvents.ApplicationDisconnected event) {
        // Computes the node a disconnect refers to the same way the connect listener does: origin
        // for forwarded events, a fixed value otherwise.
        String proxy = event.forwarded() ? event.origin() : AdminApplicationController.M("");
        ClientStreamIdentification clientKey = new ClientStreamIdentification(event.context(), event.clientId());
        // Returning null from computeIfPresent removes the entry; it is removed only when the
        // recorded node matches, otherwise it is kept unchanged.
        applicationConnections.computeIfPresent(clientKey, (k, v) -> {
            if (v.nodeName.equals(proxy)) {
                return null;
            }
            return v;
        });
    }

    /**
     * Returns the live key-set view of the concurrent map, so later connects and disconnects show
     * through it.
     */
    Set<ClientStreamIdentification> connectedClients() {
        return applicationConnections.keySet();
    }

    /**
     * Handles the incoming file chunks and stores the received file.
     */
    private static class FileChunkObserver implements StreamObserver<FileChunk> {

        /**
         * Used only to reach the service's event publisher when the file is complete.
         */
        final MessagingClusterService clusterService;

        final StreamObserver responseObserver;

        final FileOutputStream stream;

        final File file;

        /**
         * Set once, by the first chunk, whose filename and type describe the finished file.
         */
        private final AtomicReference<FileChunk> firstChunk = new AtomicReference<>();

        FileChunkObserver(MessagingClusterService clusterService, File file, FileOutputStream stream,
                          StreamObserver responseObserver) {
            this.clusterService = clusterService;
            this.file = file;
            this.stream = stream;
            this.responseObserver = responseObserver;
        }

        /**
         * Appends each chunk's bytes in arrival order; the first chunk also logs the target file,
         * later ones their chunk number.
         */
        @Override
        public void onNext(FileChunk fileChunk) {
            try {
                if (firstChunk.get() == null) {
                    firstChunk.set(fileChunk);
                    MessagingClusterService.logger.debug(ApplicationProtoConverter.F(""), fileChunk.getFilename(), file);
                } else {
                    MessagingClusterService.logger.debug(CommandResponseJson.F(""), fileChunk.getFilename(), fileChunk.getChunk());
                }

                stream.write(fileChunk.getBytes().toByteArray());
            } catch (Exception e) {
                MessagingClusterService.logger.warn(ApplicationProtoConverter.F(""), e);
                // A failed write reports the error to the sender; later chunks are still accepted
                // and written.
                responseObserver.onError(e);
            }
        }

        /**
         * The sender aborted: the stream is closed and no event or acknowledgement follows.
         */
        @Override
        public void onError(Throwable cause) {
            MessagingClusterService.logger.warn(CommandResponseJson.F(""), cause);
            try {
                stream.close();
            } catch (IOException e) {
                MessagingClusterService.logger.debug(ApplicationProtoConverter.F(""), e);
            }
        }

        /**
         * Closes the file and publishes FileReceived only when at least one chunk arrived, then
         * acknowledges success even for an empty transfer; failures here are only logged.
         */
        @Override
        public void onCompleted() {
            try {
                stream.close();
                if (firstChunk.get() != null) {
                    MessagingClusterService.logger.debug(CommandResponseJson.F(""));
                    clusterService.eventPublisher.publishEvent(new FileReceived(file,
                                                                                firstChunk.get().getFilename(),
                                                                                firstChunk.get().getType()));
                }

                responseObserver.onNext(InstructionAck.newBuilder().setSuccess(true).build());
                responseObserver.onCompleted();
            } catch (Exception e) {
                MessagingClusterService.logger.warn(ApplicationProtoConverter.F(""), file, e);
            }
        }
    }
}
