/*
 * Relays a stream of aggregate snapshots to a response observer so that those from the request's
 * initial sequence onward arrive in order, even when the incoming stream starts later. The first
 * event past the initial sequence starts a SnapshotSubscriber that reads the gap from the event
 * store, while further events wait in bufferedEvents. The subscriber drains that buffer and sets
 * catchUpDone under the same lock. The response completes only after both this stream and any
 * started fetch have completed, and whichever finishes last closes it.
 */
package io.obrelia.axonserver.localstorage.file.multitier;

import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.message.event.EventStore;
import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import org.springframework.security.core.Authentication;

/**
 * Forwards aggregate snapshots to the response observer. When the first snapshot received is after the requested
 * initial sequence, the earlier snapshots are fetched through the event store provider and sent first, while the
 * received ones are buffered.
 */
public class MultiTierReadSnapshotStreamObserver implements StreamObserver<SerializedEvent> {

    /**
     * Besides flagging the end of catch-up, this object is the lock guarding bufferedEvents;
     * SnapshotSubscriber synchronizes on it too.
     */
    final AtomicBoolean catchUpDone = new AtomicBoolean();
    final List<SerializedEvent> bufferedEvents = new ArrayList<>();
    private final AtomicBoolean liveStarted = new AtomicBoolean();
    final AtomicBoolean upstreamCompleted = new AtomicBoolean();
    final AtomicBoolean completed = new AtomicBoolean();
    final String context;
    final Authentication authentication;
    final StreamObserver<SerializedEvent> responseObserver;
    final AtomicLong nextSequence;
    final GetAggregateSnapshotsRequest request;
    final Function<String, EventStore> eventStoreProvider;

    public MultiTierReadSnapshotStreamObserver(String context,
                                        Authentication authentication,
                                        GetAggregateSnapshotsRequest request,
                                        StreamObserver<SerializedEvent> responseObserver,
                                        Function<String, EventStore> eventStoreProvider) {
        this.context = context;
        this.authentication = authentication;
        // Starts at the requested initial sequence; a gap fetch reads from this value.
        this.nextSequence = new AtomicLong(request.getInitialSequence());
        this.request = request;
        this.responseObserver = responseObserver;
        this.eventStoreProvider = eventStoreProvider;
    }

    @Override
    public void onNext(SerializedEvent event) {
        if (!catchUpDone.get()) {
            // An event at or below the initial sequence ends catch-up at once, but it is forwarded
            // only on an exact match: with initial sequence 5, an event numbered 5 is sent and one
            // numbered 3 is not.
            if (event.getAggregateSequenceNumber() <= nextSequence.get()) {
                if( event.getAggregateSequenceNumber() == nextSequence.get()) responseObserver.onNext(event);
                catchUpDone.set(true);
                return;
            }

            // only the first snapshot after the initial sequence starts fetching the missing ones
            if( liveStarted.compareAndSet(false, true) ) {
                fetchSnapshots(event.getAggregateSequenceNumber());
            }

            // This pairs with the drain in SnapshotSubscriber.onCompleted, so an event is either
            // buffered before the drain runs or sent directly after it, and never ahead of the
            // fetched snapshots.
            synchronized (catchUpDone) {
                if( catchUpDone.get()) {
                    responseObserver.onNext(event);
                } else {
                    bufferedEvents.add(event);
                }
            }
        } else {
            responseObserver.onNext(event);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        responseObserver.onError(throwable);
    }

    @Override
    public void onCompleted() {
        completed.set(true);
        // No event arrived and no fetch is running, so everything is fetched with no upper bound;
        // the subscriber then completes the response because completed is already set.
        if (!catchUpDone.get() && !liveStarted.get()) {
            fetchSnapshots(Long.MAX_VALUE);
        } else {
            // While a fetch is still running the response stays open;
            // SnapshotSubscriber.onCompleted closes it because completed is now true.
            if( this.upstreamCompleted.get() || !liveStarted.get() ) responseObserver.onCompleted();
        }
    }


    private void fetchSnapshots(long ts) {
        new SnapshotSubscriber(this, ts).subscribe();
    }

}
