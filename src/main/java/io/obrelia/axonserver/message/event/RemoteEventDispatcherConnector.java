/*
 * Declares the event-store operations a caller can run against another node. Two are
 * server-streaming reads of one aggregate's events or snapshots, and two are bidirectional streams
 * for appending events and for reading the event stream. Every result arrives asynchronously
 * through the observers the caller passes in.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.grpc.event.ConfirmationWithConsistencyMarker;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.grpc.stub.StreamObserver;

public interface RemoteEventDispatcherConnector {
    void listAggregateEvents(GetAggregateEventsRequest request,
                             StreamObserver<SerializedEvent> responseObserver);

    void listAggregateSnapshots(GetAggregateSnapshotsRequest request,
                                StreamObserver<SerializedEvent> responseObserver);

    /**
     * The caller writes events into the returned observer, and confirmations come back on the
     * observer passed in.
     */
    StreamObserver<SerializedEvent> appendEvent(
            StreamObserver<ConfirmationWithConsistencyMarker> confirmationStreamObserver);

    /**
     * The caller sends requests on the returned observer, and events paired with their tokens flow
     * back to responseObserver.
     */
    StreamObserver<GetEventsRequest> listEvents(
            StreamObserver<SerializedEventWithToken> responseObserver);
}
