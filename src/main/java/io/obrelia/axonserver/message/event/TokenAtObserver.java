/*
 * Resolves a Reactor MonoSink with the token value of the TrackingToken received from a gRPC call,
 * and fails it on error.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.grpc.event.TrackingToken;
import io.grpc.stub.StreamObserver;

import reactor.core.publisher.MonoSink;

class TokenAtObserver implements StreamObserver<TrackingToken> {
    final MonoSink<Long> sink;

    TokenAtObserver(RemoteEventStore remoteEventStore, MonoSink<Long> sink) {
        this.sink = sink;
    }

    /**
     * Completion does nothing; only onNext or onError settles the Mono.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        sink.error(throwable);
    }

    @Override
    public void onNext(TrackingToken trackingToken) {
        sink.success(trackingToken.getToken());
    }
}
