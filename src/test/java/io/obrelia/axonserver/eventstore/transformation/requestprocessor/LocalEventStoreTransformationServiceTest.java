/*
 * Runs the transformation service against a real Spring context with an in-memory H2 database, JPA
 * repositories for transformations, event store states and per-node applied and compacted states,
 * and a file-backed transformation entry store. As in the clustered test, a fake replicator
 * dispatches each appended entry synchronously to the matching log entry consumers, which here
 * include replace, delete, mark-applied and mark-compacted consumers. The whole request path
 * therefore runs on the test thread, and failures surface as exceptions from block(). A
 * single-node provider reports node-1 as the only primary. The apply test adds a
 * LocalTransformationTask that polls the database on a short interval and rewrites a file-based
 * event store.
 */
package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

import io.obrelia.axonserver.UsernameAuthentication;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.cluster.Replicator;
import io.obrelia.axonserver.configuration.runtime.ContextMigrations;
import io.obrelia.axonserver.eventstore.transformation.LocalTransformationTask;
import io.obrelia.axonserver.eventstore.transformation.TransformationAction;
import io.obrelia.axonserver.eventstore.transformation.apply.LocalMarkTransformationApplied;
import io.obrelia.axonserver.eventstore.transformation.compact.LocalMarkEventStoreCompacted;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService.Transformation;
import io.obrelia.axonserver.eventstore.transformation.cluster.ClusteredEventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.ApplyTransformationLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.CancelTransformationLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.DeleteEventLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.MarkEventStoreCompactedLocallyLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.MarkTransformationAppliedLocallyLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.ReplaceEventLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.ReplicatingNodesProvider;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.StartTransformationLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.JpaAppliedClusterNodeStore;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.TransformationAppliedStateJpa;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.TransformationAppliedStateRepository;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.markapplied.ClusteredMarkTransformationApplied;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.ClusteredMarkEventStoreCompacted;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateJpa;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateRepository;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.JpaCompactedClusterNodeStore;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreStateJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreStateRepository;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationRepository;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.event.GetAggregateEventsRequest;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.EventStoreFactory;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.LocalEventStoreTest;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBProperties;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.obrelia.axonserver.localstorage.transaction.StorageTransactionManager;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.data.jpa.autoconfigure.DataJpaRepositoriesAutoConfiguration;
import org.springframework.boot.hibernate.autoconfigure.HibernateJpaAutoConfiguration;
import org.springframework.boot.jdbc.autoconfigure.DataSourceAutoConfiguration;
import org.springframework.boot.persistence.autoconfigure.EntityScan;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.transaction.autoconfigure.TransactionAutoConfiguration;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * Transformation requests of the clustered service go through the raft log to this node's local transformation
 * service, which keeps the transformation on the control database and its actions in the transformation's file.
 */
@SpringBootTest(classes = LocalEventStoreTransformationServiceTest.Config.class,
        properties = {"spring.datasource.url=jdbc:h2:mem:transformations", "spring.jpa.hibernate.ddl-auto=create-drop",
                "obrelia.axonserver.event.storage=target/transformations-${random.uuid}"})
class LocalEventStoreTransformationServiceTest {

    private final UsernameAuthentication alice = new UsernameAuthentication("alice");
    @Autowired
    LocalEventStoreTransformationService local;
    // Besides providing entry stores, this bean is cast to TransformationBaseStorageProvider in
    // the apply test, so the FileTransformationEntryStoreProvider imported by Config must
    // implement both.
    @Autowired
    TransformationEntryStoreProvider entryStores;
    @Autowired
    EventStoreTransformationRepository transformations;
    @Autowired
    EventStoreStateRepository states;
    @Autowired
    TransformationAppliedStateRepository appliedStates;
    @Autowired
    CompactedEventStoreStateRepository compactedStates;
    // A new folder per test; only the apply test uses it, for event segments and, under s,
    // snapshots.
    @TempDir
    File folder;
    private EventStoreTransformationService service;
    private Replicator log;

    @BeforeEach
    void setUp() {
        // Every context is reported as replicated by node-1 alone, as primary, and the apply test
        // reports marks as node-1 too, so node-1 is the only node whose applied or compacted mark
        // is recorded.
        ReplicatingNodesProvider thisNode = context -> Flux.just(new ReplicatingNodesProvider.Node() {
            @Override
            public String id() {
                return "node-1";
            }

            @Override
            public Role role() {
                return Role.PRIMARY;
            }
        });
        // The mocked ContextMigrations returns an empty Optional for any context, so no start is
        // refused for migration here.
        List<LogEntryConsumer> consumers = List.of(new StartTransformationLogEntryConsumer(local,
                                                                                           mock(ContextMigrations.class)),
                                                   new ReplaceEventLogEntryConsumer(local),
                                                   new DeleteEventLogEntryConsumer(local),
                                                   new CancelTransformationLogEntryConsumer(local),
                                                   new ApplyTransformationLogEntryConsumer(local),
                                                   new MarkTransformationAppliedLocallyLogEntryConsumer(
                                                           new LocalMarkTransformationApplied(transformations, states),
                                                           new JpaAppliedClusterNodeStore(appliedStates, thisNode,
                                                                                          transformations)),
                                                   new MarkEventStoreCompactedLocallyLogEntryConsumer(
                                                           new JpaCompactedClusterNodeStore(compactedStates, thisNode,
                                                                                            states),
                                                           new LocalMarkEventStoreCompacted(states)));
        log = serializedObject -> {
            Entry entry = Entry.newBuilder().setSerializedObject(serializedObject).build();
            // One try spans the loop, so the first failing consumer stops the rest and the append
            // fails with its exception.
            try {
                for (LogEntryConsumer consumer : consumers) {
                    if (consumer.entryType().equals(serializedObject.getType())) {
                        consumer.consumeLogEntry("group", entry);
                    }
                }
                return CompletableFuture.completedFuture(AppendEntryResponse.getDefaultInstance());
            } catch (Exception e) {
                return CompletableFuture.failedFuture(e);
            }
        };
        service = new ClusteredEventStoreTransformationService(local, context -> Mono.just(log));
    }

    @Test
    void eventsReplacedAndDeletedThenApplied() {
        Event replacement = Event.newBuilder().setAggregateIdentifier("order-1").setMessageIdentifier("new").build();
        // The last number given to replaceEvent and deleteEvent is the sequence of the action
        // before it, -1 for the first; this chain records the replace as action 0 and the delete
        // as action 1.
        service.start("t-1", "orders", "fix a typo", alice).block();
        service.replaceEvent("orders", "t-1", 5, replacement, -1, alice).block();
        service.deleteEvent("orders", "t-1", 7, 0, alice).block();
        // 1 is the sequence of the last action to apply; it is kept as lastSequence, along with
        // the requesting user.
        service.startApplying("orders", "t-1", 1, alice).block();

        // orders has only t-1, so the first item is that transformation; it stays APPLYING because
        // no task runs the apply in this test.
        Transformation transformation = service.transformations("orders", alice).blockFirst();
        assertEquals(Transformation.Status.APPLYING, transformation.status());
        assertEquals(Optional.of(1L), transformation.lastSequence());
        assertEquals(Optional.of("alice"), transformation.applyRequester());
        // Actions are read back from the file entry store from sequence 0 and parsed as
        // TransformationAction payloads.
        List<TransformationEntry> actions = entryStores.provide("orders", "t-1")
                                                       .flatMapMany(store -> store.readFrom(0))
                                                       .collectList().block();
        assertEquals(List.of(0L, 1L), actions.stream().map(TransformationEntry::sequence).toList());
        assertEquals(replacement, parse(actions.get(0)).getReplaceEvent().getEvent());
        assertEquals(7, parse(actions.get(1)).getDeleteEvent().getToken());
    }

    @Test
    void actionsOutOfOrderAndASecondTransformationAreRefused() {
        service.start("t-2", "payments", "first", alice).block();
        // A second start on a context with an active transformation is refused.
        assertThrows(NonTransientApplyExecutionException.class,
                     () -> service.start("t-3", "payments", "second", alice).block());
        // Previous sequence 4 is refused because no action exists yet; -1 is the value a first
        // action must give.
        assertThrows(NonTransientApplyExecutionException.class,
                     () -> service.deleteEvent("payments", "t-2", 3, 4, alice).block());
        service.deleteEvent("payments", "t-2", 3, -1, alice).block();
        // The previous sequence 0 is now right, yet repeating token 3 is refused.
        assertThrows(NonTransientApplyExecutionException.class,
                     () -> service.deleteEvent("payments", "t-2", 3, 0, alice).block());

        service.cancel("payments", "t-2", alice).block();
        // Token 4 with previous sequence 0 would fit, but t-2 is cancelled, so its actions are
        // refused; a new start on the context is then allowed.
        assertThrows(NonTransientApplyExecutionException.class,
                     () -> service.deleteEvent("payments", "t-2", 4, 0, alice).block());
        service.start("t-3", "payments", "second", alice).block();
        // The listing returns t-2 before t-3.
        assertEquals(List.of(Transformation.Status.CANCELLED, Transformation.Status.ACTIVE),
                     service.transformations("payments", alice).map(Transformation::status).collectList().block());
    }

    /**
     * The task started with the server applies a transformation that is being applied to the context's event store
     * (here the segment files of the file engine) and marks it applied through the log, once every storage node has;
     * a compaction then removes its actions and is marked done through the log too.
     */
    @Test
    void appliedTransformationRewritesTheEventStoreAndCompactionRemovesItsActions() throws InterruptedException {
        LocalEventStore store = eventStore();
        // Tokens 0 to 3 hold a, b, c and d: token 1 is order-1's second event, and token 2 is
        // order-2's first.
        store.getEventStorage("shipments").store(List.of(event("order-1", 0, "a"), event("order-1", 1, "b"),
                                                      event("order-2", 0, "c"), event("order-2", 1, "d")));
        service.start("t-4", "shipments", "fix order-1, drop order-2's first event", alice).block();
        service.replaceEvent("shipments", "t-4", 1, event("order-1", 1, "fixed"), -1, alice).block();
        service.deleteEvent("shipments", "t-4", 2, 0, alice).block();
        // Last sequence 1 covers both actions, the replace at 0 and the delete at 1.
        service.startApplying("shipments", "t-4", 1, alice).block();
        // Marks are appended through the same fake log as node-1, the node the provider reports,
        // and the task polls every 50 ms.
        LocalTransformationTask task = new LocalTransformationTask(
                transformations, states, new LocalEventStoreTransformers(store, transformations, entryStores,
                                                                         (TransformationBaseStorageProvider) entryStores),
                new ClusteredMarkTransformationApplied(appliedStates, context -> Mono.just(log), () -> "node-1"),
                new ClusteredMarkEventStoreCompacted(context -> Mono.just(log), () -> "node-1"), Duration.ofMillis(50));
        task.start();
        // The finally block stops the polling task and cleans up the store even when an assertion
        // fails.
        try {
            // The apply run is over once the context's state is back to IDLE.
            awaitIdle("shipments");
            assertEquals(Transformation.Status.APPLIED,
                         service.transformations("shipments", alice).blockLast().status());
            List<String> messages = new ArrayList<>();
            try (EventStorageEngine.CloseableIterator<SerializedEventWithToken> events =
                         store.getEventStorage("shipments").getGlobalIterator(0)) {
                // The global iterator reads every stored event from token 0; try-with-resources
                // closes it before the next read.
                events.forEachRemaining(event -> messages.add(event.getEvent().getMessageIdentifier()));
            }
            // The replaced event reads back as fixed, while the deleted token still appears in the
            // global stream under its message id c; only the aggregate read of order-2 below
            // leaves it out, returning just d.
            assertEquals(List.of("a", "fixed", "c", "d"), messages);
            assertEquals(List.of("d"), store.aggregateEvents("shipments", null, GetAggregateEventsRequest.newBuilder()
                                                                                 .setAggregateId("order-2").build())
                                            .map(SerializedEvent::getMessageIdentifier).collectList().block());

            // Compaction is started on the local service directly, not through the log; once the
            // state is IDLE again, the actions of t-4 are gone.
            local.startCompacting("c-1", "shipments", alice).block();
            awaitIdle("shipments");
            assertEquals(List.of(), entryStores.provide("shipments", "t-4").flatMapMany(s -> s.readFrom(0))
                                               .collectList().block());
        } finally {
            task.stop();
            store.cleanup();
        }
    }

    private void awaitIdle(String context) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 seconds, while a state row exists and is not
        // IDLE; a missing row also ends the loop, and orElseThrow below then fails the test.
        for (int i = 0; i < 200 && states.findById(context).map(EventStoreStateJpa::state)
                                         .filter(state -> state != EventStoreStateJpa.State.IDLE).isPresent(); i++) {
            Thread.sleep(50);
        }
        assertEquals(EventStoreStateJpa.State.IDLE, states.findById(context).orElseThrow().state());
    }

    private LocalEventStore eventStore() {
        StorageProperties properties = new StorageProperties();
        properties.setStorage(folder.getPath());
        properties.setSegmentSize(40);
        StorageProperties snapshots = new StorageProperties();
        snapshots.setStorage(folder.getPath() + "/s");
        // Every context gets its own event and snapshot engine from LocalEventStoreTest.engine,
        // and every engine gets a mocked transaction manager.
        LocalEventStore store = new LocalEventStore(new EventStoreFactory() {
            @Override
            public EventStorageEngine createEventStorageEngine(String context) {
                return LocalEventStoreTest.engine(new EventTypeContext(context, EventType.EVENT), properties);
            }

            @Override
            public EventStorageEngine createSnapshotStorageEngine(String context) {
                return LocalEventStoreTest.engine(new EventTypeContext(context, EventType.SNAPSHOT), snapshots);
            }
        }, engine -> mock(StorageTransactionManager.class));
        store.initContext("shipments", false);
        return store;
    }

    private static Event event(String aggregateId, long sequence, String messageId) {
        return Event.newBuilder().setAggregateIdentifier(aggregateId).setAggregateSequenceNumber(sequence)
                    .setAggregateType("Order").setMessageIdentifier(messageId).build();
    }

    private static TransformationAction parse(TransformationEntry entry) {
        try {
            // A parse failure becomes unchecked so the helper can be called inside assertions.
            return TransformationAction.parseFrom(entry.payload());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void taskTriesAgainAtTheNextIntervalAfterAFailedRead() {
        EventStoreTransformationRepository failingOnce = mock(EventStoreTransformationRepository.class);
        // The first poll throws, and every later one finds nothing applying.
        when(failingOnce.findAllByStatus(EventStoreTransformationJpa.Status.APPLYING))
                .thenThrow(new IllegalStateException("database unavailable")).thenReturn(List.of());
        // The transformers and mark services are left null, since a poll that finds nothing
        // applying has no work for them.
        LocalTransformationTask task = new LocalTransformationTask(failingOnce, mock(EventStoreStateRepository.class),
                                                                   null, null, null, Duration.ofMillis(20));
        task.start();
        try {
            // Two polls within two seconds show the task survived the failed first read and kept
            // its 20 ms schedule.
            verify(failingOnce, timeout(2000).atLeast(2)).findAllByStatus(EventStoreTransformationJpa.Status.APPLYING);
        } finally {
            task.stop();
        }
    }

    // Only the datasource, Hibernate, JPA repository and transaction auto-configurations are
    // loaded, with entities and repositories scanned in the packages of the three JPA classes; the
    // random UUID in the storage property gives each run its own folder under target.
    @Configuration
    @ImportAutoConfiguration({DataSourceAutoConfiguration.class, HibernateJpaAutoConfiguration.class,
            DataJpaRepositoriesAutoConfiguration.class, TransactionAutoConfiguration.class})
    @EntityScan(basePackageClasses = {EventStoreTransformationJpa.class, TransformationAppliedStateJpa.class,
            CompactedEventStoreStateJpa.class})
    @EnableJpaRepositories(basePackageClasses = {EventStoreTransformationJpa.class, TransformationAppliedStateJpa.class,
            CompactedEventStoreStateJpa.class})
    @Import({LocalEventStoreTransformationService.class, FileTransformationEntryStoreProvider.class,
            EmbeddedDBProperties.class})
    static class Config {

    }
}
