/*
 * Resolves a Reactor MonoSink with the token value of the TrackingToken the gRPC stream delivers,
 * or fails it with the stream's error.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.grpc.event.TrackingToken;
import io.grpc.stub.StreamObserver;

import reactor.core.publisher.MonoSink;

class LastTokenObserver implements StreamObserver<TrackingToken> {
    final MonoSink<Long> sink;

    LastTokenObserver(RemoteEventStore remoteEventStore, MonoSink<Long> sink) {
        this.sink = sink;
    }

    @Override
    public void onNext(TrackingToken token) {
        // The first success settles the Mono, and a MonoSink ignores any later signals.
        sink.success(token.getToken());
    }

    @Override
    public void onError(Throwable throwable) {
        sink.error(throwable);
    }

    @Override
    public void onCompleted() {
    }
}
