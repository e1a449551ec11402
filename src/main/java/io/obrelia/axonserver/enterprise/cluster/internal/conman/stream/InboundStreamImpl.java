/*
 * Receives the callbacks of one remote node's stream and passes them to handlers that the owner
 * installs. Messages arrive through onNext, and the stream ends through onError or onCompleted,
 * both of which run the disconnect handler. The handlers are volatile fields with no-op defaults.
 * Events that arrive before a handler is set are therefore ignored rather than failing, and a
 * handler set on another thread is seen by the stream's thread.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.stream;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.dispatch.IncomingMessageDispatcher;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.NodeInfo;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/**
 * Receives the messages of a remote node. The first message tells that the stream is connected. Node info from the
 * handshake goes to the node info handler, every other message to the dispatcher, with the remote node as origin.
 */
public class InboundStreamImpl implements InboundStream {

    private final IncomingMessageDispatcher dispatcher;
    private final NodeId origin;
    /**
     * Set by the first message and never reset. compareAndSet lets only one caller win, so the
     * connected handler runs at most once per instance, even when messages arrive concurrently.
     */
    private final AtomicBoolean connected = new AtomicBoolean();
    private volatile Runnable onDisconnectHandler = () -> {
    };
    private volatile Runnable onConnectedHandler = () -> {
    };
    private volatile Consumer<NodeInfo> onNodeInfoHandler = nodeInfo -> {
    };
    private volatile Consumer<Throwable> errorConsumer = error -> {
    };

    public InboundStreamImpl(IncomingMessageDispatcher dispatcher, NodeId origin) {
        this.dispatcher = dispatcher;
        this.origin = origin;
    }

    @Override
    public void onNext(BiDiStreamMessage message) {
        // Runs before the message itself is handled, so the owner sees the connection as up before
        // the first node info or dispatched message.
        if (connected.compareAndSet(false, true)) {
            onConnectedHandler.run();
        }
        // Handshake node info never reaches the dispatcher.
        if (message.hasNodeInfo()) {
            onNodeInfoHandler.accept(message.getNodeInfo());
        } else {
            dispatcher.dispatch(origin, message);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // The error is reported before the disconnect handler runs, so whatever the error consumer
        // records is already there during disconnect handling.
        errorConsumer.accept(throwable);
        onDisconnectHandler.run();
    }

    @Override
    public void onCompleted() {
        onDisconnectHandler.run();
    }

    @Override
    public void setOnDisconnectHandler(Runnable onDisconnectHandler) {
        this.onDisconnectHandler = onDisconnectHandler;
    }

    @Override
    public void setOnConnectedHandler(Runnable onConnectedHandler) {
        this.onConnectedHandler = onConnectedHandler;
    }

    @Override
    public void setOnNodeInfoHandler(Consumer<NodeInfo> onNodeInfoHandler) {
        this.onNodeInfoHandler = onNodeInfoHandler;
    }

    @Override
    public void setOnErrorHandler(Consumer<Throwable> errorConsumer) {
        this.errorConsumer = errorConsumer;
    }
}
