/*
 * Turns a gRPC server-streaming response into a Reactive Streams publisher with backpressure.
 * subscribe starts the call with a single object that is both the gRPC response observer and the
 * subscriber's Subscription. Subscriber demand becomes gRPC message requests, and each response,
 * error or completion is passed straight on. Automatic inbound requests are switched off, so the
 * server sends nothing until the subscriber asks.
 */
package io.obrelia.flowcontrol.consumer.grpc.client;

import io.grpc.stub.ClientCallStreamObserver;
import io.grpc.stub.ClientResponseObserver;
import io.grpc.stub.StreamObserver;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Publishes the responses of a gRPC server streaming call, asking the server for as many messages as the subscriber
 * requests.
 *
 * @param <T> the type of the responses
 */
public class FlowControlledServerStream<T> implements Publisher<T> {

    private final ServerStreamingCall<T> call;

    public FlowControlledServerStream(ServerStreamingCall<T> call) {
        this.call = call;
    }

    @Override
    public void subscribe(Subscriber<? super T> subscriber) {
        // Each subscribe makes a new observer and starts a separate call.
        ResponseObserver observer = new ResponseObserver(subscriber);
        // The call starts before onSubscribe, so beforeStart has stored requestStream before the
        // subscriber can request; a request made while it is still null is dropped.
        call.call(observer);
        subscriber.onSubscribe(observer);
    }

    /**
     * Starts the server streaming call, sending its responses to the given observer.
     */
    @FunctionalInterface
    public interface ServerStreamingCall<T> {

        void call(StreamObserver<T> responseObserver);
    }

    private class ResponseObserver implements ClientResponseObserver<Object, T>, Subscription {

        private final Subscriber<? super T> subscriber;
        /**
         * Volatile because it is set on the thread that starts the call and read on whichever
         * thread requests or cancels.
         */
        private volatile ClientCallStreamObserver<Object> requestStream;

        ResponseObserver(Subscriber<? super T> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void beforeStart(ClientCallStreamObserver<Object> requestStream) {
            this.requestStream = requestStream;
            // With an initial request of 0, no response is delivered until request is called.
            requestStream.disableAutoRequestWithInitial(0);
        }

        @Override
        public void onNext(T value) {
            subscriber.onNext(value);
        }

        @Override
        public void onError(Throwable t) {
            subscriber.onError(t);
        }

        @Override
        public void onCompleted() {
            subscriber.onComplete();
        }

        @Override
        public void request(long n) {
            if (requestStream != null) {
                // Demand is a long but gRPC takes an int, so Long.MAX_VALUE, the unbounded
                // request, becomes Integer.MAX_VALUE.
                requestStream.request((int) Math.min(n, Integer.MAX_VALUE));
            }
        }

        @Override
        public void cancel() {
            if (requestStream != null) {
                requestStream.cancel(null, null);
            }
        }
    }
}
