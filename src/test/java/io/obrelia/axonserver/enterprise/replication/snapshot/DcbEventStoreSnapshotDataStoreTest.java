/*
 * Checks DcbEventStoreSnapshotDataStore by copying DCB events from a leader's event store to a
 * follower's. Both are real MultiContextEventStoreService instances on disk under a temporary
 * folder, and each has its own in-memory replication sequence head store. The leader gets three
 * labeled events and a head pair. The follower already holds the first event, and the mocked
 * SnapshotContext asks for events from sequence 1. The leader's store streams its objects, the
 * follower's store applies each one as it arrives, and the test then checks the follower's head,
 * its events in order, the labels of the last event and the copied head pair.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.cluster.manager.InitOptions;
import io.obrelia.axonserver.enterprise.event.ClientDetails;
import io.obrelia.axonserver.enterprise.event.ContextEventStoreFactory;
import io.obrelia.axonserver.enterprise.event.EventStoreService;
import io.obrelia.axonserver.enterprise.event.FileSegmentPropertiesAdapter;
import io.obrelia.axonserver.enterprise.event.MultiContextEventStoreService;
import io.obrelia.axonserver.enterprise.event.multicontext.ContextRegistration;
import io.obrelia.axonserver.enterprise.event.replication.InMemoryReplicationSequenceHeadStore;
import io.obrelia.axonserver.enterprise.event.replication.ReplicationSequenceHeadStore;
import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.disruptor.PipelinedEventStoreFactory;
import io.obrelia.axonserver.eventstore.disruptor.RocksDBWRapper;
import io.obrelia.axonserver.eventstore.disruptor.engine.TierDefinition;
import io.obrelia.axonserver.eventstore.disruptor.pipeline.PipelineConfiguration;
import io.obrelia.axonserver.eventstore.disruptor.pipeline.PipelineMode;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.obrelia.axonserver.replication.ReplicationGroupProvider;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * A member that catches up from a snapshot gets the DCB events of the group's contexts that it lacks, with their
 * tags, and the context's replication sequence.
 */
class DcbEventStoreSnapshotDataStoreTest {

    /**
     * Each member's files go to a subfolder named after the member, so the leader and the follower
     * never share storage.
     */
    @TempDir
    Path folder;
    /**
     * Every service built by the helper is remembered so that it can be purged after the test.
     */
    private final List<MultiContextEventStoreService> services = new ArrayList<>();

    @AfterEach
    void purge() {
        // "orders" is the only context the services hold, so purging it removes everything the
        // test wrote.
        services.forEach(service -> service.purgeContext("orders"));
    }

    @Test
    void catchingUpMemberGetsEventsTagsAndReplicationSequence() throws Exception {
        // Three single-event transactions give the leader sequences 0, 1 and 2, so order "3" sits
        // at sequence 2, as the label check below expects.
        ReplicationSequenceHeadStore leaderHeads = new InMemoryReplicationSequenceHeadStore();
        MultiContextEventStoreService leader = service("leader", leaderHeads);
        for (String order : List.of("1", "2", "3")) {
            EventStoreService.AppendTransaction transaction = leader.startTransaction("orders", ClientDetails.SYSTEM);
            // Each event has the label key "order" with the order number as value, and carries the
            // number as its payload.
            transaction.append(new LabeledEvent.SimpleLabeledEvent(
                    new Event.SimpleEvent("id-" + order, System.currentTimeMillis(), "OrderPlaced", "1",
                                          order.getBytes(), Map.of()),
                    List.of(new LabelAction.SimpleLabelAction("order".getBytes(), order.getBytes()))));
            // Waiting for each commit keeps the three events in order before the next transaction
            // starts.
            transaction.commit().get();
        }
        // This pair is expected unchanged in the follower's head store after the copy.
        leaderHeads.save("orders", new ReplicationSequenceHeadStore.Pair(7, 3)).get();
        ReplicationSequenceHeadStore followerHeads = new InMemoryReplicationSequenceHeadStore();
        MultiContextEventStoreService follower = service("follower", followerHeads);
        // The follower already holds "id-1" at sequence 0, unlabeled and with its own timestamp,
        // so the snapshot only has to supply sequences 1 and 2.
        EventStoreService.AppendTransaction existing = follower.startTransaction("orders", ClientDetails.SYSTEM);
        existing.append(new LabeledEvent.SimpleLabeledEvent(new Event.SimpleEvent(
                "id-1", 1L, "OrderPlaced", "1", "1".getBytes(), Map.of()), List.of()));
        existing.commit().get();

        // The mocked context is marked DCB and is the only context of "group", the group name the
        // service's ReplicationGroupProvider reports.
        Context orders = mock(Context.class);
        when(orders.getName()).thenReturn("orders");
        when(orders.isDcbContext()).thenReturn(true);
        Contexts contexts = mock(Contexts.class);
        when(contexts.findByReplicationGroupName("group")).thenReturn(List.of(orders));
        SnapshotContext snapshotContext = mock(SnapshotContext.class);
        // The snapshot context requests events of "orders" starting at sequence 1, the first one
        // the follower lacks.
        when(snapshotContext.role()).thenReturn(Role.PRIMARY);
        when(snapshotContext.supportsReplicationGroups()).thenReturn(true);
        when(snapshotContext.fromEventSequence("orders")).thenReturn(1L);

        // Both stores share the group name and the contexts mock, but each reads or writes its own
        // service and head store.
        DcbEventStoreSnapshotDataStore leaderStore =
                new DcbEventStoreSnapshotDataStore("group", contexts, leader, leaderHeads);
        DcbEventStoreSnapshotDataStore followerStore =
                new DcbEventStoreSnapshotDataStore("group", contexts, follower, followerHeads);
        // The timeout on blockLast makes the test fail rather than hang if the stream never
        // completes.
        leaderStore.streamEventStoreData(snapshotContext)
                   .doOnNext(object -> followerStore.applySnapshotData(object, Role.PRIMARY))
                   .blockLast(Duration.ofSeconds(10));

        // A head of 3 means the follower now holds sequences 0 to 2.
        assertEquals(3, follower.head("orders", ClientDetails.SYSTEM).value());
        // An empty label set with the range 0 to 3 reads every event, so the list shows the
        // follower's own "id-1" followed by the two copied events.
        List<SequencedEvent> events = Flux.from(follower.source("orders", ClientDetails.SYSTEM, Set.of(),
                                                                RegularSequence.seq(0), RegularSequence.seq(3)))
                                          .collectList().block(Duration.ofSeconds(10));
        assertEquals(List.of("id-1", "id-2", "id-3"), events.stream().map(e -> e.event().identifier()).toList());
        // The label of sequence 2 is copied exactly from the leader's third event.
        assertEquals(Set.of(new Label.SimpleLabel("order".getBytes(), "3".getBytes())),
                     follower.labelsFor("orders", ClientDetails.SYSTEM, RegularSequence.seq(2)).labels());
        assertEquals(new ReplicationSequenceHeadStore.Pair(7, 3), followerHeads.replicationSequenceHeadPair("orders"));
    }

    /**
     * Builds a service for one member with its own files and head store, and registers "orders" on
     * it before returning.
     */
    private MultiContextEventStoreService service(String member, ReplicationSequenceHeadStore heads) {
        StorageProperties storageProperties = new StorageProperties();
        storageProperties.setSegmentSize(1024 * 1024);
        // The factory lambda creates each context's pipelined event store in
        // folder/member/context, with one local tier and a RocksDB wrapper at the same path.
        ContextEventStoreFactory factory = (group, context, role, first, last) -> {
            String primary = folder.resolve(member).resolve(context.getName()).toString();
            FileSegmentPropertiesAdapter properties = new FileSegmentPropertiesAdapter(storageProperties, primary);
            try {
                return PipelinedEventStoreFactory.create(properties,
                                                         List.of(new TierDefinition.LocalStorageTierDefinition(
                                                                 0, null, properties)),
                                                         new SimpleMeterRegistry(), group, context, first, last,
                                                         new PipelineConfiguration(PipelineMode.SEQUENTIAL, 32),
                                                         new RocksDBWRapper(primary, context.getName()),
                                                         Duration.ofMinutes(5));
            } catch (Exception e) {
                // Checked exceptions from store creation are rethrown unchecked, because the
                // factory interface cannot throw them.
                throw new IllegalStateException(e);
            }
        };
        // Captures the service's context-registration callback so the helper can fire it itself;
        // the other registration hooks are left empty.
        List<BiConsumer<Context, InitOptions>> listeners = new ArrayList<>();
        // Every context belongs to "group", and "group" holds only "orders".
        MultiContextEventStoreService service = new MultiContextEventStoreService(factory, new ReplicationGroupProvider() {
            @Override
            public String replicationGroup(String context) {
                return "group";
            }

            @Override
            public Collection<String> contexts(String replicationGroup) {
                return List.of("orders");
            }
        }, heads, new ContextRegistration() {
            @Override
            public void onContextRegistered(BiConsumer<Context, InitOptions> onContextRegistered) {
                listeners.add(onContextRegistered);
            }

            @Override
            public void onContextPurged(Function<String, Mono<Void>> onContextPurged) {
            }

            @Override
            public void onContextCreated(Consumer<Context> onContextCreated) {
            }

            @Override
            public Role roleForContext(String contextName) {
                // This node is PRIMARY for every context.
                return Role.PRIMARY;
            }

            @Override
            public void onContextDeregistered(BiConsumer<Context, Boolean> onContextDeregistered) {
            }
        });
        Context orders = mock(Context.class);
        when(orders.getName()).thenReturn("orders");
        // Firing the captured listener with the mocked "orders" context is what makes the service
        // create the event store for that context.
        listeners.forEach(listener -> listener.accept(orders, new InitOptions(false, 0, 0, Role.PRIMARY)));
        // Recorded for the purge that runs after each test.
        services.add(service);
        return service;
    }
}
