/*
 * Keeps one RemoteConnectionImpl per node name in a shared map. Entries are created by connect or
 * sync and removed by disconnect, closeAll, or a stream that ends for a node no longer in the
 * cluster. Each connection opens its stream in checkConnection under its own lock, counts as
 * connected only once the first response arrives, and queues commands published before then in
 * PendingRequests, flushing them on that first response. Responses are dispatched to the handlers
 * registered for their case. Completion or an error marks the connection disconnected and
 * publishes AxonServerInstanceDisconnected, after which a later checkConnection opens a new
 * stream.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.CurrentNodeProvider;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.storage.file.LocalTierManager;
import io.obrelia.axonserver.grpc.ChannelExceptionHandler;
import io.obrelia.axonserver.grpc.ReceivingStreamObserver;
import io.obrelia.axonserver.grpc.command.CommandSubscription;
import io.obrelia.axonserver.grpc.internal.ClientStatus;
import io.obrelia.axonserver.grpc.internal.ConnectRequest;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.ConnectorResponse;
import io.obrelia.axonserver.grpc.internal.InternalCommandSubscription;
import io.obrelia.axonserver.grpc.internal.InternalQuerySubscription;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.query.QuerySubscription;
import io.obrelia.axonserver.message.query.QueryDefinition;
import io.grpc.stub.StreamObserver;

import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Connections to the nodes of the cluster that need the legacy connection: one stream of connector commands to each,
 * opened with a connect request; the responses on it go to the handlers registered for their response case.
 * A node is connected this way once it is marked legacy (its bidirectional stream is unsupported) and as long as it
 * is one of the remote nodes of the cluster.
 */
@Component
public class RemoteConnections {

    static final Logger logger = LoggerFactory.getLogger(RemoteConnections.class);

    /**
     * The constructor fills this with an empty list for every response case, so get never returns
     * null; afterwards the map is only read, and the copy-on-write lists let handlers be added
     * while responses are being dispatched.
     */
    final Map<ConnectorResponse.ResponseCase, List<BiConsumer<RemoteConnectionImpl, ConnectorResponse>>> responseHandlers =
            new EnumMap<>(ConnectorResponse.ResponseCase.class);
    /**
     * One connection per node name; computeIfAbsent in connect and sync keeps a second one from
     * being created for the same node.
     */
    final Map<String, RemoteConnectionImpl> connections = new ConcurrentHashMap<>();
    /**
     * Remote node names as of the last sync; a stream that ends for a node missing here removes
     * and closes its connection.
     */
    final Set<String> clusterNodeNames = ConcurrentHashMap.newKeySet();
    /**
     * Shared by all connections: a repeated error message is logged again only when this reaches
     * zero, after which it is set back to 10.
     */
    final AtomicInteger errorLogCountdown = new AtomicInteger(10);
    final ChannelExceptionHandler channelManager;
    final ApplicationEventPublisher eventPublisher;
    /**
     * Nodes that need this connection; sync connects only nodes in both this set and the remote
     * nodes.
     */
    private final Set<String> legacyNodes = ConcurrentHashMap.newKeySet();
    private final StubFactory stubFactory;
    private final RemoteNodesProvider remoteNodesProvider;
    private final CurrentNodeProvider currentNodeProvider;
    private final AdminConfigurationFactory adminConfigurationFactory;

    public RemoteConnections(StubFactory stubFactory,
                             RemoteNodesProvider remoteNodesProvider,
                             CurrentNodeProvider currentNodeProvider,
                             AdminConfigurationFactory adminConfigurationFactory,
                             ChannelExceptionHandler channelManager,
                             @Qualifier("localEventPublisher") ApplicationEventPublisher eventPublisher) {
        this.stubFactory = stubFactory;
        this.remoteNodesProvider = remoteNodesProvider;
        this.currentNodeProvider = currentNodeProvider;
        this.adminConfigurationFactory = adminConfigurationFactory;
        this.channelManager = channelManager;
        this.eventPublisher = eventPublisher;
        for (ConnectorResponse.ResponseCase responseCase : ConnectorResponse.ResponseCase.values()) {
            responseHandlers.put(responseCase, new CopyOnWriteArrayList<>());
        }
    }

    public void registerResponseHandler(ConnectorResponse.ResponseCase responseCase,
                                        BiConsumer<RemoteConnectionImpl, ConnectorResponse> handler) {
        // Handlers run in registration order on the thread that calls consume for the response.
        responseHandlers.get(responseCase).add(handler);
    }

    public RemoteConnection get(String nodeName) {
        return connections.get(nodeName);
    }

    public boolean contains(String nodeName) {
        return connections.containsKey(nodeName);
    }

    /**
     * Returns the live key view of the map, so it reflects later connects and disconnects and
     * includes connections that are not connected yet.
     */
    public Set<String> nodes() {
        return connections.keySet();
    }

    /**
     * Only connections whose first response has arrived; streams still opening are left out.
     */
    public Stream<RemoteConnection> activeConnections() {
        return connections.values().stream().filter(RemoteConnection::isConnected).map(RemoteConnection.class::cast);
    }

    public void publish(ConnectorCommand connectorCommand) {
        // A node that is not connected right now gets nothing, and nothing is queued for it,
        // unlike calling publish on the connection itself.
        activeConnections().forEach(connection -> connection.publish(connectorCommand));
    }

    /**
     * Syncing at once opens the connection when the node is already a remote node; in
     * unmarkLegacyAndSync the same sync drops it.
     */
    public void markLegacyAndSync(String nodeName) {
        legacyNodes.add(nodeName);
        sync();
    }

    public void unmarkLegacyAndSync(String nodeName) {
        legacyNodes.remove(nodeName);
        sync();
    }

    /**
     * Connects to the node that the node info describes, when it is marked legacy or when {@code legacyOnly} is
     * false.
     */
    public void connect(NodeInfo nodeInfo, boolean legacyOnly) {
        // With legacyOnly set, a node not marked legacy is ignored even when it is a remote node.
        if (legacyOnly && !legacyNodes.contains(nodeInfo.getNodeName())) {
            return;
        }
        InternalNode node = new InternalNode(nodeInfo.getNodeName(), nodeInfo.getInternalHostName(),
                                             nodeInfo.getGrpcInternalPort());
        // An existing connection keeps its cluster node (updateNodeInfo changes that);
        // checkConnection on it opens a stream only when it is neither connected nor closed.
        connections.computeIfAbsent(node.name(), name -> new RemoteConnectionImpl(this, node, clusterNode(nodeInfo)))
                   .checkConnection();
    }

    public void updateNodeInfo(NodeInfo nodeInfo) {
        RemoteConnectionImpl connection = connections.get(nodeInfo.getNodeName());
        if (connection != null) {
            // Only the cluster node changes; the host and port held in node stay, so a new address
            // is used only by a newly created connection.
            connection.clusterNode = clusterNode(nodeInfo);
        }
    }

    /**
     * Drops the connections to nodes that are no longer remote nodes of the cluster or no longer legacy, and
     * (re)connects to the legacy ones.
     */
    public void sync() {
        Set<InternalNode> remoteNodes = remoteNodesProvider.get();
        // Retaining and then adding brings the set to the current remote nodes without ever
        // removing names present in both, so a concurrent contains check never misses such a node.
        // Example: {a, b} with remote nodes {b, c} becomes {b}, then {b, c}.
        clusterNodeNames.retainAll(remoteNodes.stream().map(InternalNode::name).collect(Collectors.toSet()));
        remoteNodes.forEach(node -> clusterNodeNames.add(node.name()));
        // Keys are copied to a list before disconnect removes entries. A node is dropped when it
        // left the cluster or is no longer legacy.
        connections.keySet().stream()
                   .filter(name -> !clusterNodeNames.contains(name) || !legacyNodes.contains(name))
                   .toList()
                   .forEach(this::disconnect);
        // Only legacy remote nodes get a connection; a new one gets a NodeInfo built from the
        // node's name, host and port, and every one, new or existing, is then checked.
        remoteNodes.stream()
                   .filter(node -> legacyNodes.contains(node.name()))
                   .forEach(node -> connections.computeIfAbsent(node.name(),
                                                                name -> new RemoteConnectionImpl(this, node, clusterNode(
                                                                        NodeInfo.newBuilder()
                                                                                .setNodeName(node.name())
                                                                                .setInternalHostName(node.hostname())
                                                                                .setGrpcInternalPort(node.port())
                                                                                .build())))
                                               .checkConnection());
    }

    public void disconnect(String nodeName) {
        // Removing first means the closed connection can no longer be found; a later connect or
        // sync creates a fresh one, because a closed connection never opens a stream again.
        RemoteConnectionImpl connection = connections.remove(nodeName);
        if (connection != null) {
            connection.close();
        }
    }

    public void closeAll() {
        // Copies the keys first because disconnect removes entries.
        connections.keySet().stream().toList().forEach(this::disconnect);
    }

    private ClusterNode clusterNode(NodeInfo nodeInfo) {
        return adminConfigurationFactory.clusterNode(nodeInfo);
    }

    /**
     * Commands published while the connection is not up; sent once it is.
     */
    static class PendingRequests {

        private final Queue<ConnectorCommand> requests = new ConcurrentLinkedQueue<>();

        void add(ConnectorCommand command) {
            requests.add(command);
        }

        /**
         * With no stream, the queue is kept for a later call; otherwise commands are sent in
         * insertion order until the queue is empty.
         */
        void resend(StreamObserver<ConnectorCommand> stream) {
            if (stream == null) {
                return;
            }
            ConnectorCommand command;
            while ((command = requests.poll()) != null) {
                stream.onNext(command);
            }
        }

        void clear() {
            requests.clear();
        }
    }

    public static class RemoteConnectionImpl implements RemoteConnection {

        final RemoteConnections remoteConnections;
        final InternalNode node;
        /**
         * Once set, checkConnection does nothing and incoming responses are ignored; nothing in
         * this class clears it.
         */
        final AtomicBoolean closed = new AtomicBoolean();
        /**
         * True from the first response on a stream until that stream ends or disconnect is called.
         */
        final AtomicBoolean connected = new AtomicBoolean();
        /**
         * Set to zero on each connect setup and each disconnect, and decremented once per consumed
         * query instruction.
         */
        final AtomicLong permits = new AtomicLong();
        /**
         * Serializes opening, publishing, disconnecting and the observer's connect and disconnect
         * handling; it is reentrant, so the observer's failure path can take it again while
         * already holding it.
         */
        final ReentrantLock lock = new ReentrantLock();
        final PendingRequests pendingRequests = new PendingRequests();
        /**
         * The current outgoing stream; null before the first open and after disconnect.
         */
        private final AtomicReference<StreamObserver<ConnectorCommand>> requestStream = new AtomicReference<>();
        /**
         * The last message logged by onError, compared with the next one to decide whether to log
         * it.
         */
        volatile String lastErrorMessage;
        volatile ClusterNode clusterNode;

        RemoteConnectionImpl(RemoteConnections remoteConnections, InternalNode node, ClusterNode clusterNode) {
            this.remoteConnections = remoteConnections;
            this.node = node;
            this.clusterNode = clusterNode;
        }

        /**
         * Opens the stream to the node and sends the connect request, unless the connection is up or closed.
         */
        @Override
        public void checkConnection() {
            lock.lock();
            try {
                // connected is set only by the response observer; this method just opens the
                // stream and sends the request.
                if (closed.get() || connected.get()) {
                    return;
                }
                // A fresh resetting flag per stream, so the connect setup runs once on the first
                // response of every newly opened stream.
                StreamObserver<ConnectorResponse> responseObserver = responseObserver(new AtomicBoolean(), requestStream);
                StreamObserver<ConnectorCommand> stream = remoteConnections.stubFactory
                        .messagingClusterServiceStub(node.hostname(), node.port())
                        .openStream(responseObserver);
                // Stored before the connect request is sent, so a response arriving at once finds
                // the stream when resending queued commands.
                requestStream.set(stream);
                ClusterNode me = remoteConnections.currentNodeProvider.get();
                // The connect request goes first on every new stream; queued commands follow only
                // after the first response.
                stream.onNext(ConnectorCommand.newBuilder()
                                              .setConnect(ConnectRequest.newBuilder()
                                                                        .setNodeInfo(me.toNodeInfo())
                                                                        .setAdmin(remoteConnections.currentNodeProvider.isAdmin()))
                                              .build());
            } catch (Exception ex) {
                // A failure is only logged; the connection stays disconnected, and a later
                // checkConnection tries again.
                logger.warn("{}: connecting failed: {}", node.name(), ex.getMessage());
            } finally {
                lock.unlock();
            }
        }

        void onConnected() {
            // The observer calls this while holding the lock and before setting connected, so
            // queued commands go out before any command published afterwards.
            pendingRequests.resend(requestStream.get());
        }

        @Override
        public void publish(ConnectorCommand connectorCommand) {
            lock.lock();
            try {
                StreamObserver<ConnectorCommand> stream = requestStream.get();
                // Until the first response, commands are queued rather than written to the
                // still-opening stream.
                if (connected.get() && stream != null) {
                    stream.onNext(connectorCommand);
                } else {
                    pendingRequests.add(connectorCommand);
                }
            } finally {
                lock.unlock();
            }
        }

        @Override
        public ClusterNode getClusterNode() {
            return clusterNode;
        }

        @Override
        public boolean isConnected() {
            return connected.get();
        }

        @Override
        public void subscribeCommand(String context, String clientStreamId, CommandSubscription subscription) {
            publish(ConnectorCommand.newBuilder().setSubscribeCommand(commandSubscription(context, clientStreamId, subscription)).build());
        }

        @Override
        public void unsubscribeCommand(String context, String clientStreamId, CommandSubscription subscription) {
            publish(ConnectorCommand.newBuilder().setUnsubscribeCommand(commandSubscription(context, clientStreamId, subscription)).build());
        }

        private static InternalCommandSubscription commandSubscription(String context, String clientStreamId,
                                                                       CommandSubscription subscription) {
            return InternalCommandSubscription.newBuilder()
                                              .setContext(context)
                                              .setClientStreamId(clientStreamId)
                                              .setCommand(subscription)
                                              .build();
        }

        @Override
        public void subscribeQuery(QueryDefinition query, Collection<String> resultNames, String resultName,
                                   String clientStreamId, String clientId) {
            publish(ConnectorCommand.newBuilder()
                                    .setSubscribeQuery(querySubscription(query, resultName, clientStreamId, clientId))
                                    .build());
        }

        @Override
        public void unsubscribeQuery(QueryDefinition query, String resultName, String clientStreamId,
                                     String clientId) {
            publish(ConnectorCommand.newBuilder()
                                    .setUnsubscribeQuery(querySubscription(query, resultName, clientStreamId, clientId))
                                    .build());
        }

        private static InternalQuerySubscription querySubscription(QueryDefinition query, String resultName,
                                                                   String clientStreamId, String clientId) {
            return InternalQuerySubscription.newBuilder()
                                            .setContext(query.getContext())
                                            .setClientStreamId(clientStreamId)
                                            .setQuery(QuerySubscription.newBuilder()
                                                                       .setQuery(query.getQueryName())
                                                                       .setResultName(resultName)
                                                                       .setClientId(clientId))
                                            .build();
        }

        @Override
        public void clientStatus(String context, String clientId, String clientStreamId, String componentName,
                                 boolean connected, Map<String, String> tags, String principal) {
            // Protobuf setters reject null, so every argument except principal must be non-null.
            ClientStatus.Builder status = ClientStatus.newBuilder()
                                                      .setContext(context)
                                                      .setClientId(clientId)
                                                      .setClientStreamId(clientStreamId)
                                                      .setComponentName(componentName)
                                                      .setConnected(connected)
                                                      .putAllTags(tags);
            if (principal != null) {
                status.setPrincipal(principal);
            }
            publish(ConnectorCommand.newBuilder().setClientStatus(status).build());
        }

        @Override
        public void consumedQueryInstruction() {
            permits.decrementAndGet();
        }

        @Override
        public void setReadyForConnections(boolean ready) {
            // the legacy connection carries no readiness
        }

        /**
         * Ends the stream; the next check opens it again.
         */
        @Override
        public void disconnect() {
            lock.lock();
            try {
                // closed stays false, so the next checkConnection opens a new stream; getAndSet
                // makes sure the old stream is completed only once.
                connected.set(false);
                StreamObserver<ConnectorCommand> stream = requestStream.getAndSet(null);
                if (stream != null) {
                    stream.onCompleted();
                }
            } catch (Exception ex) {
                logger.debug("{}: closing the stream failed", node.name(), ex);
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void close() {
            // closed is set before disconnecting, so responses still arriving are dropped and no
            // reconnect follows; queued commands are then discarded.
            closed.set(true);
            disconnect();
            pendingRequests.clear();
        }

        /**
         * Receives the responses of a remote node on a connection and handles its disconnects.
         */
        private StreamObserver<ConnectorResponse> responseObserver(AtomicBoolean resetting,
                                                                   AtomicReference<StreamObserver<ConnectorCommand>> requestStream) {
            return new ReceivingStreamObserver<ConnectorResponse>(logger) {
    final RemoteConnections.RemoteConnectionImpl connection = RemoteConnectionImpl.this;

    private void resendPendingRequest() {
        connection.pendingRequests.resend(requestStream.get());
    }

    @Override
    protected void consume(ConnectorResponse instruction) {
        // Responses after close are dropped without running any handler.
        if (connection.closed.get()) {
            return;
        }
        // The connect setup runs before the handlers, so they see the connection as connected.
        resetConnection();
        List<BiConsumer<RemoteConnections.RemoteConnectionImpl, ConnectorResponse>> list =
                connection.remoteConnections.responseHandlers.get(instruction.getResponseCase());
        // Each handler's exception is logged and swallowed, so the remaining handlers still run
        // and the exception never reaches the stream observer.
        list.forEach(h -> {
            try {
                h.accept(connection, instruction);
            } catch (Exception ex) {
                RemoteConnections.logger.warn("", ex);
            }
        });
    }

    @Override
    protected String sender() {
        return connection.node.name();
    }

    // Takes the same lock as publish and checkConnection, so disconnect handling does not
    // interleave with them.
    private void handleDisconnectLocked() {
        connection.lock.lock();
        try {
            handleDisconnected();
        } finally {
            connection.lock.unlock();
        }
    }

    private void resetConnection() {
        if (connection.closed.get()) {
            return;
        }

        // Only the first response on this stream passes; resetting is never cleared, so later
        // responses go straight to the handlers.
        if (resetting.compareAndSet(false, true)) {
            connection.lock.lock();
            try {
                RemoteConnections.logger.debug(LocalTierManager.F(""),
                        connection.node.hostname(),
                        connection.node.port());
                connection.lastErrorMessage = null;
                connection.permits.set(0L);
                connection.onConnected();
                connection.connected.set(true);
            } catch (Exception ex) {
                RemoteConnections.logger.warn("", connection.node.name());
                // On failure, the disconnect handling runs under the lock already held, and the
                // rethrown exception leaves consume before any handler runs for this response.
                handleDisconnectLocked();
                throw ex;
            } finally {
                connection.lock.unlock();
            }
        } else {
            return;
        }
    }

    @Override
    public void onCompleted() {
        RemoteConnections.logger.warn(LocalTierManager.F(""),
               connection.node.hostname(),
               connection.node.port());
        // A stream ended by the remote side gets the same disconnect handling as an error, without
        // the channel exception handler.
        handleDisconnectLocked();
    }

    @Override
    public void onError(Throwable ex) {
        // The channel exception handler is told first, with host and port, before logging and
        // disconnect handling.
        connection.remoteConnections.channelManager.handleChannelException(connection.node.hostname(),
                                              connection.node.port(),
                                              ex);
        // the same error is only logged again after a number of repetitions
        if (!String.valueOf(ex.getMessage()).equals(connection.lastErrorMessage)
                || connection.remoteConnections.errorLogCountdown.decrementAndGet() <= 0) {
            // Example of the throttle: a new message is logged and the countdown set to 10; the
            // same message repeated counts it down 9, 8 and so on, and the tenth repeat reaches 0,
            // is logged and resets it. Repeats on different connections share the count.
            RemoteConnections.logger.warn(LocalTierManager.F(""),
                   connection.node.hostname(),
                   connection.node.port(), ex.getMessage());
            // String.valueOf stores a null message as "null", so it compares like any other
            // message.
            connection.lastErrorMessage = String.valueOf(ex.getMessage());
            connection.remoteConnections.errorLogCountdown.set(10);
        }

        handleDisconnectLocked();
        RemoteConnections.logger.debug("",
                                connection.connected, connection.permits);
    }

    private void handleDisconnected() {
        // Only a change from connected to disconnected publishes the event and clears permits, so
        // a repeated completion or error sends the event once.
        if (connection.connected.compareAndSet(true, false)) {
            connection.remoteConnections.eventPublisher.publishEvent(new ClusterEvents.AxonServerInstanceDisconnected(connection.node.name()));
            connection.permits.set(0L);
            // Uses the stream reference as it stands: after disconnect has cleared it, resend does
            // nothing and the commands stay queued.
            resendPendingRequest();
        }
        // A node left out by the last sync is removed and closed here instead of being
        // reconnected.
        if (!connection.remoteConnections.clusterNodeNames.contains(connection.node.name())) {
            connection.remoteConnections.connections.remove(connection.node.name());
            connection.close();
        }
    }
            };
        }
    }
}
