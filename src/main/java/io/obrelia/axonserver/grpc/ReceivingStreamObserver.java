/*
 * Base for inbound gRPC observers: a subclass supplies consume for each message and sender for log
 * lines, and it implements onError and onCompleted itself.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.stub.StreamObserver;
import org.slf4j.Logger;

/**
 * A stream observer for messages from a client or node: each message is consumed in turn, and a message whose
 * handling fails is logged with its sender and does not close the stream.
 *
 * @param <T> the type of the messages
 */
public abstract class ReceivingStreamObserver<T> implements StreamObserver<T> {

    private final Logger logger;

    protected ReceivingStreamObserver(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void onNext(T message) {
        // Only RuntimeException is caught, so a failing message is logged with its sender and
        // later messages are still handled. Errors still propagate.
        try {
            consume(message);
        } catch (RuntimeException e) {
            logger.warn("{}: handling a message failed", sender(), e);
        }
    }

    protected abstract void consume(T message);

    /**
     * @return the client or node that sends the messages
     */
    protected abstract String sender();
}
