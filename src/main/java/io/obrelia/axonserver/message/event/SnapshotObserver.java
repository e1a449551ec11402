/*
 * Relays snapshot events from a gRPC stream into a Reactor FluxSink one for one, passing
 * completion and errors through without conversion.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.grpc.stub.StreamObserver;

import reactor.core.publisher.FluxSink;

class SnapshotObserver implements StreamObserver<SerializedEvent> {
    final FluxSink<SerializedEvent> sink;

    SnapshotObserver(RemoteEventStore remoteEventStore, FluxSink<SerializedEvent> sink) {
        this.sink = sink;
    }

    @Override
    public void onCompleted() {
        sink.complete();
    }

    @Override
    public void onError(Throwable throwable) {
        // The throwable is passed on unchanged, unlike EventsObserver, which converts it first.
        sink.error(throwable);
    }

    @Override
    public void onNext(SerializedEvent snapshot) {
        sink.next(snapshot);
    }
}
