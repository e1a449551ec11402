/*
 * Keeps at most one connection per remote node in a map and routes messages through it. add opens
 * outgoing connections, onIncomingConnection accepts streams from peers, and send and broadcast
 * push messages over whichever connection is stored. A shared reentrant lock guards every change
 * to the map, while send, broadcast and the lookups read it without locking. When an incoming
 * stream meets an existing outgoing connection, the arbitrator decides which side keeps its
 * connection. Repeated send failures per node are tracked, so a warning is logged on the first
 * failure and then only when the result changes or the window has passed.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman;

import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.AdminProcessorLoadBalancingService;
import io.obrelia.axonserver.enterprise.cluster.ClusterMetricSynchronizer;
import io.obrelia.axonserver.enterprise.cluster.CurrentNodeProvider;
import io.obrelia.axonserver.enterprise.cluster.internal.StubFactory;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.arbitrage.ConnectionArbitrator;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.connection.Backoff;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.connection.Connection;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.connection.IncomingConnection;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.connection.OutboundStreamOpener;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.connection.OutgoingConnection;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.dispatch.IncomingMessageDispatcher;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.nodeId.GrpcRemoteConnectionIdProvider;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.nodeId.GrpcRemoteIsAdminProvider;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.nodeId.GrpcRemoteNodeIdProvider;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.nodeId.RemoteConnectionIdProvider;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.nodeId.RemoteIsAdminProvider;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.nodeId.RemoteNodeIdProvider;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.stream.CCSOutboundStream;
import io.obrelia.axonserver.grpc.ChannelExceptionHandler;
import io.obrelia.axonserver.grpc.GrpcMetadataKeys;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.grpc.Metadata;
import io.grpc.Status;
import io.grpc.stub.ClientCallStreamObserver;
import io.grpc.stub.ServerCallStreamObserver;
import io.grpc.stub.StreamObserver;

import java.time.Clock;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BiDiStreamConManImpl implements BiDiStreamConMan, ServerTopologyManager.PrivateInterfaceTowardsConMan, ServerTopologyManagerImpl.ConManAdapter {

    private static final Logger logger = LoggerFactory.getLogger(BiDiStreamConManImpl.class);

    /**
     * Length of the run in which identical send results for a node are counted instead of logged.
     * It is measured from the first result of the run, not the latest.
     */
    private static final long repeatWindowMillis = 30000;

    /**
     * Guards every check-then-modify sequence on connections. It is reentrant because addAll and
     * change call add and remove, and onIncomingConnection calls remove while already holding it.
     */
    private final ReentrantLock lock;
    /**
     * Single-thread executor shared by all outgoing connections and by the deferred removal of
     * incoming ones.
     */
    private final ScheduledExecutorService executor;
    private final RemoteNodeIdProvider nodeIdProvider;
    private final RemoteConnectionIdProvider connectionIdProvider;
    private final RemoteIsAdminProvider isAdminProvider;
    private final IncomingMessageDispatcher dispatcher;
    /**
     * Holds at most one connection per remote node, either outgoing or incoming. It is written
     * only under lock but read without it by send, broadcast and the lookup methods.
     */
    private final ConcurrentHashMap<NodeId, Connection> connections;
    private final OutboundStreamOpener outboundStreamOpener;
    private final Supplier<Backoff> backoffSupplier;
    private final Supplier<NodeInfo> nodeInfoSupplier;
    private final AtomicLong connectionIdSequence;
    private final String localInstanceTag;
    /**
     * Each new ConnectionId pairs the next value of connectionIdSequence, starting at 1, with
     * localInstanceTag, a random hex value fixed per instance, so ids from two instances whose
     * sequences overlap are unlikely to clash.
     */
    private final Supplier<ConnectionId> connectionIdSupplier;

    /**
     * Removes the node's connection only if the map still holds this exact IncomingConnection and
     * the given id is its current stream. A late callback from a replaced stream, or from a
     * connection already swapped out, leaves the map untouched.
     */
    private void removeIfCurrent(NodeId node, IncomingConnection connection, ConnectionId connectionId) {
        lock.lock();
        try {
            if (connections.get(node) == connection && connection.isCurrentStream(connectionId)) {
                logger.debug(ClusterMetricSynchronizer.F(""), node);
                remove(node);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Runs the removal on the executor rather than on the calling thread, so the caller reporting
     * the stream end does not wait for lock.
     */
    private void scheduleIncomingRemoval(NodeId nodeId, IncomingConnection incomingConnection, ConnectionId connectionId) {
        executor.execute(() -> removeIfCurrent(nodeId, incomingConnection, connectionId));
    }

    /**
     * Immutable snapshot of a run of identical send results for one node: the result, when the run
     * started, and how many repeats followed the first one.
     */
    private static class LastSendResult {
        private final long sendTime;
        private final long previousCount;
        private final SendResult sendResult;

        LastSendResult(SendResult sendResult, long sendTimeMillis, long previousCount) {
            this.sendResult = sendResult;
            this.sendTime = sendTimeMillis;
            this.previousCount = previousCount;
        }

        SendResult getSendResult() {
            return sendResult;
        }

        long getSendTime() {
            return sendTime;
        }

        long getCount() {
            return previousCount;
        }
    }
    private final ConnectionLifecycleListeners lifecycleListeners;

    /**
     * Notified with the node id whenever an outgoing connection invokes the callback passed to it
     * as notifyUnsupported.
     */
    private final List<Consumer<NodeId>> unsupportedListeners;
    private void notifyUnsupported(NodeId nodeId) {
        logger.info(AdminProcessorLoadBalancingService.F(""), nodeId);
        unsupportedListeners.forEach(c -> c.accept(nodeId));
    }
    /**
     * Latest non-successful send result per node, used by recordSendResult to suppress repeated
     * warnings. It is cleared on a successful send and on remove.
     */
    private final ConcurrentHashMap<NodeId, LastSendResult> lastSendResults;

    private final ConnectionArbitrator arbitrator;
    private final ChannelExceptionHandler channelExceptionHandler;

    /**
     * Spring entry point. It wires the gRPC-backed providers, a single-thread scheduled executor,
     * an outbound opener built from the stub factory, and a fresh Backoff on the system clock for
     * each connection.
     */
    @Autowired
    public BiDiStreamConManImpl(StubFactory stubFactory, CurrentNodeProvider currentNodeProvider, ConnectionArbitrator arbitrator, ChannelExceptionHandler channelExceptionHandler) {
        this(new IncomingMessageDispatcher(),
                new GrpcRemoteNodeIdProvider(),
                new GrpcRemoteConnectionIdProvider(),
                new GrpcRemoteIsAdminProvider(),
                new ScheduledThreadPoolExecutor(1),
                createOutboundStreamOpener(stubFactory, currentNodeProvider::isAdmin),
                () -> new Backoff(Clock.systemDefaultZone()),
                () -> currentNodeProvider.get().toNodeInfo(),
                arbitrator,
                channelExceptionHandler
        );
    }

    /**
     * Takes every collaborator explicitly. All internal state, including the instance tag, is
     * created here, so each instance has its own map, listeners and id sequence.
     */
    BiDiStreamConManImpl(IncomingMessageDispatcher dispatcher,
                         RemoteNodeIdProvider nodeIdProvider,
                         RemoteConnectionIdProvider connectionIdProvider,
                         RemoteIsAdminProvider isAdminProvider,
                         ScheduledExecutorService executor,
                         OutboundStreamOpener outboundStreamOpener,
                         Supplier<Backoff> backoffSupplier,
                         Supplier<NodeInfo> nodeInfoSupplier,
                         ConnectionArbitrator arbitrator,
                         ChannelExceptionHandler channelExceptionHandler) {
        this.connections = new ConcurrentHashMap<>();
        this.lastSendResults = new ConcurrentHashMap<>();
        this.lock = new ReentrantLock();
        this.lifecycleListeners = new ConnectionLifecycleListeners();
        this.unsupportedListeners = new CopyOnWriteArrayList<>();
        this.connectionIdSequence = new AtomicLong();
        this.localInstanceTag = Integer.toHexString(ThreadLocalRandom.current().nextInt());
        this.connectionIdSupplier = () -> new ConnectionId(connectionIdSequence.incrementAndGet(), localInstanceTag);
        this.dispatcher = dispatcher;
        this.nodeIdProvider = nodeIdProvider;
        this.connectionIdProvider = connectionIdProvider;
        this.isAdminProvider = isAdminProvider;
        this.executor = executor;
        this.outboundStreamOpener = outboundStreamOpener;
        this.backoffSupplier = backoffSupplier;
        this.nodeInfoSupplier = nodeInfoSupplier;
        this.arbitrator = arbitrator;
        this.channelExceptionHandler = channelExceptionHandler;
    }


    /**
     * Returns an opener that sends the serialized connection id and this node's admin flag as call
     * metadata on each outgoing stream. The flag supplier is read on every open, so a change in
     * admin status shows on the next stream opened.
     */
    private static OutboundStreamOpener createOutboundStreamOpener(StubFactory stubFactory, Supplier<Boolean> iAmAdmin) {
        return (node, inboundObserver, connectionId) -> {
            Metadata metadata = new Metadata();
            metadata.put(GrpcMetadataKeys.CONNECTION_ID_KEY, connectionId.serialize());
            metadata.put(GrpcMetadataKeys.CONNECTION_IS_ADMIN_KEY, String.valueOf(iAmAdmin.get()));

            // A gRPC client stub's bidirectional call returns a ClientCallStreamObserver, so the
            // cast hands CCSOutboundStream the client-side call observer rather than a plain
            // StreamObserver.
            final ClientCallStreamObserver<BiDiStreamMessage> clientCallStreamObserver = (ClientCallStreamObserver<BiDiStreamMessage>) stubFactory
                    .messagingClusterServiceStub(node.getHost(), node.getPort(), metadata)
                    .biDiStream(inboundObserver);

            return new CCSOutboundStream(clientCallStreamObserver);
        };
    }

    @Override
    public void registerMessageReceivedListener(BiDiStreamMessage.MessageCase messageCase, Consumer<MessageWithOrigin> listener) {
        dispatcher.register(messageCase, listener);
    }

    @Override
    public void registerAxonServerConnectedListener(Consumer<NodeId> listener) {
        lifecycleListeners.addConnectedListener(listener);
    }

    @Override
    public void registerAxonServerDisconnectedListener(Consumer<NodeId> listener) {
        lifecycleListeners.addDisconnectedListener(listener);
    }

    @Override
    public void add(Node node) {
        lock.lock();
        try {
            // Does nothing if the node already has any connection, outgoing or incoming, so an
            // accepted incoming stream is not replaced by an outgoing one.
            if (!connections.containsKey(node.getNodeId())) {
                logger.debug(AdminProcessorLoadBalancingService.F(""), node.getNodeId());
                // Each outgoing connection gets its own Backoff from the supplier. It shares the
                // executor, dispatcher and lifecycle listeners, and reports through
                // notifyUnsupported.
                OutgoingConnection outgoingConnection = new OutgoingConnection(
                        node,
                        executor,
                        outboundStreamOpener,
                        dispatcher,
                        backoffSupplier.get(),
                        connectionIdSupplier,
                        lifecycleListeners,
                        () -> notifyUnsupported(node.getNodeId()),
                        nodeInfoSupplier,
                        channelExceptionHandler);
                // Initialized before it is published. Since the lock is held, no other map change
                // can run in between.
                outgoingConnection.initialize();

                connections.put(node.getNodeId(), outgoingConnection);
            } else {
                logger.debug(ClusterMetricSynchronizer.F(""), node.getNodeId());
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void remove(NodeId nodeId) {
        lock.lock();
        try {
            lastSendResults.remove(nodeId);
            Connection connection = connections.remove(nodeId);
            if (connection != null) {
                connection.destroy();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Holds the lock across the whole batch so no other map change interleaves. The nested locking
     * in add is allowed because the lock is reentrant.
     */
    public void addAll(Collection<Node> nodes) {
        lock.lock();
        try {
            for (Node node : nodes) {
                add(node);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void change(NodeId nodeId, Node node) {
        lock.lock();
        try {
            remove(nodeId);
            add(node);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public SendResult send(NodeId nodeId, BiDiStreamMessage message) {
        Connection c = connections.get(nodeId);
        if (c != null) {
            // Failures from an existing connection are returned without being recorded or logged
            // here. Only a missing connection goes through recordSendResult.
            SendResult sendResult = c.trySend(message);
            if (sendResult == SendResult.SUCCESS) {
                clearSendResult(nodeId);
            }

            return sendResult;
        }
        // Example: the first NOT_CONNECTED records count 0 and warns. Further ones within 30
        // seconds return -1 and stay silent. The first after the window warns with the number of
        // repeats it suppressed.
        long count = recordSendResult(nodeId, SendResult.NOT_CONNECTED);
        if (count >= 0) {
            logger.warn(AdminProcessorLoadBalancingService.F(""), nodeId, formatCount(count));
        }

        return SendResult.NOT_CONNECTED;
    }

    @Override
    public void broadcast(BiDiStreamMessage message) {
        // Tries every node in the map and never stops early. A failed send is recorded and
        // possibly warned about, and an exception from one connection is logged so the rest still
        // receive the message.
        connections.forEach((node, c) -> {
            try {
                SendResult sendResult = c.trySend(message);
                if (sendResult == SendResult.SUCCESS) {
                    clearSendResult(node);
                    return;
                }

                long count = recordSendResult(node, sendResult);
                // A negative value means the same failure repeated within the window, so the
                // warning is suppressed.
                if (count < 0) {
                    return;
                }

                logger.warn(AdminProcessorLoadBalancingService.F(""), node, sendResult, formatCount(count));
            } catch (Exception ex) {
                logger.warn(ClusterMetricSynchronizer.F(""), ex);
            }
        });
    }


    /**
     * A count of zero, meaning the previous run had no repeats, gets fixed text with no number;
     * other counts are embedded in the text.
     */
    private static String formatCount(long count) {
        if (count == 0) return "";

        return "" + count + "";
    }

    @Override
    public int size() {
        return connections.size();
    }

    @Override
    public Set<NodeId> nodes() {
        // Returns the map's live key view, not a copy. It changes as connections come and go, and
        // removing from it drops the map entry without destroying the connection.
        return connections.keySet();
    }

    // Returns -1 while the same result repeats within the window, otherwise the repeat count of the previous result
    private long recordSendResult(NodeId nodeId, SendResult sendResult) {
        long now = System.currentTimeMillis();
        // A one-element array is used because the compute lambda cannot assign a local variable.
        // compute runs atomically per key, so concurrent callers for one node cannot lose an
        // increment.
        long[] previousCount = new long[]{-1};

        // Trace with NOT_CONNECTED. At 0 ms there is no entry, so a run starts with count 0 and 0
        // is returned. At 1000 and 2000 ms the count rises to 1 and 2 and -1 is returned. At 31000
        // ms, 31000 - 0 reaches the window, so 2 is returned and a new run starts.
        lastSendResults.compute(nodeId, (n, last) -> {
            if (last == null || last.getSendResult() != sendResult || now - last.getSendTime() >= repeatWindowMillis) {
                previousCount[0] = last == null ? 0 : last.getCount();
                return new LastSendResult(sendResult, now, 0);
            } else {
                // The run's start time is kept, so the window is measured from the first result of
                // the run.
                return new LastSendResult(sendResult, last.getSendTime(), last.getCount() + 1);
            }
        });
        return previousCount[0];
    }

    private void clearSendResult(NodeId nodeId) {
        // Logs only when a failure had been recorded, so this fires once per recovery rather than
        // on every successful send.
        if (lastSendResults.remove(nodeId) != null) {
            logger.info(ClusterMetricSynchronizer.F(""), nodeId);
        }
    }

    @Override
    public StreamObserver<BiDiStreamMessage> onIncomingConnection(ServerCallStreamObserver<BiDiStreamMessage> inboundObserver) {
        logger.debug(AdminProcessorLoadBalancingService.F(""));

        // The remote node id, connection id and admin flag come from the providers, not the
        // observer. A call without a node id is rejected with an exception before any state
        // changes.
        NodeId remoteNodeId = this.nodeIdProvider.getNodeId();
        if (remoteNodeId == null) {
            throw new IllegalStateException(ClusterMetricSynchronizer.F(""));
        }
        ConnectionId incomingConnectionId = connectionIdProvider.getConnectionId();
        boolean iAmSender = isAdminProvider.getIsAdmin();

        logger.debug(AdminProcessorLoadBalancingService.F(""), remoteNodeId, incomingConnectionId);

        lock.lock();
        try {

            Connection connection = connections.get(remoteNodeId);
            // A further stream from a node that already has an incoming connection is attached to
            // that connection under its own connection id, instead of creating a second
            // connection.
            if (connection instanceof IncomingConnection) {
                // An incoming connection for this node already exists
                IncomingConnection existing = (IncomingConnection) connection;

                return existing.openStream(inboundObserver, incomingConnectionId, iAmSender);
            }

            if (connection != null) {
                // An outgoing connection exists: resolve the conflict with arbitration
                NodeId iAm = localNodeId();
                // Both nodes may dial each other at once. The arbitrator picks one side as
                // initiator; if that is this node, its outgoing connection wins and the peer's
                // stream is refused.
                if (arbitrator.isDesignatedInitiator(iAm, remoteNodeId)) {
                    logger.debug(ClusterMetricSynchronizer.F(""), remoteNodeId, iAm);
                    // The peer receives ALREADY_EXISTS on its stream. The returned observer
                    // ignores anything the peer still sends, because a StreamObserver must be
                    // returned.
                    inboundObserver.onError(Status.ALREADY_EXISTS
                            .withDescription("" + iAm.getNodeName() + "")
                            .asRuntimeException());
                    return new StreamObserver<BiDiStreamMessage>() {
                        @Override
                        public void onNext(BiDiStreamMessage value) {}

                        @Override
                        public void onError(Throwable t) {}

                        @Override
                        public void onCompleted() {}
                    };
                } else {
                    logger.debug(AdminProcessorLoadBalancingService.F(""), remoteNodeId);
                    // Otherwise the peer wins: the outgoing connection is destroyed and its send
                    // record dropped before the incoming one takes its place. remove reenters the
                    // lock already held.
                    remove(remoteNodeId);
                }
            }

            // The removal callback schedules removeIfCurrent, which checks both the instance and
            // the stream id, so an end reported for a stream that is no longer current leaves the
            // connection in place.
            IncomingConnection incomingConnection = new IncomingConnection(dispatcher,
                    remoteNodeId,
                    lifecycleListeners,
                    nodeInfoSupplier,
                    (ic, cid) -> scheduleIncomingRemoval(remoteNodeId, ic, cid));
            connections.put(remoteNodeId, incomingConnection);
            return incomingConnection.openStream(inboundObserver, incomingConnectionId, iAmSender);

        } finally {
            lock.unlock();
        }
    }

    private NodeId localNodeId() {
        // Built from the node name in the current NodeInfo, which is read on each call.
        return new NodeId(nodeInfoSupplier.get().getNodeName());
    }

    @Override
    public void shutdown() {
        // Destroys every connection and logs failures, so one failing destroy does not stop the
        // rest. The map entries themselves stay in place.
        connections.forEach((node, c) -> {
            try {
                c.destroy();
            } catch (Exception ex) {
                logger.warn(ClusterMetricSynchronizer.F(""), ex);
            }
        });
    }

    public Optional<NodeInfo> remoteNodeInfo(NodeId nodeId) {
        // Empty when no connection exists for the node; otherwise whatever the connection reports.
        Connection connection = connections.get(nodeId);
        if (connection == null) {
            return Optional.empty();
        }

        return connection.remoteNodeInfo();

    }

    public boolean incomingFromAdmin(NodeId nodeId) {
        Connection connection = connections.get(nodeId);
        // False when no connection exists; otherwise the connection's own answer.
        return connection != null &&
                connection.incomingFromAdmin();
    }

    @Override
    public boolean contains(NodeId nodeId) {
        return connections.containsKey(nodeId);
    }

    public void registerBiDiUnsupportedListener(Consumer<NodeId> listener) {
        unsupportedListeners.add(listener);
    }

    @Override
    public boolean connected(NodeId nodeId) {
        Connection connection = connections.get(nodeId);
        // A stored connection counts only if it reports itself connected; being in the map, which
        // is all contains checks, is not enough.
        return connection != null && connection.connected();
    }

    AtomicBoolean enabled = new AtomicBoolean(false);
}
