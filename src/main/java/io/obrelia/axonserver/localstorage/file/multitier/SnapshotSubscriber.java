/*
 * Reads the snapshots the outer observer skipped, from its nextSequence up to but excluding
 * lastSequence, and forwards them straight to the outer response observer. On completion it
 * flushes the events the outer observer buffered meanwhile, hands catch-up back to it, and closes
 * the response if the outer stream has already completed.
 */
package io.obrelia.axonserver.localstorage.file.multitier;

import io.obrelia.axonserver.admin.application.api.QueryInfo;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.grpc.stub.StreamObserver;

/**
 * Fetches the snapshots before the given sequence number through the event store provider and forwards them,
 * followed by the snapshots buffered meanwhile.
 */
class SnapshotSubscriber implements StreamObserver<SerializedEvent> {

    private final MultiTierReadSnapshotStreamObserver observer;
    private final long lastSequence;

    public SnapshotSubscriber(MultiTierReadSnapshotStreamObserver observer, long lastSequence) {
        this.observer = observer;
        this.lastSequence = lastSequence;
    }

    @Override
    public void onNext(SerializedEvent event) {
        // The bound is the first live sequence; with Long.MAX_VALUE, used when the live stream was
        // empty, every fetched snapshot passes.
        if (event.getAggregateSequenceNumber() < lastSequence) {
            observer.responseObserver.onNext(event);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        observer.responseObserver.onError(throwable);
    }

    @Override
    public void onCompleted() {
        // Buffered events go out after the fetched ones; once the flag is set under the lock, the
        // outer onNext stops buffering and forwards directly.
        synchronized (observer.catchUpDone) {
            observer.bufferedEvents.forEach(e -> observer.responseObserver.onNext(e));
            observer.bufferedEvents.clear();
            observer.catchUpDone.set(true);
        }

        observer.upstreamCompleted.set(true);
        // If the outer stream has not completed yet, its own onCompleted sends the completion
        // instead.
        if( observer.completed.get()) observer.responseObserver.onCompleted();
    }

    public void subscribe() {
        // Copies the original request and changes only its start, which becomes the outer
        // nextSequence.
        GetAggregateSnapshotsRequest snapshotRequest = GetAggregateSnapshotsRequest.newBuilder(observer.request)
                                                                             .setInitialSequence(observer.nextSequence.get())
                                                                             .build();
        observer.eventStoreProvider.apply(observer.context).aggregateSnapshots(observer.context,
                                                                               observer.authentication,
                                                                               snapshotRequest)
                            .doOnCancel(() -> onError(new RuntimeException(QueryInfo.decode(""))))
                            .subscribe(
                                    e -> SnapshotSubscriber.this.onNext(e),
                                    t -> SnapshotSubscriber.this.onError(t),
                                    () -> SnapshotSubscriber.this.onCompleted());
    }
}
