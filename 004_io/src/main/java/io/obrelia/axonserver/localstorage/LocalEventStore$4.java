package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.grpc.event.TrackingToken;
import io.grpc.stub.StreamObserver;

import reactor.core.publisher.MonoSink;

class LocalEventStore$4 implements StreamObserver<TrackingToken> {
    final /* synthetic */ MonoSink val$sink;

    LocalEventStore$4(LocalEventStore this$0, MonoSink monoSink) {
        this.val$sink = monoSink;
    }

    @Override
    public void onNext(TrackingToken trackingToken) {
        this.val$sink.success(trackingToken.getToken());
    }

    @Override
    public void onError(Throwable throwable) {
        this.val$sink.error(throwable);
    }

    @Override
    public void onCompleted() {
    }
}
