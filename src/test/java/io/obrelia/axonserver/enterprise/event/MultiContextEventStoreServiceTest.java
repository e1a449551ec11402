/*
 * Each test runs against a real pipelined event store for context "orders", built in a temporary
 * folder. Before each test the context is registered by invoking the listener the service handed
 * to the test's ContextRegistration, and afterwards it is purged. Appends go through the append
 * helper, which tags one event and may attach a condition; the criterion and condition helpers
 * build anonymous matchers from a name and one tag, and sourced reads everything matching from
 * sequence 0, end marker included.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.enterprise.cluster.manager.InitOptions;
import io.obrelia.axonserver.enterprise.event.multicontext.ContextRegistration;
import io.obrelia.axonserver.enterprise.event.replication.InMemoryReplicationSequenceHeadStore;
import io.obrelia.axonserver.eventstore.api.ConsistencyConditionException;
import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.OutOfBoundsException;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.disruptor.PipelinedEventStoreFactory;
import io.obrelia.axonserver.eventstore.disruptor.RocksDBWRapper;
import io.obrelia.axonserver.eventstore.disruptor.engine.TierDefinition;
import io.obrelia.axonserver.eventstore.disruptor.pipeline.PipelineConfiguration;
import io.obrelia.axonserver.eventstore.disruptor.pipeline.PipelineMode;
import io.obrelia.axonserver.grpc.EventStoreServiceTest;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.event.EventStoreGrpc;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsRequest;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.message.event.EventStoreSearchRegistry;
import io.obrelia.axonserver.message.event.DcbEventDispatcher;
import io.obrelia.axonserver.enterprise.snapshot.SnapshotStoreService;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.StatusRuntimeException;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.obrelia.axonserver.replication.ReplicationGroupProvider;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * The DCB event store through its service layer: a registered context gets a store on segment files and RocksDB;
 * appends under a condition on a tag and a name (a conflicting one refused), head, tail and the sequence at a time;
 * sourcing by name with the end marker, and a live stream that sees a later append; tags added to and removed from a
 * stored event; an aggregate's events appended and read over gRPC through the DCB dispatcher; an event query
 * through the DCB search.
 */
class MultiContextEventStoreServiceTest {

    /**
     * The caller passed to every service call, for appends and reads alike.
     */
    private static final ClientDetails CLIENT = new ClientDetails.SimpleClientDetails("user", "client-1");

    @TempDir
    Path folder;
    private MultiContextEventStoreService service;

    /**
     * Runs before each test, so every test starts with an empty orders store in a fresh folder.
     */
    @BeforeEach
    void registerContext() {
        StorageProperties storageProperties = new StorageProperties();
        storageProperties.setSegmentSize(1024 * 1024);
        // The factory gets the replication group, context, role, first and last; all but the role
        // are passed on to the pipelined store.
        ContextEventStoreFactory factory = (group, context, role, first, last) -> {
            // Each context keeps its segments and its RocksDB data under a folder named after it
            // in the temporary directory.
            String primary = folder.resolve(context.getName()).toString();
            FileSegmentPropertiesAdapter properties = new FileSegmentPropertiesAdapter(storageProperties, primary);
            try {
                // A single local storage tier at level 0 uses the same folder properties as the
                // store.
                return PipelinedEventStoreFactory.create(properties,
                                                         List.of(new TierDefinition.LocalStorageTierDefinition(
                                                                 0, null, properties)),
                                                         new SimpleMeterRegistry(), group, context, first, last,
                                                         new PipelineConfiguration(PipelineMode.SEQUENTIAL, 32),
                                                         new RocksDBWRapper(primary, context.getName()),
                                                         Duration.ofMinutes(5));
            } catch (Exception e) {
                // Any failure to create the store is rethrown as an IllegalStateException.
                throw new IllegalStateException(e);
            }
        };
        Registration registration = new Registration();
        // Every context forms a replication group of its own name, containing only itself.
        service = new MultiContextEventStoreService(factory, new ReplicationGroupProvider() {
            @Override
            public String replicationGroup(String context) {
                return context;
            }

            @Override
            public Collection<String> contexts(String replicationGroup) {
                return List.of(replicationGroup);
            }
        }, new InMemoryReplicationSequenceHeadStore(), registration);
        Context orders = mock(Context.class);
        when(orders.getName()).thenReturn("orders");
        // Invoking the captured listener registers orders as primary, which makes the service
        // build its store through the factory above.
        registration.listener.accept(orders, new InitOptions(false, 0, 0, Role.PRIMARY));
    }

    @AfterEach
    void purge() {
        // Purging removes the context after each test; the folder itself is a new temporary
        // directory per test.
        service.purgeContext("orders");
    }

    @Test
    void appendUnderConditionHeadTailAndSequenceAt() throws Exception {
        assertTrue(service.supportsContext("orders"));
        // The first event gets sequence 0; each later append gets the next number.
        assertEquals(0, append("OrderPlaced", "order", "1", null).value());
        // The sleeps put the instant between strictly between the timestamps of events 0 and 1,
        // and getSequenceAt for that instant is expected to give 1, the event appended after it.
        Thread.sleep(5);
        long between = System.currentTimeMillis();
        Thread.sleep(5);
        assertEquals(1, append("OrderPlaced", "order", "2", null).value());

        // With marker 0 the condition covers event 0, an OrderPlaced tagged order=1, so the append
        // is refused; with marker 1 only event 1, tagged order=2, is covered, so the same append
        // succeeds as sequence 2.
        ExecutionException refused = assertThrows(ExecutionException.class, () -> append(
                "OrderShipped", "order", "1", condition(0, "OrderPlaced", "order", "1")));
        assertInstanceOf(ConsistencyConditionException.class, refused.getCause());
        assertEquals(2, append("OrderShipped", "order", "1", condition(1, "OrderPlaced", "order", "1")).value());

        // After events 0 to 2 the head is 3, one past the last, and the tail is 0, the first
        // stored.
        assertEquals(3, service.head("orders", CLIENT).value());
        assertEquals(0, service.tail("orders", CLIENT).value());
        assertEquals(1, service.getSequenceAt("orders", CLIENT, Instant.ofEpochMilli(between)).value());
        // Event 2 carries only the tag its append gave it.
        assertEquals(Set.of(new Label.SimpleLabel("order".getBytes(), "1".getBytes())),
                     service.labelsFor("orders", CLIENT, RegularSequence.seq(2)).labels());
    }

    @Test
    void sourceByNameThenStreamLive() throws Exception {
        append("OrderPlaced", "order", "1", null);
        append("OrderShipped", "order", "1", null);

        // Only event 1 matches both the name OrderShipped and tag order=1; the source then ends
        // with a marker equal to the head, 2.
        List<SourceResult> sourced = Flux.from(service.source("orders", CLIENT, Set.of(criterion("OrderShipped", "order", "1")),
                                                              RegularSequence.seq(0)))
                                         .collectList().block(Duration.ofSeconds(10));
        assertEquals(2, sourced.size());
        assertEquals(1, ((SourceResult.SourcedEvent) sourced.get(0)).event().sequence().value());
        assertEquals(2, ((SourceResult.EndOfSource) sourced.get(1)).consistencyMarker().value());

        // A null name matches any name and no stored event has tag order=2, so the only event the
        // stream can deliver is the append below; subscribe opens the stream before that append,
        // and cache lets block read this subscription's result instead of subscribing again.
        Mono<List<SequencedEvent>> live = Flux.from(service.stream("orders", CLIENT,
                                                                   Set.of(criterion(null, "order", "2")),
                                                                   RegularSequence.seq(0)))
                                              .take(1).collectList().cache();
        live.subscribe();
        append("OrderPlaced", "order", "2", null);
        assertEquals("OrderPlaced", live.block(Duration.ofSeconds(10)).getFirst().event().name());
    }

    @Test
    void addAndRemoveTagsOfAStoredEvent() throws Exception {
        append("OrderPlaced", "order", "1", null);
        Label region = new Label.SimpleLabel("region".getBytes(), "eu".getBytes());

        // Adds region=eu to event 0 alongside its original order=1 tag.
        service.applyLabelActions("orders", CLIENT, RegularSequence.seq(0),
                                  List.of(new LabelAction.SimpleLabelAction(region.key(), region.value())))
               .get(10, TimeUnit.SECONDS);
        // The labels of event 0 are read straight away and already include region, before the
        // search index may have caught up.
        assertEquals(Set.of(new Label.SimpleLabel("order".getBytes(), "1".getBytes()), region),
                     service.labelsFor("orders", CLIENT, RegularSequence.seq(0)).labels());
        long added = System.currentTimeMillis() + 10_000; // the label index may take the addition a moment later
        // sourced counts the end marker too, so 2 means event 0 plus the marker.
        while (sourced(criterion(null, "region", "eu")).size() != 2 && System.currentTimeMillis() < added) {
            Thread.sleep(50);
        }
        assertEquals(2, sourced(criterion(null, "region", "eu")).size());

        service.applyLabelActions("orders", CLIENT, RegularSequence.seq(0),
                                  List.of(new LabelAction.SimpleLabelAction(region.key(), region.value(),
                                                                            LabelAction.Action.REMOVE, 0L)))
               .get(10, TimeUnit.SECONDS);
        assertEquals(Set.of(new Label.SimpleLabel("order".getBytes(), "1".getBytes())),
                     service.labelsFor("orders", CLIENT, RegularSequence.seq(0)).labels());
        long deadline = System.currentTimeMillis() + 10_000; // the label index may take the removal a moment later
        // After the removal only the end marker is left, so the count drops to 1.
        while (sourced(criterion(null, "region", "eu")).size() != 1 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(1, sourced(criterion(null, "region", "eu")).size());
        // Only the last two actions are checked, the add and the removal made above; the history
        // may hold earlier ones.
        List<LabelAction> history = service.getLabelActions("orders", RegularSequence.seq(0));
        assertEquals(List.of(LabelAction.Action.ADD, LabelAction.Action.REMOVE),
                     history.subList(history.size() - 2, history.size()).stream().map(LabelAction::action).toList());

        // With one event stored the head is 1, so sequence 1 lies past it and the label action
        // fails with OutOfBoundsException.
        ExecutionException beyondHead = assertThrows(ExecutionException.class, () -> service.applyLabelActions(
                "orders", CLIENT, RegularSequence.seq(1),
                List.of(new LabelAction.SimpleLabelAction(region.key(), region.value()))).get(10, TimeUnit.SECONDS));
        assertInstanceOf(OutOfBoundsException.class, beyondHead.getCause());
    }

    @Test
    void aggregateEventsThroughTheGrpcServiceAndTheDcbDispatcher() throws Exception {
        String name = InProcessServerBuilder.generateName();
        // The gRPC event store service is backed by the DCB dispatcher over this service, with the
        // context always orders and a fixed authenticated user.
        Server server = InProcessServerBuilder.forName(name)
                                              .addService(new io.obrelia.axonserver.grpc.EventStoreService(
                                                      new DcbEventDispatcher(service, mock(SnapshotStoreService.class)),
                                                      () -> "orders",
                                                      () -> new UsernamePasswordAuthenticationToken("user", null)))
                                              .build().start();
        ManagedChannel channel = InProcessChannelBuilder.forName(name).build();
        try {
            // Aggregate sequence numbers 0 and 1 of order-1 are stored as two events.
            assertTrue(EventStoreServiceTest.append(channel, aggregateEvent(0, "OrderPlaced"),
                                                    aggregateEvent(1, "OrderShipped")).getSuccess());
            List<io.obrelia.axonserver.grpc.event.Event> read = new ArrayList<>();
            // The blocking stub returns an iterator, drained into the list in stored order.
            EventStoreGrpc.newBlockingStub(channel)
                          .listAggregateEvents(GetAggregateEventsRequest.newBuilder().setAggregateId("order-1").build())
                          .forEachRemaining(read::add);
            assertEquals(List.of("OrderPlaced", "OrderShipped"),
                         read.stream().map(e -> e.getPayload().getType()).toList());
            assertEquals("Order", read.getFirst().getAggregateType());
            // an append that was not built on the aggregate's last event is refused by the store's condition
            assertThrows(StatusRuntimeException.class,
                         () -> EventStoreServiceTest.append(channel, aggregateEvent(1, "OrderPaid")));
            // A head still at 2 shows the refused append stored nothing.
            assertEquals(2, service.head("orders", CLIENT).value());
        } finally {
            channel.shutdownNow();
            server.shutdownNow();
        }
    }

    @Test
    void queryEventsThroughTheDcbSearch() throws Exception {
        append("OrderPlaced", "order", "1", null);
        append("OrderShipped", "order", "1", null);
        EventStoreSearchRegistry registry = new EventStoreSearchRegistry();
        // The search registers itself with the registry when constructed, so the object need not
        // be kept.
        new DcbEventStoreSearch(registry, service, mock(SnapshotStoreService.class));

        // An empty query selects every event; the timeout and the null last argument are passed as
        // given.
        List<QueryEventsResponse> responses = registry.queryEvents("orders", QueryEventsRequest.newBuilder().build(),
                                                                   Duration.ofSeconds(10), null)
                                                      .collectList().block(Duration.ofSeconds(20));
        assertEquals(DcbEventExpressionResult.COLUMN_NAMES,
                     responses.getFirst().getColumns().getColumnList());
        // Rows carry each event's sequence in the token column, 0 and 1 here; responses without a
        // row, such as the column header and the completion, are skipped.
        assertEquals(List.of(0L, 1L), responses.stream().filter(QueryEventsResponse::hasRow)
                                               .map(r -> r.getRow().getValuesMap().get("token").getNumberValue())
                                               .toList());
        assertTrue(responses.getLast().hasFilesCompleted());
    }

    @Test
    void aDcbSearchFromBeyondTheHeadCompletesEmpty() {
        EventStoreSearchRegistry registry = new EventStoreSearchRegistry();
        new DcbEventStoreSearch(registry, service, mock(SnapshotStoreService.class));

        // With the head at 2, token >= 5 matches nothing, so only the completion response comes
        // back, without even a column header.
        List<QueryEventsResponse> responses = registry.queryEvents("orders", QueryEventsRequest.newBuilder()
                                                                                               .setQuery("token >= 5")
                                                                                               .build(),
                                                                   Duration.ofSeconds(10), null)
                                                      .collectList().block(Duration.ofSeconds(20));
        assertEquals(1, responses.size());
        assertTrue(responses.getFirst().hasFilesCompleted());
    }

    private static io.obrelia.axonserver.grpc.event.Event aggregateEvent(long sequence, String type) {
        // All events share aggregate order-1 of type Order, the message id adds System.nanoTime()
        // to the type so each is unique, and the payload type carries the event name that the
        // read-back checks.
        return io.obrelia.axonserver.grpc.event.Event.newBuilder()
                                                      .setAggregateType("Order").setAggregateIdentifier("order-1")
                                                      .setAggregateSequenceNumber(sequence)
                                                      .setMessageIdentifier(type + System.nanoTime())
                                                      .setTimestamp(System.currentTimeMillis())
                                                      .setPayload(SerializedObject.newBuilder().setType(type))
                                                      .build();
    }

    private List<SourceResult> sourced(TagsAndNameCriterion criterion) {
        // Reads from sequence 0 to the head, so the list ends with the end-of-source marker.
        return Flux.from(service.source("orders", CLIENT, Set.of(criterion), RegularSequence.seq(0)))
                   .collectList().block(Duration.ofSeconds(10));
    }

    private Sequence append(String name, String key, String value, ConsistencyCondition condition) throws Exception {
        // Each append is a one-event transaction: an id of the name plus System.nanoTime(), the
        // current time, the name as both event name and payload, and one tag built from key and
        // value.
        EventStoreService.AppendTransaction transaction = service.startTransaction("orders", CLIENT);
        transaction.append(new LabeledEvent.SimpleLabeledEvent(
                new Event.SimpleEvent(name + System.nanoTime(), System.currentTimeMillis(), name, "1",
                                      name.getBytes(), Map.of()),
                List.of(new LabelAction.SimpleLabelAction(key.getBytes(), value.getBytes()))));
        // Without a condition the append is unconditional.
        if (condition != null) {
            transaction.condition(condition);
        }
        // Waits up to 10 seconds for the assigned sequence; a refused condition surfaces as an
        // ExecutionException wrapping the cause.
        return transaction.commit().get(10, TimeUnit.SECONDS);
    }

    /**
     * A criterion with one tag, and with a name only when one is given; an empty name matches
     * events of any name, as the tag searches above rely on.
     */
    private static TagsAndNameCriterion criterion(String name, String key, String value) {
        return new TagsAndNameCriterion() {
            @Override
            public Set<Label> labels() {
                return Set.of(new Label.SimpleLabel(key.getBytes(), value.getBytes()));
            }

            @Override
            public Optional<String> name() {
                return Optional.ofNullable(name);
            }
        };
    }

    /**
     * A condition over events from the marker on that match the one criterion.
     */
    private static ConsistencyCondition condition(long marker, String name, String key, String value) {
        return new ConsistencyCondition() {
            @Override
            public Sequence consistencyMarker() {
                return RegularSequence.seq(marker);
            }

            @Override
            public Set<TagsAndNameCriterion> criteria() {
                return Set.of(criterion(name, key, value));
            }
        };
    }

    /**
     * Hands the service's registration listener to the test, which registers the context as the cluster would.
     */
    private static class Registration implements ContextRegistration {

        /**
         * Set when the service registers its callback during construction; registerContext invokes
         * it to add a context.
         */
        BiConsumer<Context, InitOptions> listener;

        @Override
        public void onContextRegistered(BiConsumer<Context, InitOptions> onContextRegistered) {
            listener = onContextRegistered;
        }

        /**
         * Purge, creation and deregistration callbacks are ignored, and every context is reported
         * as primary.
         */
        @Override
        public void onContextPurged(Function<String, Mono<Void>> onContextPurged) {
        }

        @Override
        public void onContextCreated(Consumer<Context> onContextCreated) {
        }

        @Override
        public Role roleForContext(String contextName) {
            return Role.PRIMARY;
        }

        @Override
        public void onContextDeregistered(BiConsumer<Context, Boolean> onContextDeregistered) {
        }
    }
}
