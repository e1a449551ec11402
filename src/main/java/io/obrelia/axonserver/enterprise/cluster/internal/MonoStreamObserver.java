/*
 * Bridges a gRPC StreamObserver to a Reactor MonoSink so a single-response call yields a Mono. The
 * first value or error settles the sink. A bare completion finishes it empty, and later signals
 * have no effect.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.grpc.stub.StreamObserver;

import reactor.core.publisher.MonoSink;

public class MonoStreamObserver<T> implements StreamObserver<T> {

    private final MonoSink<T> sink;

    public MonoStreamObserver(MonoSink<T> sink) {
        this.sink = sink;
    }

    @Override
    public void onNext(T value) {
        sink.success(value);
    }

    @Override
    public void onError(Throwable t) {
        sink.error(t);
    }

    @Override
    public void onCompleted() {
        sink.success();
    }
}
