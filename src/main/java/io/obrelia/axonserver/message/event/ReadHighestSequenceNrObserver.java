/*
 * Resolves a Reactor MonoSink with the highest sequence number carried in a
 * ReadHighestSequenceNrResponse, or fails it with the stream's error; completion does nothing.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.grpc.event.ReadHighestSequenceNrResponse;
import io.grpc.stub.StreamObserver;

import reactor.core.publisher.MonoSink;

class ReadHighestSequenceNrObserver implements StreamObserver<ReadHighestSequenceNrResponse> {
    final MonoSink<Long> sink;

    ReadHighestSequenceNrObserver(RemoteEventStore remoteEventStore, MonoSink<Long> sink) {
        this.sink = sink;
    }

    @Override
    public void onNext(ReadHighestSequenceNrResponse response) {
        // Only the first response settles the Mono, and the sink ignores any later ones.
        sink.success(response.getToSequenceNr());
    }

    @Override
    public void onError(Throwable throwable) {
        sink.error(throwable);
    }

    @Override
    public void onCompleted() {
    }
}
