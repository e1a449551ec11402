package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.grpc.event.ReadHighestSequenceNrResponse;
import io.grpc.stub.StreamObserver;

import reactor.core.publisher.MonoSink;

class LocalEventStore$6 implements StreamObserver<ReadHighestSequenceNrResponse> {
    final /* synthetic */ MonoSink val$sink;

    LocalEventStore$6(LocalEventStore this$0, MonoSink monoSink) {
        this.val$sink = monoSink;
    }

    @Override
    public void onNext(ReadHighestSequenceNrResponse readHighestSequenceNrResponse) {
        this.val$sink.success(readHighestSequenceNrResponse.getToSequenceNr());
    }

    @Override
    public void onError(Throwable throwable) {
        this.val$sink.error(throwable);
    }

    @Override
    public void onCompleted() {
    }
}
