package io.obrelia.axonserver.localstorage;

import io.grpc.stub.StreamObserver;

import reactor.core.publisher.FluxSink;

class LocalEventStore$1 implements StreamObserver<SerializedEvent> {
    final /* synthetic */ FluxSink val$sink;

    LocalEventStore$1(LocalEventStore this$0, FluxSink fluxSink) {
        this.val$sink = fluxSink;
    }

    @Override
    public void onNext(SerializedEvent serializedEvent) {
        this.val$sink.next((Object)serializedEvent);
    }

    @Override
    public void onError(Throwable throwable) {
        this.val$sink.error(throwable);
    }

    @Override
    public void onCompleted() {
        this.val$sink.complete();
    }
}
