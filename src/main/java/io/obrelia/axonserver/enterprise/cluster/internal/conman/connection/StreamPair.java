/*
 * Wraps one dialed connection's inbound and outbound streams and queues outgoing messages in a
 * Disruptor ring buffer that one consumer thread drains, so trySend never waits on the network. A
 * three-value state flag gates sending: messages are accepted only after the inbound stream
 * reports connected and until the pair is closed or a write fails. The start and stop hooks each
 * fire at most once. The outbound stream may be attached after construction.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import com.lmax.disruptor.BlockingWaitStrategy;
import com.lmax.disruptor.EventHandler;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.dsl.ProducerType;

import io.obrelia.axonserver.cluster.util.AxonThreadFactory;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.ConnectionId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.stream.InboundStream;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.stream.OutboundStream;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.rest.json.CommandResponseJson;
import io.obrelia.axonserver.transport.rest.v2.ResourcesRestControllerV2;

import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamPair implements Call {
    private static final int BUFFER_SIZE = 1024;
    static final Logger logger = LoggerFactory.getLogger(StreamPair.class);
    private final ConnectionHooks hooks;
    private final InboundStream inboundStream;
    /**
     * Volatile because the dialing thread sets it after construction, while the consumer thread
     * and close read it.
     */
    private volatile OutboundStream outboundStream;
    private final StateFlags stateFlags;
    private final ConnectionId id;
    private final Disruptor<MessageContainer> disruptor;

    public void setOutboundStream(OutboundStream outboundStream) {
        this.outboundStream = outboundStream;
    }

    private StreamPair(ConnectionHooks hooks,
                      InboundStream inboundStream,
                      ConnectionId conId) {
        stateFlags = new StateFlags();
        this.inboundStream = inboundStream;
        this.hooks = hooks;
        this.id = conId;
        inboundStream.setOnConnectedHandler(this::notifyConnected);
        inboundStream.setOnDisconnectHandler(this::notifyDisconnected);

        // 1024 slots, a power of two as the ring buffer requires. The buffer is multi-producer
        // because any thread may call trySend, and the consumer uses a blocking wait between
        // messages.
        disruptor = new Disruptor(MessageContainer::new,
                BUFFER_SIZE,
                new AxonThreadFactory(CommandResponseJson.F("")),
                ProducerType.MULTI,
                new BlockingWaitStrategy());

        disruptor.handleEventsWith(new EventHandler<MessageContainer>() {
                                       @Override
                                       public void onEvent(MessageContainer messageContainer, long sequence, boolean endOfBatch)
                                               throws Exception {
                                           // The SendResult is discarded; a failed write has
                                           // already marked the pair stopped inside sendMessage.
                                           sendMessage(messageContainer.getMessage());
                                       }
                                   }
        );
        disruptor.start();
    }

    public ConnectionId getConnectionId() {
        return id;
    }

    public void close() {
        // Marking the pair stopped first makes trySend reject new messages before the consumer
        // halts; halt does not drain messages still queued.
        notifyDisconnected();
        disruptor.halt();
        try {
            if( outboundStream == null) return;
            outboundStream.close();
        } catch (Exception e) {
            logger.warn(CommandResponseJson.F(""), e);
        }
    }

    public void notifyConnected() {
        logger.debug(ResourcesRestControllerV2.F(""));
        // Only the first move from not-started to started fires the start hook; a pair that is
        // already stopped never starts.
        if (stateFlags.markStarted()) {
            hooks.start();
        }
    }


    public static StreamPair create(ConnectionHooks hooks, OutboundStream outboundStream, InboundStream inboundStream,  ConnectionId conId) {
        StreamPair pair = new StreamPair(hooks, inboundStream, conId);
        pair.setOutboundStream(outboundStream);
        return pair;
    }

    @Override
    public SendResult trySend(BiDiStreamMessage message) {
        if (!canSend())
            return SendResult.FAILURE;

        // The publish does not block: when all 1024 slots hold unsent messages it fails and
        // FAILURE comes back. SUCCESS means queued, not delivered.
        if (disruptor.getRingBuffer().tryPublishEvent((event, sequence) -> event.setMessage(message))) {
            return SendResult.SUCCESS;
        }
        return SendResult.FAILURE;
    }

    final boolean canSend() {
        return stateFlags.isStarted();
    }

    private void notifyDisconnected() {
        if (stateFlags.markStopped()) {
            hooks.stop();
        }
    }

    private SendResult sendMessage(BiDiStreamMessage message) {
        if (outboundStream == null) {
            throw new IllegalStateException(ResourcesRestControllerV2.F(""));
        }
        try {
            outboundStream.send(message);
        } catch (Exception e) {
            // A write error stops the pair, so later trySend calls fail fast and the stop hook
            // fires once.
            notifyDisconnected();
            logger.info(CommandResponseJson.F(""), e.getMessage());
            return SendResult.FAILURE;
        }
        return SendResult.SUCCESS;
    }

    // 0 = not started, 1 = started, 2 = stopped
    private static final class StateFlags {
        private final AtomicInteger state = new AtomicInteger(0);

        /**
         * Returns true only on the first stop, from either not-started or started; for example,
         * close after a failed write does not fire the stop hook again.
         */
        boolean markStopped() {
            return state.getAndSet(2) != 2;
        }

        boolean markStarted() {
            return state.compareAndSet(0, 1);
        }

        boolean isStarted() {
            return state.get() == 1;
        }
    }


    /**
     * The outbound stream is left null, so setOutboundStream must follow before queued messages
     * can be written.
     */
    public static StreamPair create(ConnectionHooks hooks, InboundStream inboundStream, ConnectionId conId) {
        return new StreamPair(hooks, inboundStream, conId);
    }

    final boolean isReady() {
        return (outboundStream != null && outboundStream.isReady());
    }

    /**
     * A preallocated ring-buffer slot reused for every message; trySend writes only its message
     * field.
     */
    public static class MessageContainer {
        BiDiStreamMessage message;
        NodeId nodeId;

        MessageContainer() {
        }

        public NodeId getNodeId() {
            return nodeId;
        }

        public void setNodeId(NodeId nodeId) {
            this.nodeId = nodeId;
        }

        public BiDiStreamMessage getMessage() {
            return message;
        }

        public void setMessage(BiDiStreamMessage message) {
            this.message = message;
        }
    }

}
