/*
 * Declares the reactive operations on stored events and snapshots for one context at a time:
 * streaming reads driven by a Flux of requests, per-aggregate reads, token lookups, appends and
 * deletion of all data. Search is optional, with a default that fails, and streaming reads default
 * to reading from the leader.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.applicationevents.StorageLocationEvents;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;

import java.time.Duration;
import java.time.Instant;

import org.springframework.security.core.Authentication;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Entry point to access the event store.
 */
public interface EventStore {

    /**
     * Reads are forced from the leader unless the caller uses the four-argument overload and
     * passes false.
     */
    default Flux<SerializedEventWithToken> events(String context, Authentication authentication, Flux<GetEventsRequest> eventRequests) {
        return events(context, authentication, true, eventRequests);
    }
    Flux<SerializedEventWithToken> events(String context, Authentication authentication, boolean forceReadFromLeader, Flux<GetEventsRequest> eventRequests);


    Mono<Long> firstEventToken(String context);

    Mono<Void> deleteAllEventData(String context);

    Flux<SerializedEvent> aggregateEvents(String context, Authentication authentication,
                                          GetAggregateEventsRequest request);

    Mono<Long> lastEventToken(String context);

    /**
     * Fails lazily: the error is signalled to the subscriber rather than thrown, so a store
     * without search support surfaces UnsupportedOperationException only on subscription.
     */
    default Flux<QueryEventsResponse> queryEvents(String context, QueryEventsRequest request, Duration timeout, Authentication authentication) {
        return Flux.error(new UnsupportedOperationException(StorageLocationEvents.F("")));
    }

    Mono<Long> eventTokenAt(String context, Instant instant);

    /**
     * Appends events to the event store.
     */
    Mono<Void> appendEvents(String context, Flux<SerializedEvent> eventStream, Authentication authentication);

    Flux<SerializedEvent> aggregateSnapshots(String context,
                                             Authentication authentication,
                                             GetAggregateSnapshotsRequest request);

    Mono<Long> highestSequenceNumber(String context, String aggregateId);

    Mono<Void> appendSnapshot(String context, Event snapshot, Authentication authentication);

}
