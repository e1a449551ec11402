/*
 * Keeps one Workers bundle per context in a concurrent map. initContext creates the bundle, every
 * operation looks it up through workers and fails with NO_EVENTSTORE when it is absent, and
 * deleteAllEventData or cleanup close it and drop it. Appends go through the transaction manager
 * of the event storage, while snapshots go straight into the snapshot storage. Each event stream
 * is an EventTracker registered with its context's Workers; after every append or sync the
 * trackers are pushed, and each one sends as many stored events as its subscriber has asked for.
 * Several methods bridge StreamObserver callbacks to Reactor sinks.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.grpc.event.ReadHighestSequenceNrResponse;
import io.obrelia.axonserver.grpc.event.TrackingToken;
import io.obrelia.axonserver.localstorage.file.EventIterator;
import io.obrelia.axonserver.localstorage.transaction.StorageTransactionManagerFactory;
import io.obrelia.axonserver.message.event.EventStore;
import io.grpc.stub.StreamObserver;

import java.time.Instant;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.util.CloseableIterator;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.FluxSink;
import reactor.core.publisher.Mono;
import reactor.core.publisher.MonoSink;

/**
 * The event store of the contexts whose events this node stores: per context a storage engine for its events and
 * one for its snapshots, with the transaction managers that append to them. Open event streams receive new events
 * as they are stored.
 */
@Component
public class LocalEventStore implements EventStore, MigrationAwareEventStore {

    private final EventStoreFactory eventStoreFactory;
    private final StorageTransactionManagerFactory transactionManagerFactory;
    private final EventDecorator eventDecorator;
    /**
     * Maps a context name to its storage bundle. computeIfAbsent on a ConcurrentHashMap makes
     * concurrent initContext calls for one context create a single bundle.
     */
    private final Map<String, Workers> workersMap = new ConcurrentHashMap<>();

    @Autowired
    public LocalEventStore(EventStoreFactory eventStoreFactory,
                           StorageTransactionManagerFactory transactionManagerFactory) {
        this(eventStoreFactory, transactionManagerFactory, new DefaultEventDecorator());
    }

    public LocalEventStore(EventStoreFactory eventStoreFactory,
                           StorageTransactionManagerFactory transactionManagerFactory,
                           EventDecorator eventDecorator) {
        this.eventStoreFactory = eventStoreFactory;
        this.transactionManagerFactory = transactionManagerFactory;
        this.eventDecorator = eventDecorator;
    }

    /**
     * Opens the storage of a context.
     */
    public void initContext(String context, boolean validate) {
        // A second call for a context that is already open does nothing, even with a different
        // validate flag.
        workersMap.computeIfAbsent(context, c -> new Workers(c, validate));
    }

    public boolean activeContext(String context) {
        return workersMap.containsKey(context);
    }

    private Workers workers(String context) {
        Workers workers = workersMap.get(context);
        if (workers == null) {
            throw new MessagingPlatformException(ErrorCode.NO_EVENTSTORE,
                                                 "Missing event store for context: " + context);
        }
        return workers;
    }

    public EventStorageEngine getEventStorage(String context) {
        return workers(context).eventStorage;
    }

    public EventStorageEngine getSnapshotStorage(String context) {
        return workers(context).snapshotStorage;
    }

    @Override
    public Mono<Void> appendEvents(String context, Flux<SerializedEvent> eventStream, Authentication authentication) {
        // All events of the stream are collected into one list and stored as one batch. Trackers
        // are pushed only after the write succeeds, so open streams learn of the events once they
        // are stored.
        return eventStream.map(SerializedEvent::getEvent)
                          .collectList()
                          .flatMap(events -> workers(context).eventWriteStorage.storeEvents(events))
                          .doOnSuccess(v -> workers(context).notifyTrackers());
    }

    @Override
    public Mono<Void> appendSnapshot(String context, Event snapshot, Authentication authentication) {
        // Snapshots bypass the transaction manager and wake no tracker. The store happens only
        // when the Mono is subscribed.
        return Mono.fromCallable(() -> workers(context).snapshotStorage.store(List.of(snapshot))).then();
    }

    /**
     * Stores events that were appended on another node, at the tokens they were given there.
     */
    public void syncEvents(String context, long token, List<Event> events) {
        Workers workers = workers(context);
        // Events are stored only when they directly follow the last stored token. With last token
        // 99, a batch at 100 is stored, while a batch at 100 again or at 105 is dropped without an
        // error.
        if (token == workers.eventStorage.getLastToken() + 1) {
            workers.eventStorage.store(events);
            workers.notifyTrackers();
        }
    }

    @Override
    public Flux<SerializedEvent> aggregateEvents(String context, Authentication authentication,
                                                 GetAggregateEventsRequest request) {
        // Flux.create runs the whole read on the subscribing thread; the observer only forwards
        // each call to the sink.
        return Flux.create(sink -> listAggregateEvents(context, request, new StreamObserver<SerializedEvent>() {
            @Override
            public void onNext(SerializedEvent serializedEvent) {
                sink.next(serializedEvent);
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

    private void listAggregateEvents(String context, GetAggregateEventsRequest request,
                                     StreamObserver<SerializedEvent> observer) {
        try {
            Workers workers = workers(context);
            // A maximum sequence of zero or less means there is no upper bound.
            long maxSequence = request.getMaxSequence() > 0 ? request.getMaxSequence() : Long.MAX_VALUE;
            long firstSequence = request.getInitialSequence();
            // When a snapshot exists in range, it is sent first and the events resume right after
            // it: a snapshot at sequence 41 makes the read start at 42.
            if (request.getAllowSnapshots()) {
                Optional<SerializedEvent> snapshot = workers.snapshotReader.findLastEvent(
                        request.getAggregateId(), firstSequence, maxSequence, s -> true);
                if (snapshot.isPresent()) {
                    observer.onNext(eventDecorator.decorateEvent(snapshot.get()));
                    firstSequence = snapshot.get().getAggregateSequenceNumber() + 1;
                }
            }
            workers.eventStorage.processEventsPerAggregate(request.getAggregateId(), firstSequence, maxSequence, 0,
                                                           e -> observer.onNext(eventDecorator.decorateEvent(e)));
            observer.onCompleted();
        } catch (RuntimeException e) {
            observer.onError(e);
        }
    }

    @Override
    public Flux<SerializedEvent> aggregateSnapshots(String context, Authentication authentication,
                                                    GetAggregateSnapshotsRequest request) {
        // A maxResults of zero or less returns only the newest snapshot.
        long maxSequence = request.getMaxSequence() > 0 ? request.getMaxSequence() : Long.MAX_VALUE;
        int maxResults = request.getMaxResults() > 0 ? request.getMaxResults() : 1;
        // defer runs the read again for each subscriber, and all snapshots are collected before
        // any is emitted.
        return Flux.defer(() -> {
            List<SerializedEvent> snapshots = new java.util.ArrayList<>();
            workers(context).snapshotReader.processAggregateEventsHighestFirst(
                    request.getAggregateId(), request.getInitialSequence(), maxSequence, maxResults, s -> true,
                    snapshots::add);
            return Flux.fromIterable(snapshots);
        });
    }

    @Override
    public Mono<Long> highestSequenceNumber(String context, String aggregateId) {
        // onCompleted does nothing, because onNext has already completed the Mono with its value.
        return Mono.create(sink -> readHighestSequenceNr(context, aggregateId, new StreamObserver<>() {
            @Override
            public void onNext(ReadHighestSequenceNrResponse readHighestSequenceNrResponse) {
                sink.success(readHighestSequenceNrResponse.getToSequenceNr());
            }

            @Override
            public void onError(Throwable throwable) {
                sink.error(throwable);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    private void readHighestSequenceNr(String context, String aggregateId,
                                       StreamObserver<ReadHighestSequenceNrResponse> observer) {
        try {
            // An aggregate with no stored events reports -1.
            long last = workers(context).eventStorage.getLastSequenceNumber(aggregateId).orElse(-1L);
            observer.onNext(ReadHighestSequenceNrResponse.newBuilder().setToSequenceNr(last).build());
            observer.onCompleted();
        } catch (RuntimeException e) {
            observer.onError(e);
        }
    }

    @Override
    public Flux<SerializedEventWithToken> events(String context, Authentication authentication,
                                                 boolean forceReadFromLeader, Flux<GetEventsRequest> eventRequests) {
        // Only the first request of the stream is read, and its tracking token is where the stream
        // starts.
        return eventRequests.take(1).flatMap(request -> Flux.<SerializedEventWithToken>create(sink -> {
            Workers workers = workers(context);
            EventTracker tracker = new EventTracker(workers.eventStorage, request.getTrackingToken(),
                                                    decorated(sink, eventDecorator), sink);
            // Registering the tracker lets notifyTrackers push new events to this stream.
            // onRequest pushes when the subscriber asks for more, and onDispose removes the
            // tracker so it is no longer pushed.
            workers.trackers.add(tracker);
            sink.onRequest(n -> tracker.push());
            sink.onDispose(() -> workers.trackers.remove(tracker));
        }));
    }

    /**
     * Wraps the sink in an observer that runs the decorator on each event before the event reaches
     * the sink.
     */
    private static StreamObserver<SerializedEventWithToken> decorated(FluxSink<SerializedEventWithToken> sink,
                                                                      EventDecorator decorator) {
        StreamObserver<SerializedEventWithToken> observer = new StreamObserver<>() {
            @Override
            public void onNext(SerializedEventWithToken serializedEvent) {
                sink.next(serializedEvent);
            }

            @Override
            public void onError(Throwable throwable) {
                sink.error(throwable);
            }

            @Override
            public void onCompleted() {
                sink.complete();
            }
        };
        return new StreamObserver<>() {
            @Override
            public void onNext(SerializedEventWithToken serializedEventWithToken) {
                observer.onNext(decorator.decorateEventWithToken(serializedEventWithToken));
            }

            @Override
            public void onError(Throwable throwable) {
                observer.onError(throwable);
            }

            @Override
            public void onCompleted() {
                observer.onCompleted();
            }
        };
    }

    @Override
    public Mono<Long> firstEventToken(String context) {
        return Mono.create(sink -> getFirstToken(context, tokenObserver(sink)));
    }

    @Override
    public Mono<Long> lastEventToken(String context) {
        return Mono.create(sink -> getLastToken(context, tokenObserver(sink)));
    }

    @Override
    public Mono<Long> eventTokenAt(String context, Instant instant) {
        return Mono.create(sink -> getTokenAt(context, instant.toEpochMilli(), tokenObserver(sink)));
    }

    /**
     * Completes the Mono with the token from onNext; onCompleted adds nothing.
     */
    private static StreamObserver<TrackingToken> tokenObserver(MonoSink<Long> sink) {
        return new StreamObserver<>() {
            @Override
            public void onNext(TrackingToken trackingToken) {
                sink.success(trackingToken.getToken());
            }

            @Override
            public void onError(Throwable throwable) {
                sink.error(throwable);
            }

            @Override
            public void onCompleted() {
            }
        };
    }

    private void getFirstToken(String context, StreamObserver<TrackingToken> observer) {
        sendToken(observer, () -> workers(context).eventStreamReader.firstToken());
    }

    private void getLastToken(String context, StreamObserver<TrackingToken> observer) {
        sendToken(observer, () -> workers(context).eventStreamReader.lastToken());
    }

    private void getTokenAt(String context, long instant, StreamObserver<TrackingToken> observer) {
        sendToken(observer, () -> workers(context).eventStreamReader.tokenAt(instant));
    }

    /**
     * An error from the lookup, such as a missing context, goes to onError instead of escaping the
     * Mono.create callback.
     */
    private static void sendToken(StreamObserver<TrackingToken> observer, java.util.function.LongSupplier token) {
        try {
            observer.onNext(TrackingToken.newBuilder().setToken(token.getAsLong()).build());
            observer.onCompleted();
        } catch (RuntimeException e) {
            observer.onError(e);
        }
    }

    @Override
    public long firstToken(String context) {
        return workers(context).eventStreamReader.firstToken();
    }

    public long firstSnapshotToken(String context) {
        return workers(context).snapshotStorage.getFirstToken();
    }

    @Override
    public long getLastEvent(String context) {
        return workers(context).eventStorage.getLastToken();
    }

    @Override
    public long getLastSnapshot(String context) {
        return workers(context).snapshotStorage.getLastToken();
    }

    @Override
    public List<SegmentNumberAndFile> closedSegments(String context) {
        return workers(context).eventStorage.closedSegments();
    }

    @Override
    public MigrationPossible canMigrate(String context) {
        // A context can be migrated only when this node has opened its store.
        return activeContext(context) ? new MigrationPossible(true, null)
                : new MigrationPossible(false, context + ": no event store on this node");
    }

    @Override
    public long lastEventSegmentNumber(String context) {
        return workers(context).eventStorage.lastSegment();
    }

    @Override
    public long lastSnapshotSegmentNumber(String context) {
        return workers(context).snapshotStorage.lastSegment();
    }

    @Override
    public EventIterator eventIteratorForSegment(String context, long segmentId) {
        return workers(context).eventStorage.eventIteratorForSegment(segmentId);
    }

    @Override
    public CloseableIterator<SerializedTransactionWithToken> snapshotTransactionsIterator(String context,
                                                                                       long fromToken,
                                                                                       long toToken) {
        return transactions(workers(context).snapshotStorage, fromToken, toToken);
    }

    @Override
    public CloseableIterator<SerializedTransactionWithToken> eventTransactionsIterator(String context,
                                                                                    long fromToken,
                                                                                    long toToken) {
        return transactions(workers(context).eventStorage, fromToken, toToken);
    }

    /**
     * The stored events from one token up to another (exclusive), each as a transaction of its own.
     */
    private static CloseableIterator<SerializedTransactionWithToken> transactions(EventStorageEngine storage,
                                                                                  long fromToken, long toToken) {
        // The global iterator is opened at fromToken, and it is closed when the returned iterator
        // is closed.
        EventStorageEngine.CloseableIterator<SerializedEventWithToken> events = storage.getGlobalIterator(fromToken);
        return new CloseableIterator<>() {
            private SerializedEventWithToken next;

            @Override
            public boolean hasNext() {
                // Buffers one event so that hasNext can check its token against toToken; next
                // clears the buffer.
                if (next == null && events.hasNext()) {
                    next = events.next();
                }
                // toToken is exclusive: from 5 to 8 gives tokens 5, 6 and 7. Once an event at 8 or
                // later is buffered, hasNext stays false.
                return next != null && next.getToken() < toToken;
            }

            @Override
            public SerializedTransactionWithToken next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                SerializedEventWithToken event = next;
                next = null;
                // Each event becomes a transaction of one event, labelled with the storage's
                // transaction version cast to a byte.
                return new SerializedTransactionWithToken(event.getToken(), (byte) storage.transactionVersion(),
                                                          List.of(event.getEvent()));
            }

            @Override
            public void close() {
                events.close();
            }
        };
    }

    public long getWaitingEventTransactions(String context) {
        return workers(context).eventWriteStorage.getWaitingTransactionCount();
    }

    public long getWaitingSnapshotTransactions(String context) {
        return 0;
    }

    @Override
    public Mono<Void> deleteAllEventData(String context) {
        return Mono.fromRunnable(() -> {
            // The bundle is removed from the map before it is closed, so later calls for the
            // context fail with NO_EVENTSTORE while the data is being deleted.
            Workers workers = workersMap.remove(context);
            if (workers != null) {
                workers.close(true);
            }
        });
    }

    /**
     * Closes the storage of every context.
     */
    public void cleanup() {
        // The stores are closed without deleting data, and the map is then emptied, so
        // activeContext answers false afterwards.
        workersMap.values().forEach(w -> w.close(false));
        workersMap.clear();
    }

    /**
     * The storages of one context, the helpers built on them, and the open event streams that read
     * them.
     */
    private class Workers {

        private final EventStorageEngine eventStorage;
        private final EventStorageEngine snapshotStorage;
        private final EventWriteStorage eventWriteStorage;
        private final EventStreamReader eventStreamReader;
        private final SnapshotReader snapshotReader;
        /**
         * CopyOnWriteArraySet lets streams be added and removed while notifyTrackers iterates over
         * the set.
         */
        private final Set<EventTracker> trackers = new CopyOnWriteArraySet<>();

        Workers(String context, boolean validate) {
            eventStorage = eventStoreFactory.createEventStorageEngine(context);
            snapshotStorage = eventStoreFactory.createSnapshotStorageEngine(context);
            // Both storages are initialised before any helper wraps them.
            eventStorage.init(validate);
            snapshotStorage.init(validate);
            eventWriteStorage = new EventWriteStorage(transactionManagerFactory.createTransactionManager(eventStorage));
            eventStreamReader = new EventStreamReader(eventStorage);
            snapshotReader = new SnapshotReader(snapshotStorage);
        }

        void notifyTrackers() {
            trackers.forEach(EventTracker::push);
        }

        void close(boolean deleteData) {
            // Open streams are completed before the storage they read is closed.
            trackers.forEach(EventTracker::complete);
            eventStorage.close(deleteData);
            snapshotStorage.close(deleteData);
        }
    }

    /**
     * An open event stream: sends the stored events from its next token on, as far as its subscriber asks.
     */
    private static class EventTracker {

        private final EventStorageEngine storage;
        private final StreamObserver<SerializedEventWithToken> observer;
        private final FluxSink<SerializedEventWithToken> sink;
        /**
         * The token of the next event to send; it moves past each event as that event is sent.
         */
        private long nextToken;

        EventTracker(EventStorageEngine storage, long nextToken, StreamObserver<SerializedEventWithToken> observer,
                     FluxSink<SerializedEventWithToken> sink) {
            this.storage = storage;
            this.nextToken = nextToken;
            this.observer = observer;
            this.sink = sink;
        }

        /**
         * Synchronized because appends, syncs and subscriber requests can all push one tracker at
         * the same time. A push that finds no demand or no new event returns without opening an
         * iterator; for example, nextToken 10 with last token 9 returns at once.
         */
        synchronized void push() {
            if (sink.isCancelled() || sink.requestedFromDownstream() <= 0 || nextToken > storage.getLastToken()) {
                return;
            }
            try (EventStorageEngine.CloseableIterator<SerializedEventWithToken> iterator =
                         storage.getGlobalIterator(nextToken)) {
                // Each event sent lowers requestedFromDownstream, so the loop stops when the
                // demand is used up. The remaining events wait for the next onRequest or append.
                while (sink.requestedFromDownstream() > 0 && !sink.isCancelled() && iterator.hasNext()) {
                    SerializedEventWithToken event = iterator.next();
                    nextToken = event.getToken() + 1;
                    observer.onNext(event);
                }
            } catch (RuntimeException e) {
                // A read failure ends the stream with an error.
                observer.onError(e);
            }
        }

        void complete() {
            observer.onCompleted();
        }
    }
}
