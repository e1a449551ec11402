/*
 * Adapts a gRPC StreamObserver to a Reactor FluxSink so that a gRPC response stream can feed a
 * Flux. Each message, error and completion signal is forwarded unchanged to the sink.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.grpc.stub.StreamObserver;

import reactor.core.publisher.FluxSink;

public class FluxStreamObserver<T> implements StreamObserver<T> {
    private final FluxSink<T> sink;
    public FluxStreamObserver(FluxSink<T> sink) {

        this.sink = sink;
    }

    @Override
    public void onNext(T t) {
        sink.next(t);
    }

    @Override
    public void onError(Throwable throwable) {
        sink.error(throwable);
    }

    @Override
    public void onCompleted() {
        sink.complete();
    }
}
