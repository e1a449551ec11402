package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

import io.obrelia.axonserver.UsernameAuthentication;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.cluster.Replicator;
import io.obrelia.axonserver.configuration.runtime.ContextMigrations;
import io.obrelia.axonserver.eventstore.transformation.TransformationAction;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService.Transformation;
import io.obrelia.axonserver.eventstore.transformation.cluster.ClusteredEventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.ApplyTransformationLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.CancelTransformationLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.DeleteEventLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.ReplaceEventLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.StartTransformationLogEntryConsumer;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationJpa;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBProperties;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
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

import reactor.core.publisher.Mono;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;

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
    @Autowired
    TransformationEntryStoreProvider entryStores;
    private EventStoreTransformationService service;

    @BeforeEach
    void setUp() {
        List<LogEntryConsumer> consumers = List.of(new StartTransformationLogEntryConsumer(local,
                                                                                           mock(ContextMigrations.class)),
                                                   new ReplaceEventLogEntryConsumer(local),
                                                   new DeleteEventLogEntryConsumer(local),
                                                   new CancelTransformationLogEntryConsumer(local),
                                                   new ApplyTransformationLogEntryConsumer(local));
        Replicator log = serializedObject -> {
            Entry entry = Entry.newBuilder().setSerializedObject(serializedObject).build();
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
        service.start("t-1", "orders", "fix a typo", alice).block();
        service.replaceEvent("orders", "t-1", 5, replacement, -1, alice).block();
        service.deleteEvent("orders", "t-1", 7, 0, alice).block();
        service.startApplying("orders", "t-1", 1, alice).block();

        Transformation transformation = service.transformations("orders", alice).blockFirst();
        assertEquals(Transformation.Status.APPLYING, transformation.status());
        assertEquals(Optional.of(1L), transformation.lastSequence());
        assertEquals(Optional.of("alice"), transformation.applyRequester());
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
        assertThrows(NonTransientApplyExecutionException.class,
                     () -> service.start("t-3", "payments", "second", alice).block());
        assertThrows(NonTransientApplyExecutionException.class,
                     () -> service.deleteEvent("payments", "t-2", 3, 4, alice).block());
        service.deleteEvent("payments", "t-2", 3, -1, alice).block();
        assertThrows(NonTransientApplyExecutionException.class,
                     () -> service.deleteEvent("payments", "t-2", 3, 0, alice).block());

        service.cancel("payments", "t-2", alice).block();
        assertThrows(NonTransientApplyExecutionException.class,
                     () -> service.deleteEvent("payments", "t-2", 4, 0, alice).block());
        service.start("t-3", "payments", "second", alice).block();
        assertEquals(List.of(Transformation.Status.CANCELLED, Transformation.Status.ACTIVE),
                     service.transformations("payments", alice).map(Transformation::status).collectList().block());
    }

    private static TransformationAction parse(TransformationEntry entry) {
        try {
            return TransformationAction.parseFrom(entry.payload());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Configuration
    @ImportAutoConfiguration({DataSourceAutoConfiguration.class, HibernateJpaAutoConfiguration.class,
            DataJpaRepositoriesAutoConfiguration.class, TransactionAutoConfiguration.class})
    @EntityScan(basePackageClasses = EventStoreTransformationJpa.class)
    @EnableJpaRepositories(basePackageClasses = EventStoreTransformationJpa.class)
    @Import({LocalEventStoreTransformationService.class, FileTransformationEntryStoreProvider.class,
            EmbeddedDBProperties.class})
    static class Config {

    }
}
