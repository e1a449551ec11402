/*
 * Presents a context's storage tiers as a single event store. Appends, snapshot appends, the last
 * token and deletion go to the leader's store; event streams and queries are routed by tracking
 * token or start time; the first token comes from the lower tier. Aggregate reads start at the
 * leader, fall back to the lower tier when the leader has nothing, and for the first event only
 * can add a snapshot or older events from the lower tier in front of it. Two Reactor context
 * values connect these steps: a one-shot AtomicBoolean that marks the first event, and an
 * AtomicLong holding the highest lower-tier sequence already sent, which stops the leader's events
 * from repeating it.
 */
package io.obrelia.axonserver.localstorage.file.multitier;

import io.obrelia.axonserver.enterprise.cluster.manager.LeaderEventStoreLocator;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.obrelia.axonserver.enterprise.storage.file.LocalTierManager;
import io.obrelia.axonserver.managed.ManagedAxonServerEventStoreStatusService;
import io.obrelia.axonserver.message.event.EventStore;
import io.obrelia.axonserver.queryparser.EventStoreQueryParser;
import io.obrelia.axonserver.queryparser.Query;
import io.grpc.stub.StreamObserver;

import jakarta.annotation.Nonnull;

import java.text.ParseException;
import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;

import reactor.core.publisher.Flux;
import reactor.core.publisher.FluxSink;
import reactor.core.publisher.Mono;
import reactor.core.publisher.Signal;
import reactor.util.context.ContextView;

@Controller
public class MultiTierEventStore implements EventStore {

    /**
     * Chooses a store for reads from a tracking token or a timestamp, taking a
     * force-read-from-leader flag into account.
     */
    private final MultiTierReaderEventStoreLocator readerEventStoreLocator;
    private static final Logger logger = LoggerFactory.getLogger(MultiTierEventStore.class);
    /**
     * Lower-tier store: used for older snapshots and events, for the first token, and as a
     * fallback for the highest sequence.
     */
    private final LowerTierEventStoreLocator lowerTierEventStoreLocator;
    /**
     * Leader's store: receives all writes and is the first source for aggregate reads.
     */
    private final LeaderEventStoreLocator leaderEventStoreLocator;

    public MultiTierEventStore(
            LeaderEventStoreLocator leaderEventStoreLocator,
            MultiTierReaderEventStoreLocator readerEventStoreLocator,
            LowerTierEventStoreLocator lowerTierEventStoreLocator) {
        this.leaderEventStoreLocator = leaderEventStoreLocator;
        this.readerEventStoreLocator = readerEventStoreLocator;
        this.lowerTierEventStoreLocator = lowerTierEventStoreLocator;
    }

    @Override
    public Flux<QueryEventsResponse> queryEvents(String context, QueryEventsRequest request, Duration timeout,
                                                 Authentication authentication) {
        try {
            // A query that does not parse becomes an error Flux carrying the query text, rather
            // than an exception thrown to the caller.
            return eventStoreFor(context, request).queryEvents(context,
                                                               request,
                                                               timeout,
                                                               authentication);
        } catch (ParseException e) {
            return Flux.error(new RuntimeException("" + request.getQuery(), e));
        }
    }

    private EventStore eventStoreFor(String context, QueryEventsRequest request) throws ParseException {
        // An empty query string goes straight to the leader without being parsed.
        if (request.getQuery().isEmpty()) {
            return leaderEventStoreLocator.getEventStore(context);
        }

        Query query = new EventStoreQueryParser().parse(request.getQuery());
        // With a start time of 0 the store is chosen as if for tracking token 0; any other start
        // time selects the store by timestamp.
        if (query.getStartTime() == 0) {
            return readerEventStoreLocator.getEventStoreWithToken(context,
                                                                  request.getForceReadFromLeader(),
                                                                  0);
        }
        return readerEventStoreLocator.getEventStoreFromTimestamp(context,
                                                                  request.getForceReadFromLeader(),
                                                                  query.getStartTime());
    }

    /**
     * Subscribes to the leader's snapshots and pushes them into a
     * MultiTierReadSnapshotStreamObserver, which can also reach the lower-tier store; if the
     * leader stream is cancelled, the observer receives an error.
     */
    private void streamAggregateSnapshots(String context,
                                          Authentication authentication,
                                          GetAggregateSnapshotsRequest request,
                                          final StreamObserver<SerializedEvent> streamObserver) {
        MultiTierReadSnapshotStreamObserver multitierStreamObserver = new MultiTierReadSnapshotStreamObserver(context,
                                                                                                              authentication,
                                                                                                              request,
                                                                                                              streamObserver,
                                                                                                              lowerTierEventStoreLocator::getEventStore);
        leaderEventStoreLocator.getEventStore(context)
                               .aggregateSnapshots(context, authentication, request)
                               .doOnCancel(() -> multitierStreamObserver.onError(new RuntimeException(
                                       ManagedAxonServerEventStoreStatusService.F(""))))
                               .subscribe(multitierStreamObserver::onNext,
                                          multitierStreamObserver::onError,
                                          multitierStreamObserver::onCompleted);
    }

    /**
     * Keeps lower-tier snapshots strictly below the request's max sequence and at or above
     * lastSequenceNumber. For example, with max 100 and lastSequenceNumber 41, a snapshot at 60 is
     * kept while ones at 40 and 100 are dropped.
     */
    private Flux<SerializedEvent> aggregateSnapshotsFrom(String context,
                                                         Authentication authentication,
                                                         GetAggregateSnapshotsRequest firstSnapshotRequest,
                                                         long lastSequenceNumber) {
        return lowerTierEventStoreLocator.getEventStore(context)
                                         .aggregateSnapshots(context, authentication, firstSnapshotRequest)
                                         .filter(s -> s.getAggregateSequenceNumber() < firstSnapshotRequest.getMaxSequence())
                                         .filter(s -> s.getAggregateSequenceNumber() >= lastSequenceNumber)
                                         .doOnSubscribe(
                                                 ign -> logger.debug(
                                                         ManagedAxonServerEventStoreStatusService.F(""),
                                                         firstSnapshotRequest.getAggregateId()));
    }

    private Flux<SerializedEvent> leaderAggregateEvents(String context, Authentication authentication,
                                                        GetAggregateEventsRequest request) {
        return leaderEventStoreLocator.getEventStore(context).aggregateEvents(context, authentication, request);
    }

    /**
     * For the first event of the stream, prepends the older events (or a snapshot) from the lower tier
     * unless that event already is a snapshot or the initial sequence.
     */
    @SuppressWarnings("unchecked")
    private Publisher<? extends SerializedEvent> eventWithFallback(SerializedEvent event,
                                                                   long initialSequence,
                                                                   GetAggregateEventsRequest request,
                                                                   String context,
                                                                   Authentication authentication,
                                                                   ContextView contextView) {
        // One AtomicBoolean is shared by the whole subscription, so the compareAndSet below
        // succeeds only once.
        AtomicBoolean ab = contextView.get(LocalTierManager.F(""));
        logger.trace(ManagedAxonServerEventStoreStatusService.F(""), event.getAggregateSequenceNumber(),
                     event.getAggregateIdentifier());
        // Only the first event through here can trigger lower-tier reads; every later event is
        // just filtered against the AtomicLong.
        if (ab.compareAndSet(true, false)) {
            // A first event that is a snapshot, or that sits at the requested initial sequence,
            // needs no earlier history.
            if (isSnapshotOrAtSequence(event, initialSequence)) {
                return eventIfAfterToken(event, contextView.get(LocalTierManager.F("")));
            }
            long sequenceNumber = event.getAggregateSequenceNumber();

            // With snapshots allowed, asks the lower tier for at most one snapshot below the
            // request's max and at or above the first event's sequence minus one; for example, a
            // first leader event at 50 accepts a snapshot at 49 or higher.
            Flux<SerializedEvent> lowerTierEvents = request.getAllowSnapshots() ? aggregateSnapshotsFrom(
                    context,
                    authentication,
                    buildSnapshotRequest(request.getAggregateId(), request.getMaxSequence()),
                    sequenceNumber - 1) : Flux.empty();

            // When no snapshot qualifies, or snapshots are off, reads the lower tier's events with
            // the max sequence set to the first event's sequence, so that read stops where the
            // leader's stream begins.
            lowerTierEvents = lowerTierEvents.switchIfEmpty(lowerTierAggregateEvents(
                    context,
                    authentication,
                    withMaxSequence(request, sequenceNumber)));
            // Each lower-tier item stores its sequence in the AtomicLong. The leader's first event
            // comes last and is emitted only if its sequence is above that value, so an event the
            // lower tier has already sent is not repeated.
            return lowerTierEvents
                    .doOnEach(e -> {
                        if (e.hasValue()) {
                            AtomicLong atomicLong = e.getContextView().get(LocalTierManager.F(""));
                            atomicLong.set(e.get().getAggregateSequenceNumber());
                            logger.trace(ManagedAxonServerEventStoreStatusService.F(""),
                                         request.getAggregateId(), atomicLong.get());
                        }
                    })
                    .concatWith(Mono.deferContextual(c -> eventIfAfterTokenContext(event, c)));
        }
        // Later events, and a first event that needed no fallback, pass only if their sequence is
        // above the highest lower-tier sequence recorded.
        return eventIfAfterToken(event, contextView.get(LocalTierManager.F("")));
    }


    @Override
    public Mono<Long> highestSequenceNumber(String context, String aggregateId) {
        // A negative value from the leader is treated as no value, and the lower tier's answer is
        // returned instead.
        return leaderEventStoreLocator.getEventStore(context)
                                      .highestSequenceNumber(context, aggregateId)
                                      .filter(seq -> seq >= 0)
                                      .switchIfEmpty(lowerTierEventStoreLocator.getEventStore(context)
                                                                               .highestSequenceNumber(context,
                                                                                                      aggregateId));
    }

    @Override
    public Mono<Void> appendEvents(String context, Flux<SerializedEvent> eventFlux, Authentication authentication) {
        return leaderEventStoreLocator.getEventStore(context).appendEvents(context, eventFlux, authentication);
    }

    private boolean isSnapshotOrAtSequence(SerializedEvent event, long sequence) {
        return event.getEvent().getSnapshot() || event.getAggregateSequenceNumber() == sequence;
    }

    private Flux<SerializedEvent> lowerTierAggregateEvents(String context, Authentication authentication,
                                                           GetAggregateEventsRequest request) {
        return lowerTierEventStoreLocator.getEventStore(context).aggregateEvents(context, authentication, request);
    }

    @Nonnull
    private GetAggregateSnapshotsRequest buildSnapshotRequest(String aggregateId, long maxSequence) {
        // One result is enough, because a single snapshot stands in for all the earlier history.
        return GetAggregateSnapshotsRequest.newBuilder()
                                           .setAggregateId(aggregateId)
                                           .setMaxSequence(maxSequence)
                                           .setMaxResults(1)
                                           .build();
    }

    @Override
    public Mono<Long> lastEventToken(String context) {
        return leaderEventStoreLocator.getEventStore(context).lastEventToken(context);
    }

    @Override
    public Flux<SerializedEvent> aggregateEvents(String context,
                                                 Authentication authentication,
                                                 GetAggregateEventsRequest request
    ) {
        // Read once here; the fallback uses it to decide whether the first event already starts
        // the requested history.
        long initialSequence = request.getInitialSequence();
        ManagedAxonServerEventStoreStatusService.F("");
        LocalTierManager.F("");
        // If the leader returns no events, the whole request goes to the lower tier. A flatMap
        // concurrency of 1 handles events one at a time in order. Each subscription gets a fresh
        // AtomicBoolean set to true and an AtomicLong set to -1, so every event with sequence 0 or
        // higher passes until lower-tier events raise the value.
        return leaderAggregateEvents(context, authentication, request)
                .switchIfEmpty(lowerTierAggregateEvents(context, authentication, request))
                .<SerializedEvent>flatMap(e -> Flux.deferContextual(c -> eventWithFallback(e,
                                                                          initialSequence,
                                                                          request,
                                                                          context,
                                                                          authentication,
                                                                          c)),
                         1)
                .contextWrite(c -> c.put(ManagedAxonServerEventStoreStatusService.F(""),
                                         new AtomicBoolean(true)))
                .contextWrite(c -> c.put(LocalTierManager.F(""),
                                         new AtomicLong(-1)));
    }

    @Nonnull
    private GetAggregateEventsRequest withMaxSequence(GetAggregateEventsRequest request, long sequenceNumber) {
        // Builds a new request through the builder; the original request keeps its own max
        // sequence for the other calls.
        return request.toBuilder().setMaxSequence(sequenceNumber).build();
    }

    @Override
    public Mono<Long> firstEventToken(String context) {
        // The first token comes from the lower tier rather than from the leader.
        return lowerTierEventStoreLocator.getEventStore(context).firstEventToken(context);
    }

    @Override
    public Mono<Void> appendSnapshot(String context, Event snapshot, Authentication authentication) {
        return leaderEventStoreLocator.getEventStore(context).appendSnapshot(context, snapshot, authentication);
    }

    @Override
    public Flux<SerializedEventWithToken> events(String context, Authentication authentication, boolean retry,
                                                 Flux<GetEventsRequest> eventsRequestFlux) {
        // switchOnFirst looks at the first request to choose the store, then passes the whole
        // request flux, first item included, to that store.
        return eventsRequestFlux.switchOnFirst((firstSignal, inputFlux) -> forwardSignal(
                context,
                authentication,
                retry,
                firstSignal,
                inputFlux));
    }

    @Override
    public Mono<Long> eventTokenAt(String context, Instant instant) {
        // The store is chosen by the instant in epoch milliseconds, without forcing a read from
        // the leader.
        return readerEventStoreLocator
                .getEventStoreFromTimestamp(context, false, instant.toEpochMilli())
                .eventTokenAt(context, instant);
    }

    private void streamSnapshotsInto(String context,
                                     Authentication authentication,
                                     GetAggregateSnapshotsRequest request,
                                     FluxSink<SerializedEvent> fluxSink) {
        // Adapts the observer callbacks to the Flux sink: items, errors and completion are passed
        // straight through.
        streamAggregateSnapshots(context, authentication, request, new StreamObserver<SerializedEvent>() {

            @Override
            public void onError(Throwable throwable) {
                fluxSink.error(throwable);
            }

            @Override
            public void onNext(SerializedEvent serializedEvent) {
                fluxSink.next(serializedEvent);
            }

            @Override
            public void onCompleted() {
                fluxSink.complete();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private Mono eventIfAfterTokenContext(SerializedEvent event,
                                          ContextView c) {
        // Called inside deferContextual, so the AtomicLong is read when the leader's event is
        // subscribed, after the lower-tier items have updated it.
        return eventIfAfterToken(event, c.get(ManagedAxonServerEventStoreStatusService.F("")));
    }

    private Mono<SerializedEvent> eventIfAfterToken(SerializedEvent event, AtomicLong token) {
        // The Mono is empty unless the sequence is above the current value; for example, with the
        // value at 49, an event at 50 passes and one at 49 is dropped.
        return Mono.just(event)
                   .filter(e -> e.getAggregateSequenceNumber() > token.get());
    }

    private Publisher forwardSignal(String context, Authentication authentication, boolean retry,
                                    Signal<? extends GetEventsRequest> firstSignal,
                                    Flux<GetEventsRequest> inputFlux) {
        if (firstSignal.isOnNext()) {
            GetEventsRequest first = firstSignal.get();
            // The first request's tracking token and force-read-from-leader flag choose the store
            // for the whole stream.
            EventStore eventStore = readerEventStoreLocator.getEventStoreWithToken(context,
                                                                                   first.getForceReadFromLeader(),
                                                                                   first.getTrackingToken());
            return eventStore.events(context, authentication, retry, inputFlux);
        }
        // An error before any request is wrapped in a RuntimeException; an input that completes
        // empty gives an empty result.
        if (firstSignal.isOnError()) {
            return Flux.error(new RuntimeException(LocalTierManager.F(""),
                                                   firstSignal.getThrowable()));
        }

        return Flux.empty();
    }

    @Override
    public Flux<SerializedEvent> aggregateSnapshots(String context, Authentication authentication,
                                                    GetAggregateSnapshotsRequest request) {
        // Flux.create bridges the callback-based streaming, so each subscriber starts its own
        // subscription to the leader.
        return Flux.create(fluxSink -> streamSnapshotsInto(context, authentication, request, fluxSink));
    }

    @Override
    public Mono<Void> deleteAllEventData(String context) {
        return leaderEventStoreLocator.getEventStore(context).deleteAllEventData(context);
    }

}
