/*
 * Carries out this node's share of a context migration on one worker thread, fed by log entries,
 * so steps run in the order they were submitted. Prepare and complete steps go through runStep,
 * which brackets the work with replicated running and done statuses, or with the running status
 * plus an error. Each copy writes its event and snapshot progress back to ContextMigrations, and
 * later steps read it from there. Delete picks cleanup or cancellation from this node's stored
 * status. Incoming statuses only move forward before they are stored and announced.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.runtime.ContextMigration;
import io.obrelia.axonserver.configuration.runtime.ContextMigrationNodes;
import io.obrelia.axonserver.configuration.runtime.ContextMigrationNodes.Status;
import io.obrelia.axonserver.configuration.runtime.ContextMigrations;
import io.obrelia.axonserver.grpc.internal.LocalMigrationStatusInfo;
import io.obrelia.axonserver.grpc.internal.PrepareContextMigration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Runs the migrations of contexts on this node as the replication log asks: a prepared migration copies the events
 * (and snapshots) of the context to the new store, a completed one copies what came since while the context is
 * read-only, a deleted one is cancelled or, once applied, has its old files removed. The steps run one at a time,
 * away from the log; the status of this node after each step is replicated, and every status applied from the log
 * goes to the registered listeners.
 */
@Component
public class MigrationRunner {

    private static final Logger logger = LoggerFactory.getLogger(MigrationRunner.class);

    private final String nodeName;
    private final ContextMigrations migrations;
    private final EventMigrator eventMigrator;
    private final SnapshotMigrator snapshotMigrator;
    private final SegmentSealer segmentSealer;
    private final ContextMarker contextMarker;
    private final MigrationConcurrencyManager concurrencyManager;
    private final MigrationReplicationSupport replicationSupport;
    /**
     * Copy-on-write, so a listener can be registered while statusReported is iterating the list.
     */
    private final List<Consumer<ContextMigrationNodes>> statusListeners = new CopyOnWriteArrayList<>();
    /**
     * A single daemon thread: steps of all contexts queue in submit order, a long copy delays
     * every later step, and the thread does not keep the JVM alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(
            Thread.ofPlatform().daemon().name("context-migration").factory());

    public MigrationRunner(MessagingPlatformConfiguration configuration,
                           ContextMigrations migrations,
                           EventMigrator eventMigrator,
                           SnapshotMigrator snapshotMigrator,
                           SegmentSealer segmentSealer,
                           ContextMarker contextMarker,
                           MigrationConcurrencyManager concurrencyManager,
                           MigrationReplicationSupport replicationSupport) {
        this.nodeName = configuration.getName();
        this.migrations = migrations;
        this.eventMigrator = eventMigrator;
        this.snapshotMigrator = snapshotMigrator;
        this.segmentSealer = segmentSealer;
        this.contextMarker = contextMarker;
        this.concurrencyManager = concurrencyManager;
        this.replicationSupport = replicationSupport;
    }

    public void registerLocalStatusListener(Consumer<ContextMigrationNodes> listener) {
        statusListeners.add(listener);
    }

    /**
     * Applies a prepare request from the log: records the migration of the context and prepares it.
     */
    public void startMigration(PrepareContextMigration request) {
        // Applying the same prepare entry twice keeps the first record, including its start time
        // and progress, and only queues the prepare step again.
        if (migrations.findById(request.getContext()).isEmpty()) {
            migrations.add(new ContextMigration.DefaultContextMigration(request.getContext(),
                                                                        request.getIncludeSnapshots(),
                                                                        request.getLastSnapshotOnly(),
                                                                        System.currentTimeMillis()));
        }
        prepareMigration(request.getContext());
    }

    /**
     * Can run for a context with an existing record. If no migration is recorded, copy throws, and
     * runStep reports that as a PREPARING error.
     */
    public void prepareMigration(String context) {
        executor.execute(() -> runStep(context, Status.PREPARING, Status.PREPARED, () -> {
            // A false result aborts before anything is sealed or copied, and runStep reports it as
            // PREPARING with the error message.
            if (!concurrencyManager.ensureTicket(context)) {
                throw new IllegalStateException("Context " + context + " is locked by another operation");
            }
            segmentSealer.seal(context);
            copy(context);
        }));
    }

    public void completeMigration(String context) {
        executor.execute(() -> runStep(context, Status.COMPLETING, Status.COMPLETED, () -> {
            // The context is marked read-only before the catch-up copy. On failure runStep removes
            // the mark; on success it stays.
            contextMarker.markContextAsReadOnly(context);
            ContextMigration migration = copy(context);
            eventMigrator.completeEventMigration(migration);
            // Snapshots are finished only if the stored migration has includeSnapshots, the flag
            // taken from the prepare entry.
            if (migration.includeSnapshots()) {
                snapshotMigrator.completeSnapshotMigration(migration);
            }
        }));
    }

    public void deleteMigration(String context) {
        executor.execute(() -> {
            // Putting the constant first handles a null status: null or any other status counts as
            // not applied.
            if (Status.APPLIED.equals(migrations.status(context, nodeName))) {
                eventMigrator.removeOldFiles(context);
                snapshotMigrator.removeOldFiles(context);
            } else {
                // Not applied: both migrators cancel, then the ticket and the read-only mark are
                // released, whatever step the migration had reached.
                eventMigrator.cancelMigration(context);
                snapshotMigrator.cancelMigration(context);
                concurrencyManager.releaseTicket(context);
                contextMarker.unmarkContextAsReadOnly(context);
            }
            // The record is removed only if the file work above returns normally.
            migrations.delete(context);
        });
    }

    /**
     * Applies the status of a node from the log; a status never goes back.
     */
    public void statusReported(LocalMigrationStatusInfo info) {
        // A status for a context without a record is ignored, for example once deleteMigration has
        // removed it.
        if (migrations.findById(info.getContext()).isEmpty()) {
            return;
        }
        // An empty error string in the message means no error and becomes null. Status.valueOf
        // throws IllegalArgumentException for a name the enum lacks.
        ContextMigrationNodes status = new ContextMigrationNodes.DefaultContextMigrationNodes(
                info.getContext(), info.getNode(), Status.valueOf(info.getStatus()),
                info.getLastError().isEmpty() ? null : info.getLastError());
        // A status is stored and announced only if the stored one accepts it through canUpdateTo,
        // so listeners never see a rejected status.
        if (migrations.status(info.getContext(), info.getNode()).canUpdateTo(status.status())) {
            migrations.updateStatus(status);
            statusListeners.forEach(listener -> listener.accept(status));
        }
    }

    /**
     * Only RuntimeException is caught. An Error escapes to the executor, and no done or error
     * status is replicated for that step.
     */
    private void runStep(String context, Status running, Status done, Runnable step) {
        // The running status is replicated before the work starts, so other nodes see that the
        // step began even if it runs long.
        report(context, running, null);
        try {
            step.run();
            report(context, done, null);
        } catch (RuntimeException ex) {
            logger.warn("{}: migration step {} failed", context, running, ex);
            // Only a failed complete step undoes the read-only mark it set.
            if (running == Status.COMPLETING) {
                contextMarker.unmarkContextAsReadOnly(context);
            }
            // Reports the running status again with the message. String.valueOf turns a null
            // message into the text "null", so a failed step always carries a non-null error.
            report(context, running, String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Copies events, then snapshots bounded by the last copied event, and finally stores both end
     * positions. It returns the migration as saved after that last update.
     */
    private ContextMigration copy(String context) {
        ContextMigration migration = current(context);
        // Each progress callback re-reads the stored migration, so every update builds on the
        // latest saved state rather than on the record read at the start.
        long lastEvent = eventMigrator.migrateEvents(migration,
                                                     position -> migrations.update(current(context).withLastEvent(
                                                             position)));
        // The snapshot copy gets a freshly read migration that already holds the event progress,
        // plus lastEvent as its bound.
        long lastSnapshot = snapshotMigrator.migrateSnapshots(current(context),
                                                              lastEvent,
                                                              position -> migrations.update(current(context)
                                                                                                    .withLastSnapshot(
                                                                                                            position)));
        return migrations.update(current(context).withRunResults(lastEvent, lastSnapshot));
    }

    /**
     * Throws IllegalStateException if the record is gone, for example deleted in between. runStep
     * then reports the failure.
     */
    private ContextMigration current(String context) {
        return migrations.findById(context)
                         .orElseThrow(() -> new IllegalStateException("No migration for context " + context));
    }

    /**
     * Fire-and-forget: a replication failure is only logged. The step's outcome on this node
     * stands even if other nodes never receive its status.
     */
    private void report(String context, Status status, String error) {
        replicationSupport.replicateStatus(new ContextMigrationNodes.DefaultContextMigrationNodes(context,
                                                                                                  nodeName,
                                                                                                  status,
                                                                                                  error))
                          .exceptionally(ex -> {
                              logger.warn("{}: status {} of {} not replicated", context, status, nodeName, ex);
                              return null;
                          });
    }
}
