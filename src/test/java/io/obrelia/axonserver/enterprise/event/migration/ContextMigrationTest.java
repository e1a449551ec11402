/*
 * Boots a small Spring context in which the real migration components run over an in-memory H2
 * database through JPA repositories. The event store, the migrators, the segment sealer, the
 * concurrency manager, the store manager and the raft config factory are Mockito mocks. A
 * replicator bean applies each log entry at once to the matching LogEntryConsumer beans. The tests
 * drive LocalContextMigrationController and then poll the persisted per-node status, because the
 * runner finishes its work after the request's future completes. All the beans are singletons
 * shared by every test, so a test resets or restubs the mocks it relies on.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.common.jpa.PluginPackageJpa;
import io.obrelia.axonserver.configuration.runtime.ContextMigrationNodes.Status;
import io.obrelia.axonserver.configuration.runtime.ContextMigrations;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.configuration.runtime.jpa.ContextMigrationsJpa;
import io.obrelia.axonserver.configuration.runtime.jpa.ContextsJpa;
import io.obrelia.axonserver.configuration.runtime.jpa.RuntimeConfigurationFactoryJpa;
import io.obrelia.axonserver.configuration.runtime.jpa.TaskJpa;
import io.obrelia.axonserver.enterprise.cluster.manager.EventStoreManager;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigService;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;
import io.obrelia.axonserver.grpc.internal.MigrationStatusInfo;
import io.obrelia.axonserver.localstorage.MigrationAwareEventStore;
import io.obrelia.axonserver.localstorage.MigrationPossible;
import io.obrelia.axonserver.replication.ReplicatorProvider;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.data.jpa.autoconfigure.DataJpaRepositoriesAutoConfiguration;
import org.springframework.boot.hibernate.autoconfigure.HibernateJpaAutoConfiguration;
import org.springframework.boot.jdbc.autoconfigure.DataSourceAutoConfiguration;
import org.springframework.boot.persistence.autoconfigure.EntityScan;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.transaction.autoconfigure.TransactionAutoConfiguration;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import reactor.core.publisher.Mono;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.*;

/**
 * A context migrated to DCB on a single node: the prepare and complete requests go through the replication log to
 * the node's runner, which copies the events and reports its status through the log; once every node has completed,
 * the finisher switches the context to DCB.
 */
@SpringBootTest(classes = ContextMigrationTest.Config.class,
        properties = {"spring.datasource.url=jdbc:h2:mem:migrations", "spring.jpa.hibernate.ddl-auto=create-drop"})
class ContextMigrationTest {

    // Entry point for the prepare, complete, status and delete requests that the tests send
    // through the replication log.
    @Autowired
    LocalContextMigrationController controller;
    @Autowired
    Contexts contexts;
    @Autowired
    RuntimeConfigurationFactory factory;
    @Autowired
    ContextMigrations migrations;
    @Autowired
    EventMigrator eventMigrator;
    // This mock allows every context to migrate unless a test restubs canMigrate for a given
    // context.
    @Autowired
    MigrationAwareEventStore eventStore;
    @Autowired
    MessagingPlatformConfiguration configuration;
    // This mock uses deep stubs, so getRaftConfigService returns the same inner mock on each call,
    // and a test can stub that mock.
    @Autowired
    RaftConfigServiceFactory raftConfigServiceFactory;
    @Autowired
    EventStoreManager eventStoreManager;
    @Autowired
    MigrationConcurrencyManager concurrencyManager;

    @Test
    void contextIsMigratedAndSwitchedToDcb() throws InterruptedException {
        // The context must exist before a prepare request, since a prepare for an unknown context
        // is refused.
        contexts.save(factory.context("orders", "orders"));
        // The reset clears stubs and recorded calls that other tests left on the shared mock.
        reset(eventMigrator);
        // The migrator reports 41 as the last event it copied, and the status check below expects
        // that number back.
        doReturn(41L).when(eventMigrator).migrateEvents(any(), any());

        // join only waits for the request to pass through the log, while the runner keeps working,
        // so the status is polled afterwards.
        controller.prepareMigration("orders", false, false).join();
        awaitStatus("orders", Status.PREPARED);
        assertEquals(41L, controller.migrationStatus("orders").join().getLastEvent());

        controller.completeMigration("orders").join();
        awaitStatus("orders", Status.APPLIED);
        assertEquals(Optional.of(true), contexts.isDcbContext("orders"));
        // Two calls in all across prepare and complete.
        verify(eventMigrator, times(2)).migrateEvents(any(), any());
        verify(eventMigrator).completeEventMigration(any());
    }

    @Test
    void migrationIsRefusedUntilItsPreconditionsHold() throws InterruptedException {
        contexts.save(factory.context("payments", "payments"));
        // With canMigrate false, the prepare request fails and join throws a CompletionException.
        when(eventStore.canMigrate("payments")).thenReturn(new MigrationPossible(false, "open segment"));
        assertThrows(CompletionException.class, () -> controller.prepareMigration("payments", false, false).join());
        assertThrows(CompletionException.class, () -> controller.prepareMigration("unknown", false, false).join());
        // Neither refused request left a migration behind, so there is no status for "payments".
        assertNull(controller.migrationStatus("payments").join());

        // Migration is allowed again, but copying the events now throws, so the runner fails on
        // its own thread.
        when(eventStore.canMigrate("payments")).thenReturn(new MigrationPossible(true, ""));
        reset(eventMigrator);
        doThrow(new IllegalStateException("disk full")).when(eventMigrator).migrateEvents(any(), any());
        controller.prepareMigration("payments", false, false).join();
        // timeout waits for the runner's asynchronous call instead of checking at once.
        verify(eventMigrator, timeout(5000)).migrateEvents(any(), any());
        // After the failure the node's status stays PREPARING.
        assertEquals(Status.PREPARING.name(), controller.migrationStatus("payments").join().getStatus());
        // A complete request is refused while this node is still PREPARING.
        assertThrows(CompletionException.class, () -> controller.completeMigration("payments").join());

        // The row is removed asynchronously, hence awaitNoMigration; the migrator's
        // cancelMigration is still called for the context.
        controller.deleteMigration("payments").join();
        awaitNoMigration("payments");
        verify(eventMigrator).cancelMigration("payments");
    }

    @Test
    void contextIsStartedAndReleasedWhenTheSwitchCannotReachTheAdminGroup() throws InterruptedException {
        contexts.save(factory.context("invoices", "invoices"));
        reset(eventMigrator);
        RaftConfigService raftConfigService = raftConfigServiceFactory.getRaftConfigService();
        // Only "invoices" is affected, and the call goes through the shared deep-stubbed service.
        doThrow(new IllegalStateException("no leader")).when(raftConfigService).updateContextToDcb("invoices");

        controller.prepareMigration("invoices", false, false).join();
        awaitStatus("invoices", Status.PREPARED);
        controller.completeMigration("invoices").join();
        // The switch fails, yet the node's status still reaches APPLIED.
        awaitStatus("invoices", Status.APPLIED);
        // Even on that failure the context is started again and its concurrency ticket released;
        // both happen asynchronously, hence the timeouts.
        verify(eventStoreManager, timeout(5000)).startContext(argThat(c -> c.getName().equals("invoices")), any());
        verify(concurrencyManager, timeout(5000)).releaseTicket("invoices");
    }

    // Polls this node's status, keyed by the configured node name, up to 100 times at 100 ms,
    // about 10 seconds. The final assertion then reports the expected and actual status if it
    // never arrived.
    private void awaitStatus(String context, Status status) throws InterruptedException {
        for (int i = 0; i < 100 && migrations.status(context, configuration.getName()) != status; i++) {
            Thread.sleep(100);
        }
        assertEquals(status, migrations.status(context, configuration.getName()));
    }

    // Uses the same polling bounds as awaitStatus, waiting until no migration row for the context
    // is left.
    private void awaitNoMigration(String context) throws InterruptedException {
        for (int i = 0; i < 100 && migrations.findById(context).isPresent(); i++) {
            Thread.sleep(100);
        }
        assertTrue(migrations.findById(context).isEmpty());
    }

    // Only the auto-configuration needed for JPA over H2 is imported, and the regex limits
    // repository scanning to three repositories.
    @Configuration
    @ImportAutoConfiguration({DataSourceAutoConfiguration.class, HibernateJpaAutoConfiguration.class,
            DataJpaRepositoriesAutoConfiguration.class, TransactionAutoConfiguration.class})
    @EntityScan(basePackageClasses = {TaskJpa.class, PluginPackageJpa.class})
    @EnableJpaRepositories(basePackageClasses = TaskJpa.class,
            includeFilters = @ComponentScan.Filter(type = FilterType.REGEX,
                    pattern = ".*\\.(ReplicationGroupContext|ContextMigration|ContextMigrationNodes)Repository"))
    @Import({ContextsJpa.class, RuntimeConfigurationFactoryJpa.class, ContextMigrationsJpa.class,
            MigrationStatusCollector.class, MigrationSerializer.class, MigrationReplicationSupport.class,
            MigrationRunner.class, LocalContextMigrationController.class, MigrationPreconditionsChecker.class,
            MigrationFinisher.class, DefaultContextMarker.class, MigrationLogEntryConsumers.class})
    static class Config {

        @Bean
        MessagingPlatformConfiguration messagingPlatformConfiguration() {
            // The name of this configuration is the node name that awaitStatus uses for its status
            // lookups.
            return new MessagingPlatformConfiguration();
        }

        /**
         * The replication log of a single node: each entry is applied at once by the consumers of its type.
         */
        @Bean
        ReplicatorProvider replicatorProvider(ApplicationContext applicationContext) {
            // The replicator ignores which context it is asked for and returns an appender that
            // handles each serialized object at once.
            return context -> Mono.just(serializedObject -> {
                Entry entry = Entry.newBuilder().setSerializedObject(serializedObject).build();
                try {
                    // Consumers are looked up for each entry. Every consumer whose entryType
                    // equals the object's type gets the entry, so none or several may run.
                    for (LogEntryConsumer consumer : applicationContext.getBeansOfType(LogEntryConsumer.class)
                                                                       .values()) {
                        if (consumer.entryType().equals(serializedObject.getType())) {
                            consumer.consumeLogEntry(context, entry);
                        }
                    }
                    return CompletableFuture.completedFuture(AppendEntryResponse.getDefaultInstance());
                } catch (Exception e) {
                    // An exception from a consumer comes back as a failed future, so the
                    // controller's join surfaces it as a CompletionException.
                    return CompletableFuture.failedFuture(e);
                }
            });
        }

        @Bean
        MigrationAwareEventStore migrationAwareEventStore() {
            MigrationAwareEventStore eventStore = mock(MigrationAwareEventStore.class);
            when(eventStore.canMigrate(any())).thenReturn(new MigrationPossible(true, ""));
            return eventStore;
        }

        @Bean
        EventMigrator eventMigrator() {
            return mock(EventMigrator.class);
        }

        @Bean
        SnapshotMigrator snapshotMigrator() {
            SnapshotMigrator snapshotMigrator = mock(SnapshotMigrator.class);
            // migrateSnapshots returns -1 for any arguments.
            when(snapshotMigrator.migrateSnapshots(any(), anyLong(), any())).thenReturn(-1L);
            return snapshotMigrator;
        }

        @Bean
        SegmentSealer segmentSealer() {
            return mock(SegmentSealer.class);
        }

        @Bean
        MigrationConcurrencyManager migrationConcurrencyManager() {
            MigrationConcurrencyManager manager = mock(MigrationConcurrencyManager.class);
            // With ensureTicket always true, the runner is never held back waiting for a ticket.
            when(manager.ensureTicket(any())).thenReturn(true);
            return manager;
        }

        @Bean
        EventStoreManager eventStoreManager() {
            return mock(EventStoreManager.class);
        }

        @Bean
        RaftConfigServiceFactory raftConfigServiceFactory() {
            return mock(RaftConfigServiceFactory.class, RETURNS_DEEP_STUBS);
        }
    }
}
