/*
 * Exercises LocalEventStore on real segment files in a temporary folder. Each test gets a store
 * from newStore. Its factory makes file engines for events and snapshots in the same folder with
 * distinct suffixes, and its transaction manager stores each batch in one call on the engine.
 * Tests append through append and read aggregates through aggregateSequences. They cover sequence
 * checks, snapshots, reopening, token streams, migration reads, transformation checks and the gRPC
 * service for the tier above.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.FastValidationEventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.FastValidationException;
import io.obrelia.axonserver.config.FileSystemMonitor;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest;
import io.obrelia.axonserver.grpc.internal.GetTransactionsRequest;
import io.obrelia.axonserver.grpc.internal.LowerTierEventStoreServiceGrpc;
import io.obrelia.axonserver.grpc.internal.TransactionWithToken;
import io.obrelia.axonserver.localstorage.file.EventIterator;
import io.obrelia.axonserver.localstorage.file.FileEventStorageEngine;
import io.obrelia.axonserver.localstorage.file.StandardIndexManager;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.obrelia.axonserver.localstorage.transaction.SequenceNumberCache;
import io.obrelia.axonserver.localstorage.transaction.StorageTransactionManager;
import io.obrelia.axonserver.message.event.LowerTierEventStoreService;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.LongStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.data.util.CloseableIterator;

import reactor.core.Disposable;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * Appends and reads events and snapshots of a context through the local event store, on small segment files in a
 * temporary folder; a migration reads its closed segments and its events as transactions, and the tier above reads
 * them over gRPC.
 */
public class LocalEventStoreTest {

    private static final String CONTEXT = "default";

    /**
     * JUnit gives each test a new folder, so stores never share files across tests.
     */
    @TempDir
    File folder;

    private LocalEventStore store;

    @BeforeEach
    void open() {
        store = newStore();
    }

    @AfterEach
    void close() {
        // A test that reopens the store replaces this field, so the store that is open last is the
        // one cleaned up.
        store.cleanup();
    }

    /**
     * A storage engine of the context's primary tier, on the default index, as the default local tier makes it.
     */
    public static FileEventStorageEngine engine(EventTypeContext type, StorageProperties properties) {
        // The same primary storage path goes to the index manager and to the engine, so both work
        // on one set of files.
        String path = properties.getPrimaryStorage(type.getContext());
        // The index manager's lookup always returns empty, and several collaborators are null or
        // suppliers of null. That leaves the segment files and the default index to do the work.
        return new FileEventStorageEngine(type,
                                          new StandardIndexManager(type.getContext(), () -> properties, path,
                                                                   type.getEventType(),
                                                                   (context, aggregateId, maxSegments, maxToken)
                                                                           -> Optional.empty(),
                                                                   null, () -> null),
                                          null, () -> properties, () -> null, null, new FileSystemMonitor(), path);
    }

    private LocalEventStore newStore() {
        StorageProperties events = new StorageProperties();
        events.setStorage(folder.getPath());
        events.setSegmentSize(100); // a few events a segment, so that reads cross segment files
        // Snapshots share the folder but use their own data and index suffixes, so their files
        // never mix with the event files.
        StorageProperties snapshots = new StorageProperties();
        snapshots.setStorage(folder.getPath());
        snapshots.setEventsSuffix(".snapshots");
        snapshots.setIndexSuffix(".sindex");
        EventStoreFactory factory = new EventStoreFactory() {
            @Override
            public EventStorageEngine createEventStorageEngine(String context) {
                return engine(new EventTypeContext(context, EventType.EVENT), events);
            }

            @Override
            public EventStorageEngine createSnapshotStorageEngine(String context) {
                return engine(new EventTypeContext(context, EventType.SNAPSHOT), snapshots);
            }
        };
        // Each batch is stored with one engine call, deferred until subscription by
        // Mono.fromCallable.
        LocalEventStore localEventStore = new LocalEventStore(factory, engine -> new StorageTransactionManager() {
            // Each manager keeps its own cache, seeded from engine::getLastSequenceNumber.
            private final SequenceNumberCache sequenceNumbers = new SequenceNumberCache(engine::getLastSequenceNumber);

            @Override
            public Mono<Long> storeBatch(List<Event> eventList) {
                return Mono.fromCallable(() -> engine.store(eventList));
            }

            @Override
            public Runnable reserveSequenceNumbers(List<Event> eventList) {
                return sequenceNumbers.g(eventList, false);
            }
        });
        localEventStore.initContext(CONTEXT, false);
        return localEventStore;
    }

    /**
     * The message identifier joins the aggregate and the sequence, so it is unique per event. The
     * timestamp is the current time.
     */
    private static Event event(String aggregateId, long sequence) {
        return Event.newBuilder().setAggregateIdentifier(aggregateId).setAggregateSequenceNumber(sequence)
                    .setAggregateType("Order").setMessageIdentifier(aggregateId + "-" + sequence)
                    .setTimestamp(System.currentTimeMillis()).build();
    }

    private void append(Event... events) {
        // All given events go in one batch, and block waits for the result, so a refused append
        // throws here.
        store.appendEvents(CONTEXT, Flux.just(events).map(SerializedEvent::new), null).block();
    }

    private List<Long> aggregateSequences(String aggregateId, long from) {
        // Snapshots are allowed, so a read may start at a snapshot instead of the first requested
        // event.
        return store.aggregateEvents(CONTEXT, null, GetAggregateEventsRequest.newBuilder()
                                                                             .setAggregateId(aggregateId)
                                                                             .setInitialSequence(from)
                                                                             .setAllowSnapshots(true).build())
                    .map(SerializedEvent::getAggregateSequenceNumber).collectList().block();
    }

    @Test
    void appendsEventsInSequenceAndRefusesAGap() {
        // Tokens 0 to 2 hold order-1 sequences 0 and 1, then order-2 sequence 0.
        append(event("order-1", 0), event("order-1", 1), event("order-2", 0));
        // order-1 expects sequence 2 next, so 3 leaves a gap and is refused as INVALID_SEQUENCE.
        MessagingPlatformException gap = assertThrows(MessagingPlatformException.class,
                                                      () -> append(event("order-1", 3)));
        assertEquals(ErrorCode.INVALID_SEQUENCE, gap.getErrorCode());
        // Sequence 0 for order-2 again is a duplicate and is refused as well.
        assertThrows(MessagingPlatformException.class, () -> append(event("order-2", 0)));
        store.appendSnapshot(CONTEXT, event("order-1", 1).toBuilder().setSnapshot(true).build(), null).block();

        // The last event token is still 2, because the refused appends took no token. The snapshot
        // took token 0 in the snapshot files.
        assertEquals(2, store.getLastEvent(CONTEXT));
        assertEquals(0, store.getLastSnapshot(CONTEXT));
    }

    /**
     * A transformation replaces or deletes only events that the store holds, a replacement keeping its aggregate and
     * sequence; the checks read the events by token, on through the store and back to an earlier token.
     */
    @Test
    void transformationChecksReadTheStoredEventsByToken() {
        append(event("order-1", 0), event("order-1", 1), event("order-2", 0));
        EventStoreTransformationService delegate = mock(EventStoreTransformationService.class);
        AtomicInteger replaced = new AtomicInteger();
        AtomicInteger deleted = new AtomicInteger();
        // The delegate only counts the requests that pass the checks.
        when(delegate.replaceEvent(any(), any(), anyLong(), any(), anyLong(), any()))
                .thenReturn(Mono.fromRunnable(replaced::incrementAndGet));
        when(delegate.deleteEvent(any(), any(), anyLong(), anyLong(), any()))
                .thenReturn(Mono.fromRunnable(deleted::incrementAndGet));
        FastValidationEventStoreTransformationService checks = new FastValidationEventStoreTransformationService(
                delegate, new ContextEventProviderSupplier(store)::eventProviderFor, context -> Mono.empty());

        // Token 2 holds order-2 sequence 0, and the replacement keeps that aggregate and sequence,
        // so it passes.
        checks.replaceEvent(CONTEXT, "fix", 2, event("order-2", 0), 0, null).block();
        // Deleting token 0 after a check at token 2 makes the provider read back to an earlier
        // token.
        checks.deleteEvent(CONTEXT, "fix", 0, 1, null).block();
        // Token 1 holds order-1 sequence 1, so a replacement as order-2 sequence 1 changes the
        // aggregate and is refused.
        assertThrows(FastValidationException.class,
                     () -> checks.replaceEvent(CONTEXT, "fix", 1, event("order-2", 1), 2, null).block());
        // Token 3 is past the last stored token 2, so there is no event to delete.
        assertThrows(FastValidationException.class, () -> checks.deleteEvent(CONTEXT, "fix", 3, 2, null).block());

        assertEquals(1, replaced.get());
        assertEquals(1, deleted.get());
    }

    @Test
    void readsAnAggregateFromItsLatestSnapshotAndItsHighestSequenceAfterReopening() {
        append(event("order-1", 0), event("order-1", 1), event("order-2", 0), event("order-1", 2));
        // After the snapshot at sequence 1, the store is closed and rebuilt on the same folder, so
        // the reads below come from the files alone.
        store.appendSnapshot(CONTEXT, event("order-1", 1).toBuilder().setSnapshot(true).build(), null).block();
        store.cleanup();
        store = newStore();

        // From 0, the read starts at the snapshot's sequence 1 and then gives event 2, skipping
        // events 0 and 1.
        assertEquals(List.of(1L, 2L), aggregateSequences("order-1", 0));
        // Asking from 2 is past the snapshot, so only event 2 comes back.
        assertEquals(List.of(2L), aggregateSequences("order-1", 2));
        assertEquals(2L, store.highestSequenceNumber(CONTEXT, "order-1").block());
        // An aggregate that was never stored gives -1.
        assertEquals(-1L, store.highestSequenceNumber(CONTEXT, "unknown").block());
        // Sequence 3 follows the 2 read back after reopening, and it takes token 4 after the four
        // earlier events.
        append(event("order-1", 3));
        assertEquals(List.of(1L, 2L, 3L), aggregateSequences("order-1", 0));
        assertEquals(4L, store.getLastEvent(CONTEXT));
    }

    @Test
    void streamsEventsFromATokenAndThenNewOnes() throws InterruptedException {
        // This is taken before the appends, so every stored event has a timestamp at or after it.
        long before = System.currentTimeMillis();
        append(event("order-1", 0), event("order-1", 1), event("order-1", 2));
        // Flux.never keeps the request stream open after the first request, so events appended
        // later still arrive.
        Flux<GetEventsRequest> request = Flux.just(GetEventsRequest.newBuilder().setTrackingToken(1).build())
                                             .concatWith(Flux.never());

        BlockingQueue<Long> tokens = new LinkedBlockingQueue<>();
        // The subscriber may run on another thread, and the blocking queue lets the test wait up
        // to 5 seconds for each token.
        Disposable stream = store.events(CONTEXT, null, request)
                                 .subscribe(event -> tokens.add(event.getToken()));
        // The stream starts at the requested token 1, so token 0 is never sent.
        assertEquals(1L, tokens.poll(5, TimeUnit.SECONDS));
        assertEquals(2L, tokens.poll(5, TimeUnit.SECONDS));
        append(event("order-1", 3));
        assertEquals(3L, tokens.poll(5, TimeUnit.SECONDS));
        stream.dispose();

        // A time before the appends maps to token 0. A time after every event maps to 4, one past
        // the last token 3.
        assertEquals(0L, store.firstEventToken(CONTEXT).block());
        assertEquals(3L, store.lastEventToken(CONTEXT).block());
        assertEquals(0L, store.eventTokenAt(CONTEXT, Instant.ofEpochMilli(before)).block());
        assertEquals(4L, store.eventTokenAt(CONTEXT, Instant.now().plusSeconds(60)).block());
        assertEquals(List.of(0L, 1L, 2L, 3L), aggregateSequences("order-1", 0));
    }

    @Test
    void givesAMigrationItsClosedSegmentsAndTransactions() {
        // Six separate appends on 100-byte segments close at least one segment.
        for (long sequence = 0; sequence < 6; sequence++) {
            append(event("order-1", sequence));
        }
        List<SegmentNumberAndFile> closed = store.closedSegments(CONTEXT);
        assertFalse(closed.isEmpty());
        // A segment's number is its first token. The next segment is the second closed one, or the
        // current segment if only one is closed.
        long nextSegment = closed.size() > 1 ? closed.get(1).segment() : store.lastEventSegmentNumber(CONTEXT);
        // The first segment must hold some of the six events but not all of them.
        assertTrue(nextSegment > 0 && nextSegment < 6);
        List<Long> tokens = new ArrayList<>();
        try (EventIterator iterator = store.eventIteratorForSegment(CONTEXT, closed.getFirst().segment())) {
            iterator.forEachRemaining(event -> tokens.add(event.getToken()));
        }
        // Token 0 up to one before the next segment's first token is exactly what the first
        // segment holds.
        assertEquals(LongStream.range(0, nextSegment).boxed().toList(), tokens);

        List<Long> transactions = new ArrayList<>();
        // Each append was its own transaction, so reading from 1 up to but not including 3 gives
        // the transactions at tokens 1 and 2.
        try (CloseableIterator<SerializedTransactionWithToken> iterator = store.eventTransactionsIterator(CONTEXT, 1,
                                                                                                          3)) {
            iterator.forEachRemaining(transaction -> transactions.add(transaction.getToken()));
        }
        assertEquals(List.of(1L, 2L), transactions);
        assertTrue(store.canMigrate(CONTEXT).isPossible());
        // Only the initialised context can be migrated; an unknown one cannot.
        assertFalse(store.canMigrate("unknown").isPossible());
    }

    @Test
    void servesItsEventsToTheTierAbove() throws Exception {
        append(event("order-1", 0), event("order-1", 1), event("order-1", 2));
        // A generated name keeps this in-process server apart from any other in the JVM.
        String name = InProcessServerBuilder.generateName();
        Server server = InProcessServerBuilder.forName(name).addService(new LowerTierEventStoreService(store))
                                              .build().start();
        ManagedChannel channel = InProcessChannelBuilder.forName(name).build();
        try {
            BlockingQueue<Long> tokens = new LinkedBlockingQueue<>();
            StreamObserver<GetTransactionsRequest> requests = LowerTierEventStoreServiceGrpc.newStub(channel).listEvents(
                    new StreamObserver<>() {
                        @Override
                        public void onNext(TransactionWithToken transaction) {
                            tokens.add(transaction.getToken());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onCompleted() {
                            tokens.add(-1L);
                        }
                    });
            // 10 permits cover the two transactions from token 1, so the server sends tokens 1 and
            // 2 and then completes.
            requests.onNext(GetTransactionsRequest.newBuilder().setContext(CONTEXT).setTrackingToken(1)
                                                  .setNumberOfPermits(10).build());
            assertEquals(1L, tokens.poll(5, TimeUnit.SECONDS));
            assertEquals(2L, tokens.poll(5, TimeUnit.SECONDS));
            assertEquals(-1L, tokens.poll(5, TimeUnit.SECONDS));
            // The blocking stub reads order-1's highest sequence over the same channel.
            assertEquals(2L, LowerTierEventStoreServiceGrpc.newBlockingStub(channel).getHighestSequenceNumber(
                    GetHighestSequenceNumberRequest.newBuilder().setContext(CONTEXT).setAggregateIdentifier("order-1")
                                                   .build()).getSequenceNumber());
        } finally {
            // Shutting down in finally stops the channel and server even when an assertion fails.
            channel.shutdownNow();
            server.shutdownNow();
        }
    }
}
