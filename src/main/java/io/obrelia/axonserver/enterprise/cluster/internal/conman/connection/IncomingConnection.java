/*
 * Manages one peer-initiated connection as a sequence of accepted stream pairs, of which only the
 * newest is current. openStream wires a fresh inbound and outbound stream with hooks that report
 * acceptance and loss to the state machine, and a node-info handler that stores the peer's info
 * and completes the handshake. The state machine calls back through the anonymous actions to send
 * on the current pair, send the local node info when the handshake starts, and notify lifecycle
 * listeners of opened and closed connections. A lost pair fires the disconnect listener only while
 * it is still the current one.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionLifecycleListeners;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.dispatch.IncomingMessageDispatcher;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.stream.InboundStream;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.stream.InboundStreamImpl;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.stream.SCSOutboundStream;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.grpc.stub.ServerCallStreamObserver;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

/**
 * Connection initiated by a remote node, whose bidirectional stream is accepted by the local node.
 */
public class IncomingConnection implements Connection {

    final NodeId localNodeId;
    final ConnectionLifecycleListeners lifecycleListeners;
    private final IncomingMessageDispatcher messageDispatcher;
    /**
     * Holds the current stream pair, or null before the first openStream and after destroy; sends
     * and node-info replies read it afresh each time.
     */
    private final AtomicReference<StreamPair> currentStreams = new AtomicReference<>();
    private final ConnectionStateMachine stateMachine = ConnectionStateMachines.create(
            new ConnectionStateActions() {
                @Override
                public SendResult trySend(BiDiStreamMessage message) {
                    return trySendOnCurrent(message);
                }

                @Override
                public void connectionLost(ConnectionId pairId) {
                    lifecycleListeners.connectionClosed(localNodeId, pairId);
                }

                @Override
                public void handshakeStarted() {
                    // Answers the handshake by sending the local node info over the current pair.
                    sendNodeInfo();
                }

                @Override
                public void established(ConnectionId pairId) {
                    lifecycleListeners.connectionOpened(localNodeId, pairId);
                }
            });

    /**
     * Volatile because openStream writes it and incomingFromAdmin reads it; it reflects the most
     * recently opened stream and is false before any.
     */
    private volatile boolean fromAdmin;
    private final AtomicReference<NodeInfo> remoteNodeInfo = new AtomicReference<>();
    /**
     * Called with this connection and the pair id when the current pair is lost; the four-argument
     * constructor installs a no-op.
     */
    private final BiConsumer<IncomingConnection, ConnectionId> disconnectListener;
    private final Supplier<NodeInfo> nodeInfoSupplier;

    public IncomingConnection(IncomingMessageDispatcher messageDispatcher,
                              NodeId localNodeId,
                              ConnectionLifecycleListeners lifecycleListeners,
                              Supplier<NodeInfo> nodeInfoSupplier){
        this(messageDispatcher, localNodeId, lifecycleListeners, nodeInfoSupplier, (connection, stream ) -> {});
    }

    public IncomingConnection(IncomingMessageDispatcher messageDispatcher,
                              NodeId localNodeId,
                              ConnectionLifecycleListeners lifecycleListeners,
                              Supplier<NodeInfo> nodeInfoSupplier,
                              BiConsumer<IncomingConnection, ConnectionId> disconnectListener) {
        this.messageDispatcher = messageDispatcher;
        this.localNodeId = localNodeId;
        this.lifecycleListeners = lifecycleListeners;
        this.nodeInfoSupplier = nodeInfoSupplier;
        this.disconnectListener = disconnectListener;
    }


    @Override
    public void initialize() {

    }

    @Override
    public Optional<NodeInfo> remoteNodeInfo() {
        return Optional.ofNullable(remoteNodeInfo.get());
    }

    private void handleNodeInfo(ConnectionId pairId, NodeInfo nodeInfo) {
        this.remoteNodeInfo.set(nodeInfo);
        // The info is stored before the state machine is told, so it is already present when
        // listeners are notified as a result.
        stateMachine.nodeInfoReceived(pairId);
    }

    @Override
    public SendResult trySend(BiDiStreamMessage message) {
        return stateMachine.trySend(message);
    }


    /**
     * Opens a stream with the given {@code pairId} by wrapping the provided gRPC stream observer.
     * Closes the previous stream pair, if any.
     *
     * @param grpcInbound the gRPC stream observer of the remote peer
     * @param pairId      the pairing ID linking the two stream directions
     * @param fromAdmin   whether the connection comes from an admin node
     * @return the inbound stream that receives the messages of the remote node
     */
    public InboundStream openStream(ServerCallStreamObserver<BiDiStreamMessage> grpcInbound,
                                    ConnectionId pairId, boolean fromAdmin) {
        this.fromAdmin = fromAdmin;
        InboundStream inboundStream = new InboundStreamImpl(messageDispatcher, localNodeId);
        SCSOutboundStream outboundStream = new SCSOutboundStream(grpcInbound);

        ConnectionHooks hooks = new ConnectionHooks(
                () -> onStreamAccepted(pairId),
                () -> onStreamLost(pairId)
        );

        // The handler captures this call's pairId, so node info arriving on an older stream still
        // reports that older pair's id.
        inboundStream.setOnNodeInfoHandler(nodeInfo -> handleNodeInfo(pairId, nodeInfo));

        // Replaces the current pair and closes the previous one
        StreamPair pair = StreamPair.create(hooks, outboundStream,
                inboundStream, pairId);
        // The new pair becomes current before the old one is closed, so any loss later reported
        // for the old id fails isCurrentStream and does not fire the disconnect listener.
        StreamPair old = currentStreams.getAndSet(pair);
        if (old != null) {
            old.close();
        }
        // Notified only after the pair is current, so anything this triggers that sends through
        // currentStreams reaches the new pair.
        pair.notifyConnected();
        return inboundStream;
    }

    // Reports an accepted stream to the state machine.
    private void onStreamAccepted(ConnectionId pairId) {
        stateMachine.streamAccepted();
    }

    private SendResult trySendOnCurrent(BiDiStreamMessage message) {
        StreamPair pair = currentStreams.get();
        if (pair != null) {
            return pair.trySend(message);
        }
        // With no pair, as after destroy, the send is reported as NOT_CONNECTED rather than
        // attempted.
        return SendResult.NOT_CONNECTED;
    }

    private void onStreamLost(ConnectionId pairId) {
        // Cleared first so remoteNodeInfo is empty once a stream is lost, whatever the state
        // machine then does with the event.
        this.remoteNodeInfo.set(null);
        stateMachine.streamLost(pairId);
        if (isCurrentStream(pairId)) {
            disconnectListener.accept(this, pairId);
        }
    }

    public boolean isCurrentStream(ConnectionId pairId) {
        StreamPair current = currentStreams.get();
        // A null current pair, as after destroy, makes every id count as not current.
        return current != null && pairId.equals(current.getConnectionId());
    }

    final void sendNodeInfo() {
        StreamPair pair = currentStreams.get();
        // Nothing is sent when no pair is current, and the send result is ignored.
        if (pair == null) return;
        pair.trySend(BiDiStreamMessage.newBuilder().setNodeInfo(nodeInfoSupplier.get()).build());
    }

    @Override
    public boolean connected() {
        return stateMachine.connected();
    }

    @Override
    public boolean incomingFromAdmin() {
        return fromAdmin;
    }

    @Override
    public void destroy() {
        // Detaches the pair before closing it, so any loss then reported for it is no longer
        // current and the disconnect listener stays silent; the state machine is closed last.
        StreamPair streamPair = currentStreams.getAndSet(null);
        if (streamPair != null) {
            streamPair.close();
        }
        stateMachine.close();
    }
}
