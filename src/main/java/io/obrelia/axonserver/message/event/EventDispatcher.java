/*
 * Declares the per-context event operations, each keyed by a context name, with several also
 * taking the caller's Authentication. Most results are Reactor Mono or Flux values, while
 * getNrOfEvents and eventTrackerStatus answer synchronously and events works with gRPC stream
 * observers instead of Reactor types.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.grpc.event.ConsistencyMarker;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.grpc.stub.StreamObserver;

import java.time.Duration;
import java.time.Instant;
import java.util.Map;

import org.springframework.security.core.Authentication;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface EventDispatcher {

    Mono<Long> firstEventToken(String context);

    /**
     * Bidirectional stream: the returned observer receives the client's GetEventsRequest messages,
     * and events with their tokens are written to eventStream.
     */
    StreamObserver<GetEventsRequest> events(String context, Authentication authentication, StreamObserver<SerializedEventWithToken> eventStream);

    Map<String, Iterable<Long>> eventTrackerStatus(String context);

    Mono<Long> eventTokenAt(String context, Instant instant);

    Flux<QueryEventsResponse> queryEvents(String context, Authentication authentication, Duration requestTimeout, QueryEventsRequest request);

    /**
     * Unlike EventStore.appendEvents, the caller passes a tracking token and gets back a
     * ConsistencyMarker rather than an empty completion.
     */
    Mono<ConsistencyMarker> appendEvent(String context, Authentication authentication, String trackingToken, Flux<SerializedEvent> eventStream);

    Mono<Long> lastEventToken(String context);

    long getNrOfEvents(String context);

    Flux<SerializedEvent> aggregateEvents(String context, Authentication authentication, GetAggregateEventsRequest request);

    Mono<Void> appendSnapshot(String context, Event snapshot, Authentication authentication);

    Mono<Long> highestSequenceNumber(String context, String aggregateId);

    Flux<SerializedEvent> aggregateSnapshots(String context, Authentication authentication, GetAggregateSnapshotsRequest request);

    /**
     * Removes the metrics that the dispatcher keeps for a deleted context; this one keeps none.
     */
    default void deleteMetrics(Context context) {
    }
}
