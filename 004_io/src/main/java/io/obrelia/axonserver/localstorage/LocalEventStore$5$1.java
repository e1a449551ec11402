package io.obrelia.axonserver.localstorage;

import io.grpc.stub.StreamObserver;

class LocalEventStore$5$1
implements StreamObserver<SerializedEventWithToken> {
    final /* synthetic */ EventDecorator val$decorator;
    final /* synthetic */ StreamObserver val$observer;

    LocalEventStore$5$1(LocalEventStore$5 this$1, StreamObserver streamObserver, EventDecorator eventDecorator) {
        this.val$observer = streamObserver;
        this.val$decorator = eventDecorator;
    }

    @Override
    public void onNext(SerializedEventWithToken serializedEventWithToken) {
        this.val$observer.onNext((Object)this.val$decorator.decorateEventWithToken(serializedEventWithToken));
    }

    @Override
    public void onError(Throwable throwable) {
        this.val$observer.onError(throwable);
    }

    @Override
    public void onCompleted() {
        this.val$observer.onCompleted();
    }
}
