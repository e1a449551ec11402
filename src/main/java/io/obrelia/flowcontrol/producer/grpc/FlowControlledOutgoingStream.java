/*
 * Writes a publisher's items to a gRPC call observer one at a time. The publisher is asked for the
 * next item only while the transport can take it. accept wires the call's readiness and cancel
 * callbacks to a Sender subscriber before subscribing it, so no callback can miss the
 * subscription. Sender's waiting flag, guarded by its own monitor, is shared by the subscriber
 * thread and the executor thread, and it keeps at most one item requested at a time.
 */
package io.obrelia.flowcontrol.producer.grpc;

import io.obrelia.flowcontrol.OutgoingStream;
import io.grpc.stub.CallStreamObserver;
import io.grpc.stub.ServerCallStreamObserver;

import java.util.concurrent.Executor;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import reactor.core.publisher.BaseSubscriber;
import reactor.core.publisher.Flux;

/**
 * Sends a publisher's items on a gRPC stream, one at a time and only while the stream is ready for more: the next
 * item is requested when the last one was written and the stream is ready, or, on the executor, when the stream
 * becomes ready again. A cancelled call cancels the publisher.
 */
public class FlowControlledOutgoingStream<T> implements OutgoingStream<T> {

    private final CallStreamObserver<T> responseObserver;
    private final Executor executor;

    public FlowControlledOutgoingStream(CallStreamObserver<T> responseObserver, Executor executor) {
        this.responseObserver = responseObserver;
        this.executor = executor;
    }

    @Override
    public void accept(Publisher<T> publisher) {
        Sender sender = new Sender();
        // The ready callback only hands off to the executor, so requesting for that callback is
        // done on an executor thread.
        responseObserver.setOnReadyHandler(() -> executor.execute(sender::requestWhenReady));
        if (responseObserver instanceof ServerCallStreamObserver<T> serverCallStreamObserver) {
            serverCallStreamObserver.setOnCancelHandler(sender::dispose);
        }
        Flux.from(publisher).subscribe(sender);
    }

    private class Sender extends BaseSubscriber<T> {

        private boolean waiting;

        /**
         * Replaces BaseSubscriber's default unbounded request: the first item is asked for only if
         * the stream is already ready.
         */
        @Override
        protected void hookOnSubscribe(Subscription subscription) {
            requestWhenReady();
        }

        @Override
        protected void hookOnNext(T value) {
            synchronized (this) {
                // Cleared before the write, so the request below or a later ready callback can ask
                // for the next item.
                waiting = false;
            }
            responseObserver.onNext(value);
            requestWhenReady();
        }

        @Override
        protected void hookOnComplete() {
            responseObserver.onCompleted();
        }

        @Override
        protected void hookOnError(Throwable throwable) {
            responseObserver.onError(throwable);
        }

        void requestWhenReady() {
            synchronized (this) {
                // Example: a ready callback that fires while one item is requested finds waiting
                // true and returns, so the publisher never holds two outstanding requests; once
                // disposed, nothing more is requested.
                if (waiting || isDisposed() || !responseObserver.isReady()) {
                    return;
                }
                waiting = true;
            }
            // Called outside the lock, so a synchronous onNext from the publisher does not run
            // while the monitor is held.
            request(1);
        }
    }
}
