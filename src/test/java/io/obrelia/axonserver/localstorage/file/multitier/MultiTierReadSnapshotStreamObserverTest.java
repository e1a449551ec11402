/*
 * Checks that when the first snapshot read from the upper tier already sits at the requested
 * initial sequence, the observer forwards it to the client and completes the client's stream
 * without going further.
 */
package io.obrelia.axonserver.localstorage.file.multitier;

import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.grpc.stub.StreamObserver;
import org.junit.jupiter.api.Test;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

/**
 * The snapshots of an aggregate read from the upper tier, with the older ones from the lower tier.
 */
class MultiTierReadSnapshotStreamObserverTest {

    @Test
    @SuppressWarnings("unchecked")
    void aFirstSnapshotAtTheInitialSequenceCompletesTheStreamWithoutTheLowerTier() {
        StreamObserver<SerializedEvent> responseObserver = mock(StreamObserver.class);
        SerializedEvent snapshot = new SerializedEvent(Event.newBuilder().setAggregateSequenceNumber(5).build());
        // The lower-tier lookup returns null, so the test only passes if the observer never needs
        // the lower tier here.
        MultiTierReadSnapshotStreamObserver observer = new MultiTierReadSnapshotStreamObserver(
                "default", null, GetAggregateSnapshotsRequest.newBuilder().setInitialSequence(5).build(),
                responseObserver, context -> null);

        // The snapshot's sequence 5 equals the request's initial sequence 5.
        observer.onNext(snapshot);
        observer.onCompleted();
        verify(responseObserver).onNext(snapshot);
        verify(responseObserver).onCompleted();
    }
}
