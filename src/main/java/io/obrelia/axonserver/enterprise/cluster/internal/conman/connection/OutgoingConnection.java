/*
 * Keeps an outbound link to one node alive. A task ticks every second, asks the state machine to
 * dial when the backoff allows, and each dial builds a fresh StreamPair with a new ConnectionId.
 * The pair's hooks, built from onDialSucceeded and onStreamLost, feed events back into the
 * machine. The machine's actions send this node's info, request a backoff reset and notify
 * lifecycle listeners, and the peer's node info decides whether the handshake is accepted.
 * initialize starts the loop once, and destroy cancels it and closes the current pair and machine.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionLifecycleListeners;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.Node;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.dispatch.IncomingMessageDispatcher;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.stream.InboundStream;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.stream.InboundStreamImpl;
import io.obrelia.axonserver.enterprise.routing.ConnectedClient;
import io.obrelia.axonserver.grpc.ChannelExceptionHandler;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.enterprise.storage.file.LocalTierManager;
import io.grpc.Status;

import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OutgoingConnection implements Connection {

    static final Logger logger = LoggerFactory.getLogger(OutgoingConnection.class);

    private final ScheduledExecutorService executor;
    private final OutboundStreamOpener outboundStreamOpener;
    private final Runnable onStopped;
    private final IncomingMessageDispatcher messageDispatcher;
    private final Supplier<NodeInfo> nodeInfoSupplier;
    final Node node;
    final Backoff backoff;
    final ConnectionLifecycleListeners lifecycleListeners;
    private final ChannelExceptionHandler channelExceptionHandler;
    private final Supplier<ConnectionId> connectionIdSupplier;
    /**
     * Set once by stop(); the connect task keeps firing but returns immediately afterwards.
     */
    private final AtomicBoolean stopped;

    /**
     * Handle of the periodic connect task, kept so destroy can cancel it.
     */
    private final AtomicReference<ScheduledFuture<?>> reconnectTask;

    private final ConnectionStateMachine stateMachine;
    private final AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Holds the last NodeInfo from the peer that passed the name check; it is cleared whenever a
     * stream is lost.
     */
    private final AtomicReference<NodeInfo> remoteNodeInfo = new AtomicReference<>();
    /**
     * Replaced on each dial and read without locking; destroy and onChannelError copy it to a
     * local so a concurrent dial cannot swap it between the null check and the use.
     */
    volatile StreamPair streamPair;

    void onDialSucceeded(ConnectionId connectionId) {
        // Reached through the pair's hooks once the inbound stream reports connected; the
        // connectionId is not passed on.
        stateMachine.dialSucceeded();
    }

    @Override
    public boolean connected() {
        return stateMachine.connected();
    }

    void onStreamLost(ConnectionId connectionId) {
        // Cleared before the state change so remoteNodeInfo stops reporting the peer of a dead
        // stream.
        remoteNodeInfo.set(null);
        stateMachine.streamLost(connectionId);
    }

    public OutgoingConnection(Node node,
                              ScheduledExecutorService executor,
                              OutboundStreamOpener outboundStreamOpener,
                              IncomingMessageDispatcher messageDispatcher,
                              Backoff backoff,
                              Supplier<ConnectionId> connectionIdSupplier,
                              ConnectionLifecycleListeners lifecycleListeners,
                              Runnable onStopped,
                              Supplier<NodeInfo> nodeInfoSupplier,
                              ChannelExceptionHandler channelExceptionHandler) {
        this.node = node;
        this.executor = executor;
        this.outboundStreamOpener = outboundStreamOpener;
        this.messageDispatcher = messageDispatcher;
        this.backoff = backoff;
        this.connectionIdSupplier = connectionIdSupplier;
        this.lifecycleListeners = lifecycleListeners;
        this.onStopped = onStopped;
        this.nodeInfoSupplier = nodeInfoSupplier;
        this.reconnectTask = new AtomicReference<>();
        this.stopped = new AtomicBoolean();
        this.stateMachine = createStateMachine();
        this.channelExceptionHandler = channelExceptionHandler;
    }

    @Override
    public void initialize() {
        // Guard so repeated calls schedule only one connect task.
        if (initialized.compareAndSet(false, true)) {
            logger.debug(ConnectedClient.F(""), node.getNodeId());
            ScheduledFuture<?> scheduledFuture = scheduleConnect();
            this.reconnectTask.set(scheduledFuture);
        }
    }

    private void stop() {
        if (stopped.compareAndSet(false, true)) {
            onStopped.run();
        }
    }


    @Override
    public void destroy() {
        // Cancelling first keeps the task from offering further dials during teardown.
        ScheduledFuture<?> future = reconnectTask.get();
        if (future != null) {
            future.cancel(true);
        }

        StreamPair pair=streamPair;
        if( pair != null)
            pair.close();
        stateMachine.close();
    }

    private void onChannelError(ConnectionId connectionId, Throwable t) {
        StreamPair pair=streamPair;
        if( pair != null ) {
            // Errors tagged with an id other than the current pair's come from an earlier dial and
            // are only logged; with no pair at all the error is still handled.
            if (!connectionId.equals(pair.getConnectionId())) {
                logger.debug(SerializedEvent.F(""), connectionId, node.getNodeId());
                return;
            }
        }
        try {
            channelExceptionHandler.handleChannelException(node.getHostName(),
                                                           node.getPort(), t);
        } catch (Exception ce) {
            logger.warn(ConnectedClient.F(""), node.getNodeId(), ce);
        }
    }

    private ScheduledFuture<?> scheduleConnect() {
        // Fixed delay of one second, with the first run after one second. Each tick checks stopped
        // and the backoff, then offers the dial lambda to the current state, which decides whether
        // to run it; the base state ignores it.
        return executor.scheduleWithFixedDelay(() -> {
                                                   if (stopped.get()) {
                                                       return;
                                                   }
                                                   if (!backoff.readyToRetry()) {
                                                       logger.trace(SerializedEvent.F(""));
                                                       return;
                                                   }
                                                   stateMachine.connect(() -> {
                                                       logger.debug(ConnectedClient.F(""), node.getNodeId());
                                                       // Each attempt is counted as a failure before it
                                                       // starts; handshakeStarted later calls requestReset
                                                       // on the same backoff.
                                                       backoff.recordFailure();
                                                       // Closes the previous pair before it is replaced,
                                                       // firing its stop hook if that has not run yet.
                                                       if( streamPair != null) streamPair.close();
                                                       try {
                                                           InboundStream connection = new InboundStreamImpl(messageDispatcher,
                                                                                                       node.getNodeId());
                                                           // A fresh id per dial lets onChannelError tell this
                                                           // stream apart from earlier ones.
                                                           ConnectionId connectionId = connectionIdSupplier.get();
                                                           ConnectionHooks hooks = new ConnectionHooks(() -> onDialSucceeded(
                                                                   connectionId), () -> onStreamLost(connectionId));
                                                           connection.setOnNodeInfoHandler(nodeInfo -> handleNodeInfo(connectionId,
                                                                                                                      nodeInfo));
                                                           connection.setOnErrorHandler(e -> onError(connectionId, e));
                                                           // The pair is published before its outbound stream
                                                           // exists; its trySend still fails until the inbound
                                                           // side reports connected.
                                                           streamPair = StreamPair.create(hooks, connection, connectionId);
                                                           streamPair.setOutboundStream(outboundStreamOpener.open(node, connection, connectionId));
                                                           // Passing close lets a state that was closed in the
                                                           // meantime shut this new pair at once, as
                                                           // ClosedState does.
                                                           stateMachine.streamOpened(streamPair::close);
                                                       } catch (Exception e) {
                                                           logger.warn(SerializedEvent.F(""),
                                                                   node.getNodeId(),
                                                                   node.getHostName(), node.getPort(),
                                                                   e);
                                                           // A half-built pair is closed, which fires its stop
                                                           // hook.
                                                           if( streamPair != null) {
                                                               streamPair.close();
                                                           }
                                                       }
                                                   });
                                               },
                                               1L,
                                               1L,
                                               TimeUnit.SECONDS);
    }

    private ConnectionStateMachine createStateMachine() {
        return ConnectionStateMachines.create(new ConnectionStateActions() {
            @Override
            public void handshakeStarted() {
                // Runs when dialing moves to handshaking, which happens after the stream reports
                // connected. The node info goes out directly on the pair, bypassing the state
                // machine's trySend.
                backoff.requestReset();
                sendNodeInfo();
            }

            @Override
            public void connectionLost(ConnectionId connectionId) {
                lifecycleListeners.connectionClosed(node.getNodeId(), connectionId);
            }

            @Override
            public void established(ConnectionId connectionId) {
                lifecycleListeners.connectionOpened(node.getNodeId(), connectionId);
            }

            @Override
            public SendResult trySend(BiDiStreamMessage message) {
                try {
                    return streamPair.trySend(message);
                } catch (Exception e) {
                    logger.info(LocalTierManager.F(""), node.getNodeId(), e.getMessage());
                    return SendResult.FAILURE;
                }
            }
        });
    }

    private void onError(ConnectionId connectionId, Throwable t) {
        // UNIMPLEMENTED stops the connection permanently through stop(); every other status code
        // is handled as a channel error for this stream's id.
        Status status = Status.fromThrowable(t);
        if (status.getCode().equals(Status.Code.UNIMPLEMENTED)) {
            stop();
        } else {
            onChannelError(connectionId, t);
        }
    }

    @Override
    public SendResult trySend(BiDiStreamMessage message) {
        // The current state decides the result: ClosedState answers CLOSED and the base state
        // answers FAILURE.
        return stateMachine.trySend(message);
    }

    final void sendNodeInfo() {
        // Skipped when no dial has produced a pair yet; a FAILURE result is ignored and exceptions
        // are only logged.
        if( streamPair == null) return;
        try {
            streamPair.trySend(BiDiStreamMessage.newBuilder().setNodeInfo(nodeInfoSupplier.get()).build());
        } catch (Exception e) {
            logger.warn(SerializedEvent.F(""), node.getNodeId(), e);
        }
    }


    @Override
    public Optional<NodeInfo> remoteNodeInfo() {
        return Optional.ofNullable(remoteNodeInfo.get());
    }

    void handleNodeInfo(ConnectionId connectionId, NodeInfo nodeInfo) {
        // The peer is accepted only if its reported name equals the configured node's name; a
        // different node answering on that host and port rejects the handshake instead.
        if( node.getNodeId().getName().equals(nodeInfo.getNodeName())) {
            remoteNodeInfo.set(nodeInfo);
            stateMachine.nodeInfoReceived(connectionId);
        } else {
            logger.warn(ConnectedClient.F(""), node.getNodeId(), nodeInfo.getNodeName());
            stateMachine.handshakeRejected();
        }
    }
}
