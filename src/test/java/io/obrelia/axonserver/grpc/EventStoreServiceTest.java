/*
 * Starts an in-process gRPC server with the event store service over a LocalEventStore whose event
 * and snapshot engines write into the temporary folder. The tests drive the service through
 * generated stubs on an in-process channel. start builds a fresh store, server and channel before
 * each test, and stop releases them afterwards. The service reaches the store through
 * LocalDispatcher, which forwards each EventDispatcher call to the matching store method. The
 * static append helper takes any channel, so code holding its own channel can append events and
 * wait for the confirmation.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.StatusRuntimeException;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.event.Confirmation;
import io.obrelia.axonserver.grpc.event.ConsistencyMarker;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventStoreGrpc;
import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetAggregateSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.grpc.event.GetFirstTokenRequest;
import io.obrelia.axonserver.grpc.event.GetLastTokenRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.grpc.event.ReadHighestSequenceNrRequest;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.EventStoreFactory;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.obrelia.axonserver.localstorage.LocalEventStoreTest;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.obrelia.axonserver.localstorage.transaction.SequenceNumberCache;
import io.obrelia.axonserver.localstorage.transaction.StorageTransactionManager;
import io.obrelia.axonserver.message.event.EventDispatcher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.security.core.Authentication;
import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.publisher.Sinks;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * A client reaches the event store through the gRPC event store service, served in process over the local event store
 * of one context on small segment files.
 */
public class EventStoreServiceTest {

    /**
     * Both the context initialised in the store and the one the service's context supplier names,
     * so every call lands in this single context.
     */
    private static final String CONTEXT = "default";

    @TempDir
    File folder;

    /**
     * These fields are set by start before each test and released by stop after it.
     */
    private LocalEventStore store;
    private Server server;
    private ManagedChannel channel;

    @BeforeEach
    void start() throws Exception {
        // Events use a small segment size of 100. Snapshot files share the same folder but differ
        // only in their suffixes, which keeps the two engines' files apart.
        StorageProperties events = new StorageProperties();
        events.setStorage(folder.getPath());
        events.setSegmentSize(100);
        StorageProperties snapshots = new StorageProperties();
        snapshots.setStorage(folder.getPath());
        snapshots.setEventsSuffix(".snapshots");
        snapshots.setIndexSuffix(".sindex");
        // The factory gives one engine per context and event type. The second argument gives each
        // engine a transaction manager that writes batches straight to that engine.
        store = new LocalEventStore(new EventStoreFactory() {
            @Override
            public EventStorageEngine createEventStorageEngine(String context) {
                return LocalEventStoreTest.engine(new EventTypeContext(context, EventType.EVENT), events);
            }

            @Override
            public EventStorageEngine createSnapshotStorageEngine(String context) {
                return LocalEventStoreTest.engine(new EventTypeContext(context, EventType.SNAPSHOT), snapshots);
            }
        }, engine -> new StorageTransactionManager() {
            // The sequence number cache of each engine is built with that engine's
            // getLastSequenceNumber.
            private final SequenceNumberCache sequenceNumbers = new SequenceNumberCache(engine::getLastSequenceNumber);

            @Override
            public Mono<Long> storeBatch(List<Event> eventList) {
                // fromCallable defers the write until the Mono is subscribed, and the stored
                // result becomes its value.
                return Mono.fromCallable(() -> engine.store(eventList));
            }

            @Override
            public Runnable reserveSequenceNumbers(List<Event> eventList) {
                return sequenceNumbers.g(eventList, false);
            }
        });
        // The context has to exist in the store before the server starts taking calls for it.
        store.initContext(CONTEXT, false);
        String name = InProcessServerBuilder.generateName();
        // The service's context supplier always answers CONTEXT, and its other supplier always
        // gives null.
        server = InProcessServerBuilder.forName(name)
                                       .addService(new EventStoreService(new LocalDispatcher(store), () -> CONTEXT,
                                                                         () -> null))
                                       .build().start();
        // The channel finds the server by the generated unique name, with no network port
        // involved.
        channel = InProcessChannelBuilder.forName(name).build();
    }

    @AfterEach
    void stop() {
        // Teardown runs in the reverse order of start: the client channel first, then the server,
        // then the store.
        channel.shutdownNow();
        server.shutdownNow();
        store.cleanup();
    }

    /**
     * Builds an event of aggregate type Order whose message id joins the aggregate id and the
     * sequence. For example, order-1 and 3 give order-1-3, so every event in a test has its own
     * id.
     */
    private static Event event(String aggregateId, long sequence) {
        return Event.newBuilder().setAggregateIdentifier(aggregateId).setAggregateSequenceNumber(sequence)
                    .setAggregateType("Order").setMessageIdentifier(aggregateId + "-" + sequence)
                    .setTimestamp(System.currentTimeMillis()).build();
    }

    private Confirmation append(Event... events) throws Exception {
        return append(channel, events);
    }

    /**
     * Appends the events over the channel's event store service and gives its confirmation or throws its error.
     */
    public static Confirmation append(ManagedChannel channel, Event... events) throws Exception {
        // The confirmation arrives on gRPC's callback, so a future hands it to the calling thread.
        // onCompleted does nothing because onNext or onError has already settled the future.
        CompletableFuture<Confirmation> result = new CompletableFuture<>();
        StreamObserver<Event> request = EventStoreGrpc.newStub(channel).appendEvent(new StreamObserver<>() {
            @Override
            public void onNext(Confirmation confirmation) {
                result.complete(confirmation);
            }

            @Override
            public void onError(Throwable throwable) {
                result.completeExceptionally(throwable);
            }

            @Override
            public void onCompleted() {
            }
        });
        // All the events travel on one client stream and are confirmed by a single response once
        // the stream is completed.
        for (Event event : events) {
            request.onNext(event);
        }
        request.onCompleted();
        // Waits at most five seconds. The ExecutionException is unwrapped so callers see the gRPC
        // error itself, such as the StatusRuntimeException that the gap test expects.
        try {
            return result.get(5, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    /**
     * Snapshots are allowed, so the list can begin at a snapshot instead of sequence 0. The
     * snapshot test relies on this when it sees only 1.
     */
    private List<Long> aggregateSequences(String aggregateId) {
        List<Long> sequences = new ArrayList<>();
        EventStoreGrpc.newBlockingStub(channel)
                      .listAggregateEvents(GetAggregateEventsRequest.newBuilder().setAggregateId(aggregateId)
                                                                    .setAllowSnapshots(true).build())
                      .forEachRemaining(e -> sequences.add(e.getAggregateSequenceNumber()));
        return sequences;
    }

    @Test
    void appendsAndReadsAnAggregateAndASnapshotAndRefusesASequenceGap() throws Exception {
        // One call appends sequences 0 and 1 of order-1 and sequence 0 of order-2.
        assertEquals(true, append(event("order-1", 0), event("order-1", 1), event("order-2", 0)).getSuccess());
        // The next sequence of order-1 is 2, so 3 leaves a gap. The refusal travels as a gRPC
        // status, and GrpcExceptionBuilder.parse turns it back into a platform exception with code
        // INVALID_SEQUENCE.
        StatusRuntimeException gap = assertThrows(StatusRuntimeException.class, () -> append(event("order-1", 3)));
        assertEquals(ErrorCode.INVALID_SEQUENCE,
                     ((MessagingPlatformException) GrpcExceptionBuilder.parse(gap)).getErrorCode());

        EventStoreGrpc.EventStoreBlockingStub blocking = EventStoreGrpc.newBlockingStub(channel);
        // The snapshot at sequence 1 goes through the unary appendSnapshot call, not the event
        // stream.
        assertEquals(true, blocking.appendSnapshot(event("order-1", 1).toBuilder().setSnapshot(true).build())
                                   .getSuccess());
        // With the snapshot at 1, reading order-1 gives only the snapshot's sequence and not
        // events 0 and 1.
        assertEquals(List.of(1L), aggregateSequences("order-1"));
        // The highest sequence is still 1 because the event at 3 was refused.
        assertEquals(1L, blocking.readHighestSequenceNr(ReadHighestSequenceNrRequest.newBuilder()
                                                                                    .setAggregateId("order-1")
                                                                                    .build()).getToSequenceNr());
        // A maximum sequence of 5 is above the snapshot's 1, so that single snapshot is listed.
        assertEquals(List.of(1L), toList(blocking.listAggregateSnapshots(
                GetAggregateSnapshotsRequest.newBuilder().setAggregateId("order-1").setMaxSequence(5).build())));
    }

    @Test
    void streamsEventsFromATokenAndThenNewOnesAndGivesTheFirstAndLastToken() throws Exception {
        append(event("order-1", 0), event("order-1", 1), event("order-1", 2));
        // Tokens pass from gRPC's callback thread to the test through a blocking queue. Each poll
        // waits up to five seconds and yields null on timeout, so a missing event fails the
        // assertion instead of hanging the test.
        BlockingQueue<Long> tokens = new LinkedBlockingQueue<>();
        StreamObserver<GetEventsRequest> request = EventStoreGrpc.newStub(channel).listEvents(new StreamObserver<>() {
            @Override
            public void onNext(EventWithToken event) {
                tokens.add(event.getToken());
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onCompleted() {
            }
        });
        // Tracking token 1 starts the stream after event 0, at the event with token 1. A hundred
        // permits are more than the events this test sends.
        request.onNext(GetEventsRequest.newBuilder().setTrackingToken(1).setNumberOfPermits(100).build());
        assertEquals(1L, tokens.poll(5, TimeUnit.SECONDS));
        assertEquals(2L, tokens.poll(5, TimeUnit.SECONDS));
        // The stream stays open after the stored events, so an event appended now still arrives,
        // with token 3.
        append(event("order-1", 3));
        assertEquals(3L, tokens.poll(5, TimeUnit.SECONDS));
        // Completing the request side makes LocalDispatcher dispose the store's flux and complete
        // the response stream.
        request.onCompleted();

        EventStoreGrpc.EventStoreBlockingStub blocking = EventStoreGrpc.newBlockingStub(channel);
        // Four events were appended in this test, so the tokens run from 0 to 3.
        assertEquals(0L, blocking.getFirstToken(GetFirstTokenRequest.getDefaultInstance()).getToken());
        assertEquals(3L, blocking.getLastToken(GetLastTokenRequest.getDefaultInstance()).getToken());
    }

    /**
     * Drains a blocking server stream and keeps only the aggregate sequence numbers.
     */
    private static List<Long> toList(java.util.Iterator<Event> events) {
        List<Long> sequences = new ArrayList<>();
        events.forEachRemaining(e -> sequences.add(e.getAggregateSequenceNumber()));
        return sequences;
    }

    /**
     * Test helper: hands the service's calls to the local event store.
     */
    private record LocalDispatcher(LocalEventStore store) implements EventDispatcher {

        @Override
        public Mono<Long> firstEventToken(String context) {
            return store.firstEventToken(context);
        }

        @Override
        public StreamObserver<GetEventsRequest> events(String context, Authentication authentication,
                                                       StreamObserver<SerializedEventWithToken> eventStream) {
            // Client requests are pushed into a unicast sink, whose flux the store reads as its
            // request stream. The buffer holds requests that arrive before the store asks for
            // them, and a unicast sink takes only that one subscriber.
            Sinks.Many<GetEventsRequest> requests = Sinks.many().unicast().onBackpressureBuffer();
            // Subscribes straight away and forwards each event, error or completion to the client
            // stream. The returned Disposable is the handle that lets the observer below stop the
            // store's flux.
            var subscription = store.events(context, authentication, requests.asFlux())
                                    .subscribe(eventStream::onNext, eventStream::onError, eventStream::onCompleted);
            return new StreamObserver<>() {
                @Override
                public void onNext(GetEventsRequest request) {
                    requests.tryEmitNext(request);
                }

                @Override
                public void onError(Throwable throwable) {
                    // A client error only cancels the store's flux, and nothing is sent back on
                    // the event stream.
                    subscription.dispose();
                }

                @Override
                public void onCompleted() {
                    // Disposing cancels the flux, which then signals no completion of its own, so
                    // the client stream is completed here explicitly.
                    subscription.dispose();
                    eventStream.onCompleted();
                }
            };
        }

        @Override
        public Map<String, Iterable<Long>> eventTrackerStatus(String context) {
            // No tracker status is kept here, so every context gets an empty map.
            return Map.of();
        }

        @Override
        public Mono<Long> eventTokenAt(String context, Instant instant) {
            return store.eventTokenAt(context, instant);
        }

        @Override
        public Flux<QueryEventsResponse> queryEvents(String context, Authentication authentication,
                                                     Duration requestTimeout, QueryEventsRequest request) {
            return store.queryEvents(context, request, requestTimeout, authentication);
        }

        @Override
        public Mono<ConsistencyMarker> appendEvent(String context, Authentication authentication,
                                                   String clientId, Flux<SerializedEvent> eventStream) {
            // Once appendEvents completes, the Mono from lastEventToken is subscribed, and its
            // token is wrapped in the consistency marker returned to the service.
            return store.appendEvents(context, eventStream, authentication)
                        .then(store.lastEventToken(context))
                        .map(token -> ConsistencyMarker.newBuilder().setToken(token).build());
        }

        @Override
        public Mono<Long> lastEventToken(String context) {
            return store.lastEventToken(context);
        }

        @Override
        public long getNrOfEvents(String context) {
            // The count is derived from the last token plus one, since tokens start at 0. For
            // example, a last token of 3 gives 4 events.
            return store.getLastEvent(context) + 1;
        }

        @Override
        public Flux<SerializedEvent> aggregateEvents(String context, Authentication authentication,
                                                     GetAggregateEventsRequest request) {
            return store.aggregateEvents(context, authentication, request);
        }

        @Override
        public Mono<Void> appendSnapshot(String context, Event snapshot, Authentication authentication) {
            return store.appendSnapshot(context, snapshot, authentication);
        }

        @Override
        public Mono<Long> highestSequenceNumber(String context, String aggregateId) {
            return store.highestSequenceNumber(context, aggregateId);
        }

        @Override
        public Flux<SerializedEvent> aggregateSnapshots(String context, Authentication authentication,
                                                        GetAggregateSnapshotsRequest request) {
            return store.aggregateSnapshots(context, authentication, request);
        }
    }
}
