/*
 * Presents several event store tiers as one EventStore, picking a store for each call per context
 * through three locators. Appends, snapshot appends, deletes and the last token go to the leader
 * store, and the first token comes from the lower tier. Token lookups by time, tracking streams
 * and queries go to a reader store chosen from the first request's token, timestamp or leader
 * flag. Aggregate reads start on the leader; if its first event is not where the request asked to
 * start, the gap is filled from the lower tier before the leader's events resume. The state for
 * that gap fill lives in the Reactor subscriber context of each subscription.
 */
package io.obrelia.axonserver.enterprise.storage.multitier;

import io.obrelia.axonserver.localstorage.file.multitier.LowerTierEventStoreLocator;
import io.obrelia.axonserver.enterprise.cluster.EventProcessorSynchronizer;
import io.obrelia.axonserver.enterprise.cluster.manager.LeaderEventStoreLocator;
import io.obrelia.axonserver.enterprise.config.AxonServerEnterpriseProperties;
import io.obrelia.axonserver.message.event.LowerTierEventStore;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.obrelia.axonserver.message.event.EventStore;
import io.obrelia.axonserver.queryparser.EventStoreQueryParser;
import io.obrelia.axonserver.queryparser.Query;
import io.grpc.stub.StreamObserver;

import java.text.ParseException;
import java.time.Instant;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Implementation of an event store that is aware of existing lower tiers for events and snapshots.
 * It allows to consume events/snapshots from a single (virtual) source,
 * transparently to the underlying management of tiers.<br />
 * It consists of a lowerTier store, a reader tier store and a leader store (primary).
 * Events and snapshots are appended to the leader store.
 * Aggregate events and snapshots are read from the leader store, falling back to the lower tier,
 * while tracking and query requests are served by the reader tier store.
 */
@Controller
public class MultiTierEventStore implements EventStore {

    private static final Logger logger = LoggerFactory.getLogger(MultiTierEventStore.class);
    /**
     * Each locator maps a context name to a store and is asked again on every call, so the store
     * chosen can change between calls.
     */
    private final LeaderEventStoreLocator leaderEventStoreLocator;
    private final MultiTierReaderEventStoreLocator readerEventStoreLocator;
    private final LowerTierEventStoreLocator lowerTierEventStoreLocator;

    public MultiTierEventStore(LeaderEventStoreLocator leaderEventStoreLocator,
                               MultiTierReaderEventStoreLocator readerEventStoreLocator,
                               LowerTierEventStoreLocator lowerTierEventStoreLocator) {
        this.leaderEventStoreLocator = leaderEventStoreLocator;
        this.readerEventStoreLocator = readerEventStoreLocator;
        this.lowerTierEventStoreLocator = lowerTierEventStoreLocator;
    }

    @Override
    public Mono<Long> lastEventToken(String context) {
        // The leader store receives all appends, so it is asked for the newest token.
        return leaderEventStoreLocator.getEventStore(context).lastEventToken(context);
    }

    @Override
    public Mono<Long> firstEventToken(String context) {
        // The oldest events of a context live in the lower tier, so the first token is read there.
        return lowerTierEventStoreLocator.getEventStore(context).firstEventToken(context);
    }

    @Override
    public Mono<Long> eventTokenAt(String context, Instant instant) {
        // The reader store is chosen by the instant in epoch milliseconds, with the leader flag
        // always false, and that same store then resolves the token.
        return readerEventStoreLocator.getEventStoreFromTimestamp(context, false, instant.toEpochMilli())
                                      .eventTokenAt(context, instant);
    }

    @Override
    public Flux<SerializedEventWithToken> events(String context,
                                                 Authentication authentication,
                                                 Flux<GetEventsRequest> requests) {
        // switchOnFirst peeks at the first request without consuming it, so the request that chose
        // the store is still passed on inside the forwarded flux.
        return requests.switchOnFirst((signal, flux) -> {
            if (signal.isOnNext()) {
                GetEventsRequest request = signal.get();
                // The first request's leader flag and tracking token fix the store for the whole
                // stream; later requests on the same flux cannot move it to another store.
                return readerEventStoreLocator.getEventStoreWithToken(context,
                                                                      request.getForceReadFromLeader(),
                                                                      request.getTrackingToken())
                                              .events(context, authentication, flux);
            }
            // A request stream that fails before sending anything is turned into a wrapped
            // RuntimeException that keeps the original error as its cause.
            if (signal.isOnError()) {
                return Flux.error(new RuntimeException(EventProcessorSynchronizer.decode(""),
                                                       signal.getThrowable()));
            }
            // A request stream that completes without any request yields an empty result.
            return Flux.empty();
        });
    }

    @Override
    public Flux<SerializedEvent> aggregateEvents(String context,
                                                 Authentication authentication,
                                                 GetAggregateEventsRequest request) {
        // The first sequence number the caller expects; the leader's first event is compared with
        // it to detect a gap.
        long expectedSequence = request.getInitialSequence();
        EventProcessorSynchronizer.decode("");
        AxonServerEnterpriseProperties.decodeString("");

        // Lower tier events are used as a whole only when the leader returns nothing for the
        // aggregate. The two contextWrite calls at the end create a fresh flag and a fresh
        // sequence holder at -1 for each subscription. flatMap runs with a concurrency of 1, so
        // each inner stream finishes before the next event starts, which keeps events in order and
        // sets the holder before later events are filtered.
        return leaderAggregateEvents(context, authentication, request)
                .switchIfEmpty(lowerTierAggregateEvents(context, authentication, request))
                .flatMap(event -> Flux.deferContextual(contextView -> {
                    // The flag starts as true and is read from the subscriber context set up by
                    // the contextWrite calls below.
                    AtomicBoolean checkState = contextView.get(EventProcessorSynchronizer.decode(""));
                    logger.trace(AxonServerEnterpriseProperties.decodeString(""),
                                 event.getAggregateSequenceNumber(),
                                 event.getAggregateIdentifier());
                    // Only the first event can win this compareAndSet, so the gap check runs once
                    // per subscription.
                    if (checkState.compareAndSet(true, false)) {
                        if (!matchesSequence(event, expectedSequence)) {
                            long previousSequence = event.getAggregateSequenceNumber();
                            // Example: the request asks from 0, and the leader's first event is
                            // 100. With snapshots allowed, the lower tier is searched for one
                            // snapshot at sequence 99 or later and below the request's max
                            // sequence. If none is found, lower tier events are read with the max
                            // sequence set to 100. The leader's event 100 is then appended after
                            // that recovered run.
                            return (!request.getAllowSnapshots() ?
                                    Flux.<SerializedEvent>empty() :
                                    lowerTierAggregateSnapshots(context, authentication,
                                                                buildSnapshotRequest(request.getAggregateId(),
                                                                                     request.getMaxSequence()),
                                                                previousSequence - 1))
                                    .switchIfEmpty(lowerTierAggregateEvents(context, authentication,
                                                                            withMaxSequence(request,
                                                                                            previousSequence)))
                                    .doOnEach(
                                            signal -> {
                                                // Each recovered event moves the holder to its own
                                                // sequence, so after the run ends it holds the last
                                                // sequence that was sent.
                                                if (signal.hasValue()) {
                                                    AtomicLong al = signal.getContextView().get(
                                                            AxonServerEnterpriseProperties.decodeString(""));
                                                    al.set(signal.get().getAggregateSequenceNumber());
                                                    // After the recovered run, the leader's first event
                                                    // is appended only if its sequence is above the
                                                    // holder's value, which keeps a recovered event from
                                                    // being sent twice.
                                                    logger.trace(EventProcessorSynchronizer.decode(""),
                                                                 request.getAggregateId(),
                                                                 al.get());
                                                }
                                            })
                                    .concatWith(Mono.deferContextual(c -> filterAfterSequence(event,
                                                                                              c.get(
                                                                                                      AxonServerEnterpriseProperties.decodeString(
                                                                                                              "")))));
                        }
                    }

                    // Events after the first, and a first event that matched, pass only if their
                    // sequence is above the value from the context holder. That holder stays at -1
                    // when no gap was filled, so those events always pass.
                    return filterAfterSequence(event, contextView.get(EventProcessorSynchronizer.decode("")));
                }), 1)
                .contextWrite(c -> c.put(EventProcessorSynchronizer.decode(""),
                                         new AtomicBoolean(true)))
                .contextWrite(c -> c.put(AxonServerEnterpriseProperties.decodeString(""),
                                         new AtomicLong(-1)));
    }

    /**
     * Reads the aggregate from the leader store using the request as given.
     */
    private Flux<SerializedEvent> leaderAggregateEvents(String context, Authentication authentication,
                                                        GetAggregateEventsRequest request) {
        return leaderEventStoreLocator.getEventStore(context).aggregateEvents(context, authentication, request);
    }

    /**
     * Reads the aggregate from the lower tier; the gap fill calls this with a request whose max
     * sequence has been lowered.
     */
    private Flux<SerializedEvent> lowerTierAggregateEvents(String context, Authentication authentication,
                                                           GetAggregateEventsRequest request) {
        return lowerTierEventStoreLocator.getEventStore(context).aggregateEvents(context, authentication, request);
    }

    @Override
    public Flux<SerializedEvent> aggregateSnapshots(String context,
                                                    Authentication authentication,
                                                    GetAggregateSnapshotsRequest request) {
        // Bridges the StreamObserver callbacks from forwardAggregateSnapshots into a Flux. Each
        // subscription starts its own forwarding and read from the leader.
        return Flux.create(sink -> forwardAggregateSnapshots(context,
                                                             authentication,
                                                             request,
                                                             new StreamObserver<SerializedEvent>() {
                                                                 @Override
                                                                 public void onNext(SerializedEvent serializedEvents) {
                                                                     sink.next(serializedEvents);
                                                                 }

                                                                 @Override
                                                                 public void onError(Throwable throwable) {
                                                                     sink.error(throwable);
                                                                 }

                                                                 @Override
                                                                 public void onCompleted() {
                                                                     sink.complete();
                                                                 }
                                                             }));
    }

    /**
     * The lower tier's snapshots are kept only if their sequence is at least prevSequence and
     * below the request's max sequence. Example: with a max of 500 and a prevSequence of 99, a
     * snapshot at 120 is kept, while snapshots at 50 and at 500 are dropped.
     */
    private Flux<SerializedEvent> lowerTierAggregateSnapshots(String context,
                                                              Authentication authentication,
                                                              GetAggregateSnapshotsRequest request,
                                                              long prevSequence) {
        LowerTierEventStore eventStore = lowerTierEventStoreLocator.getEventStore(context);
        long maxSequence = request.getMaxSequence();
        return eventStore.aggregateSnapshots(context, authentication, request)
                         .filter(s -> s.getAggregateSequenceNumber() < maxSequence)
                         .filter(s -> s.getAggregateSequenceNumber() >= prevSequence)
                         .doOnSubscribe(s -> logger.debug(AxonServerEnterpriseProperties.decodeString(""),
                                                          request.getAggregateId()));
    }

    @Nonnull
    private GetAggregateSnapshotsRequest buildSnapshotRequest(String aggregateId, long maxSequence) {
        // Asks for one snapshot at most, for the given aggregate and max sequence.
        return GetAggregateSnapshotsRequest.newBuilder()
                                           .setAggregateId(aggregateId)
                                           .setMaxSequence(maxSequence)
                                           .setMaxResults(1)
                                           .build();
    }

    @Nonnull
    private GetAggregateEventsRequest withMaxSequence(GetAggregateEventsRequest request, long previousSequence) {
        // Copies every other field of the original request and replaces only the max sequence, so
        // the start sequence and the snapshot flag are kept.
        return request.toBuilder()
                      .setMaxSequence(previousSequence)
                      .build();
    }

    private Mono<SerializedEvent> filterAfterSequence(SerializedEvent e, AtomicLong sequence) {
        // Reads the holder when the Mono is subscribed, not when it is built, so the value written
        // by the preceding recovered run is seen.
        return Mono.just(e)
                   .filter(event -> event.getAggregateSequenceNumber() > sequence.get());
    }

    private boolean matchesSequence(SerializedEvent event, long expectedSequence) {
        // A snapshot counts as a match whatever its sequence, so a leader stream that starts with
        // a snapshot never triggers a gap fill.
        return event.asEvent().getSnapshot() || event.getAggregateSequenceNumber() == expectedSequence;
    }

    private void forwardAggregateSnapshots(String context,
                                           Authentication authentication,
                                           GetAggregateSnapshotsRequest request,
                                           StreamObserver<SerializedEvent> responseObserver) {
        // The caller's observer is wrapped in a MultiTierReadSnapshotStreamObserver, which also
        // receives a lower tier lookup per context; the leader's snapshots are fed into this
        // wrapper.
        responseObserver = new MultiTierReadSnapshotStreamObserver(context,
                                                                   authentication,
                                                                   request,
                                                                   responseObserver,
                                                                   lowerTierEventStoreLocator::getEventStore);
        // responseObserver is reassigned above, so it cannot be captured by the lambda; this copy
        // is the effectively final variable the cancel handler needs.
        final StreamObserver<SerializedEvent> finalObserver = responseObserver;
        // Cancelling the leader subscription reports an error to the wrapper rather than a
        // completion.
        leaderEventStoreLocator.getEventStore(context)
                               .aggregateSnapshots(context, authentication, request)
                               .doOnCancel(() -> finalObserver.onError(new RuntimeException(EventProcessorSynchronizer.decode(
                                       ""))))
                               .subscribe(((MultiTierReadSnapshotStreamObserver) responseObserver)::onNext,
                                          ((MultiTierReadSnapshotStreamObserver) responseObserver)::onError,
                                          ((MultiTierReadSnapshotStreamObserver) responseObserver)::onCompleted);
    }

    @Override
    public Flux<QueryEventsResponse> queryEvents(String context,
                                                 Flux<QueryEventsRequest> requests,
                                                 Authentication authentication) {
        // As with events, the first request picks the store and the whole request flux, including
        // that first request, is handed to it.
        return requests.switchOnFirst((signal, flux) -> {
            try {
                // signal.get() gives null for error and completion signals, so the null check
                // below also guards the store selection.
                QueryEventsRequest request = signal.get();
                if (signal.isOnNext() && request != null) {
                    return selectEventStore(context, request).queryEvents(context,
                                                                          flux,
                                                                          authentication);
                }
                if (signal.isOnError()) {
                    return Flux.error(new RuntimeException(EventProcessorSynchronizer.decode(""),
                                                           signal.getThrowable()));
                }
                return Flux.empty();
            } catch (ParseException e) {
                return Flux.error(new RuntimeException(AxonServerEnterpriseProperties.decodeString(""), e));
            }
        });
    }

    private EventStore selectEventStore(String context, QueryEventsRequest request) throws ParseException {
        // A request without query text goes straight to the leader store, while query text is
        // parsed to choose a reader store.
        if (!request.getQuery().isEmpty()) {
            EventStoreQueryParser queryBuilder = new EventStoreQueryParser();
            Query query = queryBuilder.parse(request.getQuery());
            // A start time of 0 counts as no start time, and the reader store is then chosen as
            // for a read from token 0.
            if (query.getStartTime() != 0) {
                return readerEventStoreLocator.getEventStoreFromTimestamp(context,
                                                                          request.getForceReadFromLeader(),
                                                                          query.getStartTime());
            }

            return readerEventStoreLocator.getEventStoreWithToken(context, request.getForceReadFromLeader(), 0L);
        } else {
            return leaderEventStoreLocator.getEventStore(context);
        }
    }

    @Override
    public Mono<Void> appendSnapshot(String context,
                                     Event snapshot,
                                     Authentication authentication) {
        // Snapshots are written only to the leader store.
        return leaderEventStoreLocator.getEventStore(context).appendSnapshot(context,
                                                                             snapshot,
                                                                             authentication);
    }

    @Override
    public Mono<Void> appendEvents(String context,
                                   Flux<SerializedEvent> eventFlux,
                                   Authentication authentication) {
        // Events are written only to the leader store; the lower tier is never written from here.
        return leaderEventStoreLocator.getEventStore(context).appendEvents(context,
                                                                           eventFlux,
                                                                           authentication);
    }

    @Override
    public Mono<Void> deleteAllEventData(String context) {
        // Only the leader store is asked to delete the context's data.
        return leaderEventStoreLocator.getEventStore(context).deleteAllEventData(context);
    }

    @Override
    public Mono<Long> highestSequenceNumber(String context, String aggregateId) {
        // A negative leader result, such as -1, is dropped, and the lower tier's answer is
        // returned instead. Example: the leader gives -1 and the lower tier gives 41, so the
        // result is 41, while a leader result of 7 is returned without asking the lower tier.
        return leaderEventStoreLocator.getEventStore(context)
                                      .highestSequenceNumber(context, aggregateId)
                                      .filter(seqNr -> seqNr >= 0)
                                      .switchIfEmpty(lowerTierEventStoreLocator.getEventStore(context)
                                                                               .highestSequenceNumber(context,
                                                                                                      aggregateId));
    }
}
