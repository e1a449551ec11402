/*
 * Adapts a gRPC client call to a plain StreamObserver: responses go to the delegate, and errors
 * are first converted through GrpcExceptionBuilder.parse. When the response stream ends, normally
 * or with an error, it also completes the request stream it was given in beforeStart.
 */
package io.obrelia.axonserver.enterprise.messaging;

import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.util.StreamObserverUtils;
import io.grpc.stub.ClientCallStreamObserver;
import io.grpc.stub.ClientResponseObserver;
import io.grpc.stub.StreamObserver;

public class RemoteAxonServerStreamObserver<R, T> implements ClientResponseObserver<R, T> {

    private final StreamObserver<T> delegate;
    private ClientCallStreamObserver<R> clientStream;

    public RemoteAxonServerStreamObserver(StreamObserver<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onNext(T value) {
        delegate.onNext(value);
    }

    @Override
    public void onError(Throwable t) {
        // Closes the outbound side first, so the request stream is not left open after the server
        // has ended the call.
        StreamObserverUtils.complete(clientStream);
        delegate.onError(GrpcExceptionBuilder.parse(t));
    }

    @Override
    public void onCompleted() {
        StreamObserverUtils.complete(clientStream);
        delegate.onCompleted();
    }

    @Override
    public void beforeStart(ClientCallStreamObserver<R> requestStream) {
        // gRPC calls this before the call starts, and it is the only place the request stream is
        // captured.
        this.clientStream = requestStream;
    }
}
