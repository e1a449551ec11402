package io.obrelia.axonserver.enterprise.messaging.event;

import io.obrelia.axonserver.grpc.event.Confirmation;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.grpc.stub.StreamObserver;

/**
 * Interface to the event dispatcher functions to events stores in an Axon Server Enterprise cluster.
 *
 */
public interface RemoteEventDispatcherConnector {

    /**
     * Call method on remote event dispatcher to retrieve all the snaphots available for the requested aggregate.
     *
     * @param request        which snapshots to retreieve
     * @param responseObserver stream to send responses to
     */
    void listAggregateSnapshots(GetAggregateSnapshotsRequest request,
                                StreamObserver<SerializedEvent> responseObserver);

    /**
     * Call method on remote event dispatcher to subscribe to events.
     *
     * @param responseObserver to send events to
     * @return     observer to handle messages from client
     */
    StreamObserver<GetEventsRequest> listEvents(StreamObserver<SerializedEventWithToken> responseObserver);

    StreamObserver<SerializedEvent> appendEvent(StreamObserver<Confirmation> responseObserver);

    void listAggregateEvents(GetAggregateEventsRequest request, StreamObserver<SerializedEvent> responseObserver);
}
