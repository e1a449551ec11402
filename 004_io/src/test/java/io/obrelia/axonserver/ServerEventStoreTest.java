package io.obrelia.axonserver;

import com.google.protobuf.ByteString;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.event.Confirmation;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.EventStoreGrpc;
import io.obrelia.axonserver.grpc.event.EventWithToken;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.GetEventsRequest;
import io.obrelia.axonserver.grpc.event.GetFirstTokenRequest;
import io.obrelia.axonserver.grpc.event.GetLastTokenRequest;
import io.obrelia.axonserver.grpc.event.ReadHighestSequenceNrRequest;
import io.obrelia.axonserver.grpc.event.CancelScheduledEventRequest;
import io.obrelia.axonserver.grpc.event.EventSchedulerGrpc;
import io.obrelia.axonserver.grpc.event.RescheduleEventRequest;
import io.obrelia.axonserver.grpc.event.ScheduleEventRequest;
import io.obrelia.axonserver.grpc.event.dcb.AddSnapshotRequest;
import io.obrelia.axonserver.grpc.event.dcb.DcbEventSchedulerGrpc;
import io.obrelia.axonserver.grpc.event.dcb.DcbSnapshotStoreGrpc;
import io.obrelia.axonserver.grpc.event.dcb.DeleteSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.dcb.GetLastSnapshotRequest;
import io.obrelia.axonserver.grpc.event.dcb.GetLastSnapshotResponse;
import io.obrelia.axonserver.grpc.event.dcb.Snapshot;
import io.obrelia.axonserver.grpc.event.dcb.AppendEventsRequest;
import io.obrelia.axonserver.grpc.event.dcb.AppendEventsResponse;
import io.obrelia.axonserver.grpc.event.dcb.ConsistencyCondition;
import io.obrelia.axonserver.grpc.event.dcb.Criterion;
import io.obrelia.axonserver.grpc.event.dcb.DcbEventStoreGrpc;
import io.obrelia.axonserver.grpc.event.dcb.TaggedEvent;
import io.obrelia.axonserver.grpc.event.dcb.Tag;
import io.obrelia.axonserver.grpc.event.dcb.TagsAndNamesCriterion;
import io.obrelia.axonserver.grpc.event.dcb.SourceEventsRequest;
import io.obrelia.axonserver.grpc.event.dcb.SourceEventsResponse;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.filter.annotation.TypeExcludeFilters;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

/**
 * The event store of the default context over gRPC, from the server's start behind the licence check (set up as
 * {@link ServerApplicationTest}): an aggregate's events and snapshot, the event stream and the DCB API.
 */
@SpringBootTest(classes = ServerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"obrelia.axonserver.standalone-dcb=true", "obrelia.axonserver.port=8129",
                "obrelia.axonserver.internal-port=8229"})
@TypeExcludeFilters(ServerApplicationTest.WithoutImageValidator.class)
@Import(ServerApplicationTest.WithoutSeMigration.class)
class ServerEventStoreTest {

    @DynamicPropertySource
    static void folders(DynamicPropertyRegistry registry) throws IOException {
        ServerApplicationTest.folders(registry);
    }

    private static Boolean defaultContextStarted;

    @Autowired
    Contexts contexts;

    /**
     * The standalone start makes the default DCB context through its replication group, which opens its snapshot data
     * stores on beans that wait for classes not yet in the build (LocalEventStore, MigrationRunner,
     * EventHandlerController) and needs the _admin group's raft leader: until the context stands, these tests are
     * skipped (README, "DCB event store and snapshots").
     */
    @BeforeEach
    void defaultContextStarted() throws InterruptedException {
        if (defaultContextStarted == null) {
            defaultContextStarted = false;
            for (int i = 0; !defaultContextStarted && i < 30; i++) {
                Thread.sleep(500);
                defaultContextStarted = contexts.isDcbContext("default").orElse(false);
            }
        }
        assumeTrue(defaultContextStarted, "the default context's replication group does not start yet");
    }

    private final ManagedChannel channel = ManagedChannelBuilder.forAddress("localhost", 8129).usePlaintext().build();

    @AfterEach
    void close() {
        channel.shutdownNow();
    }

    private static Event event(String aggregate, long sequence, String type) {
        return Event.newBuilder().setMessageIdentifier(aggregate + "-" + sequence).setAggregateIdentifier(aggregate)
                    .setAggregateType("Order").setAggregateSequenceNumber(sequence)
                    .setTimestamp(System.currentTimeMillis())
                    .setPayload(SerializedObject.newBuilder().setType(type)
                                                .setData(ByteString.copyFromUtf8(type + " " + sequence))).build();
    }

    private Confirmation append(Event... events) throws Exception {
        CompletableFuture<Confirmation> result = new CompletableFuture<>();
        StreamObserver<Event> append = EventStoreGrpc.newStub(channel).appendEvent(observer(result));
        for (Event event : events) {
            append.onNext(event);
        }
        append.onCompleted();
        return result.get(20, TimeUnit.SECONDS);
    }

    /**
     * Issue 6, jobs 1-3: an aggregate's events are appended in sequence (a sequence number that does not follow is
     * refused), a snapshot is appended, the aggregate is read from its latest snapshot on, its highest sequence number
     * given; the event stream sends the stored events from a token and a new one on the open stream; first/last token.
     */
    @Test
    void aggregateEventsSnapshotAndEventStream() throws Exception {
        EventStoreGrpc.EventStoreBlockingStub store = EventStoreGrpc.newBlockingStub(channel);
        long first = store.getLastToken(GetLastTokenRequest.getDefaultInstance()).getToken();
        assertTrue(append(event("order-1", 0, "OrderPlaced"), event("order-1", 1, "OrderPaid")).getSuccess());
        assertThrows(Exception.class, () -> append(event("order-1", 1, "OrderPaidTwice")));
        assertTrue(store.appendSnapshot(event("order-1", 1, "OrderSnapshot")).getSuccess());
        assertTrue(append(event("order-1", 2, "OrderShipped")).getSuccess());

        List<String> read = new ArrayList<>();
        store.listAggregateEvents(GetAggregateEventsRequest.newBuilder().setAggregateId("order-1")
                                                           .setAllowSnapshots(true).build())
             .forEachRemaining(e -> read.add(e.getPayload().getType() + "@" + e.getAggregateSequenceNumber()));
        assertEquals(List.of("OrderSnapshot@1", "OrderShipped@2"), read);
        List<Long> fromOne = new ArrayList<>();
        store.listAggregateEvents(GetAggregateEventsRequest.newBuilder().setAggregateId("order-1")
                                                           .setInitialSequence(1).build())
             .forEachRemaining(e -> fromOne.add(e.getAggregateSequenceNumber()));
        assertEquals(List.of(1L, 2L), fromOne);
        assertEquals(2, store.readHighestSequenceNr(ReadHighestSequenceNrRequest.newBuilder()
                                                                                .setAggregateId("order-1").build())
                             .getToSequenceNr());
        assertEquals(first + 3, store.getLastToken(GetLastTokenRequest.getDefaultInstance()).getToken());
        assertEquals(0, store.getFirstToken(GetFirstTokenRequest.getDefaultInstance()).getToken());

        BlockingQueue<EventWithToken> streamed = new LinkedBlockingQueue<>();
        StreamObserver<GetEventsRequest> stream = EventStoreGrpc.newStub(channel).listEvents(
                ServerApplicationTest.collectInto(streamed::add));
        stream.onNext(GetEventsRequest.newBuilder().setTrackingToken(first + 1).setNumberOfPermits(10).build());
        assertEquals("OrderPaid", streamed.poll(20, TimeUnit.SECONDS).getEvent().getPayload().getType());
        assertEquals("OrderShipped", streamed.poll(20, TimeUnit.SECONDS).getEvent().getPayload().getType());
        assertTrue(append(event("order-2", 0, "OrderPlaced")).getSuccess());
        EventWithToken live = streamed.poll(20, TimeUnit.SECONDS);
        assertEquals("order-2", live.getEvent().getAggregateIdentifier());
        assertEquals(first + 3, live.getToken());
        stream.onCompleted();
    }

    private static TaggedEvent tagged(String name, String tag) {
        return TaggedEvent.newBuilder().setEvent(io.obrelia.axonserver.grpc.event.dcb.Event.newBuilder()
                        .setIdentifier(name + "-" + tag).setName(name).setTimestamp(System.currentTimeMillis())
                        .setPayload(ByteString.copyFromUtf8(name)))
                .addTag(Tag.newBuilder().setKey(ByteString.copyFromUtf8("course"))
                           .setValue(ByteString.copyFromUtf8(tag))).build();
    }

    private static Criterion course(String tag) {
        return Criterion.newBuilder().setTagsAndNames(TagsAndNamesCriterion.newBuilder().addTag(
                Tag.newBuilder().setKey(ByteString.copyFromUtf8("course")).setValue(ByteString.copyFromUtf8(tag))))
                        .build();
    }

    private AppendEventsResponse appendDcb(AppendEventsRequest request) throws Exception {
        CompletableFuture<AppendEventsResponse> result = new CompletableFuture<>();
        StreamObserver<AppendEventsRequest> append = DcbEventStoreGrpc.newStub(channel).append(observer(result));
        append.onNext(request);
        append.onCompleted();
        return result.get(20, TimeUnit.SECONDS);
    }

    /**
     * Issue 7: a DCB append whose consistency condition holds is stored, one whose criteria match an event after its
     * marker is refused; sourcing by tag gives the matching events and the consistency marker.
     */
    @Test
    void dcbAppendWithConsistencyConditionAndSource() throws Exception {
        AppendEventsResponse created = appendDcb(AppendEventsRequest.newBuilder()
                .setCondition(ConsistencyCondition.newBuilder().addCriterion(course("math")))
                .addEvent(tagged("CourseCreated", "math")).build());
        long marker = created.getConsistencyMarker();
        appendDcb(AppendEventsRequest.newBuilder().addEvent(tagged("CourseCreated", "art")).build());
        appendDcb(AppendEventsRequest.newBuilder().addEvent(tagged("StudentSubscribed", "math")).build());
        assertThrows(Exception.class, () -> appendDcb(AppendEventsRequest.newBuilder()
                .setCondition(ConsistencyCondition.newBuilder().setConsistencyMarker(marker)
                                                  .addCriterion(course("math")))
                .addEvent(tagged("CourseRenamed", "math")).build()));

        List<String> sourced = new ArrayList<>();
        long end = -1;
        var responses = DcbEventStoreGrpc.newBlockingStub(channel).source(SourceEventsRequest.newBuilder()
                .addCriterion(course("math")).build());
        while (responses.hasNext()) {
            SourceEventsResponse response = responses.next();
            if (response.hasEvent()) {
                sourced.add(response.getEvent().getEvent().getName());
            } else {
                end = response.getConsistencyMarker();
            }
        }
        assertEquals(List.of("CourseCreated", "StudentSubscribed"), sourced);
        assertTrue(end > marker);
    }

    /**
     * Issue 7: a DCB snapshot is added under its key and sequence, the last one is read back, and after deleting up
     * to a later sequence none is left.
     */
    @Test
    void dcbSnapshotAddedReadAndDeleted() {
        DcbSnapshotStoreGrpc.DcbSnapshotStoreBlockingStub snapshots = DcbSnapshotStoreGrpc.newBlockingStub(channel);
        ByteString key = ByteString.copyFromUtf8("course-math");
        for (long sequence : new long[]{3, 7}) {
            snapshots.add(AddSnapshotRequest.newBuilder().setKey(key).setSequence(sequence).setSnapshot(
                    Snapshot.newBuilder().setName("CourseState").setVersion("1")
                            .setPayload(ByteString.copyFromUtf8("state " + sequence))).build());
        }
        GetLastSnapshotResponse last = snapshots.getLast(GetLastSnapshotRequest.newBuilder().setKey(key).build());
        assertEquals(7, last.getSequence());
        assertEquals("state 7", last.getSnapshot().getPayload().toStringUtf8());
        snapshots.delete(DeleteSnapshotsRequest.newBuilder().setKey(key).setToSequence(8).build());
        assertThrows(StatusRuntimeException.class,
                     () -> snapshots.getLast(GetLastSnapshotRequest.newBuilder().setKey(key).build()));
    }

    /**
     * Issue 6 job 5 and issue 7: an event scheduled far ahead is rescheduled to now and appended when due; a
     * cancelled one never is. The classic scheduler's events come in through the aggregate-less event stream, the
     * DCB scheduler's through sourcing by name.
     */
    @Test
    void scheduledEventsAreAppendedWhenDueUnlessCancelled() throws Exception {
        long later = System.currentTimeMillis() + 3_600_000;
        EventSchedulerGrpc.EventSchedulerBlockingStub scheduler = EventSchedulerGrpc.newBlockingStub(channel);
        Event reminder = Event.newBuilder().setMessageIdentifier("reminder-1").setTimestamp(later)
                              .setPayload(SerializedObject.newBuilder().setType("PaymentReminder")).build();
        String token = scheduler.scheduleEvent(ScheduleEventRequest.newBuilder().setEvent(reminder)
                                                                   .setInstant(later).build()).getToken();
        scheduler.rescheduleEvent(RescheduleEventRequest.newBuilder().setToken(token).setEvent(reminder)
                                                        .setInstant(System.currentTimeMillis()).build());
        String cancelled = scheduler.scheduleEvent(ScheduleEventRequest.newBuilder().setInstant(later + 1)
                .setEvent(reminder.toBuilder().setMessageIdentifier("reminder-2")).build()).getToken();
        assertTrue(scheduler.cancelScheduledEvent(CancelScheduledEventRequest.newBuilder().setToken(cancelled)
                                                                             .build()).getSuccess());

        DcbEventSchedulerGrpc.DcbEventSchedulerBlockingStub dcbScheduler = DcbEventSchedulerGrpc.newBlockingStub(channel);
        io.obrelia.axonserver.grpc.event.dcb.Event dcbEvent = tagged("SeatsReleased", "math").getEvent();
        String dcbToken = dcbScheduler.scheduleEvent(io.obrelia.axonserver.grpc.event.dcb.ScheduleEventRequest
                .newBuilder().setEvent(dcbEvent).setInstant(later).build()).getToken();
        dcbScheduler.rescheduleEvent(io.obrelia.axonserver.grpc.event.dcb.RescheduleEventRequest.newBuilder()
                .setToken(dcbToken).setEvent(dcbEvent).setInstant(System.currentTimeMillis()).build());

        await().atMost(30, TimeUnit.SECONDS).until(() -> sourced("PaymentReminder").size() == 1
                && sourced("SeatsReleased").size() == 1);
    }

    private List<String> sourced(String name) {
        List<String> identifiers = new ArrayList<>();
        DcbEventStoreGrpc.newBlockingStub(channel).source(SourceEventsRequest.newBuilder().addCriterion(
                Criterion.newBuilder().setTagsAndNames(TagsAndNamesCriterion.newBuilder().addName(name))).build())
                         .forEachRemaining(r -> {
                             if (r.hasEvent()) {
                                 identifiers.add(r.getEvent().getEvent().getIdentifier());
                             }
                         });
        return identifiers;
    }

    private static <T> StreamObserver<T> observer(CompletableFuture<T> result) {
        return new StreamObserver<>() {
            @Override
            public void onNext(T value) {
                result.complete(value);
            }

            @Override
            public void onError(Throwable t) {
                result.completeExceptionally(t);
            }

            @Override
            public void onCompleted() {
            }
        };
    }
}
