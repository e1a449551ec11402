/*
 * Coordinates a context's migration to DCB from the local node. Each command checks local state
 * first and then passes the change to MigrationReplicationSupport, whose future is returned to the
 * caller. prepareMigration must succeed before completeMigration is accepted, because completion
 * requires the minimal status across nodes from MigrationStatusCollector to be PREPARED.
 * migrationStatus reads the stored migration record and the per-node rows from ContextMigrations
 * and builds a gRPC status message. Rejections and build errors are returned as failed futures
 * rather than thrown.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.ContextMigrationNodes;
import io.obrelia.axonserver.configuration.runtime.ContextMigrations;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.grpc.internal.LocalMigrationStatusInfo;
import io.obrelia.axonserver.grpc.internal.MigrationStatusInfo;
import io.obrelia.axonserver.util.PreconditionCheckResult;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

@Component
public class LocalContextMigrationController implements ContextMigrationController {

    /**
     * Supplies the minimal status reached across nodes for a context; it both gates completion and
     * sets the overall status in migrationStatus.
     */
    private final MigrationStatusCollector statusCollector;
    /**
     * Holds the stored migration record and the per-node status rows that migrationStatus reports.
     */
    private final ContextMigrations migrations;
    private final Contexts contexts;
    private final MigrationPreconditionsChecker preconditionsChecker;
    /**
     * Performs the replicated prepare, complete and delete requests; each successful path of the
     * three command methods ends in one of its calls.
     */
    private final MigrationReplicationSupport replicationSupport;


    public LocalContextMigrationController(MigrationReplicationSupport replicationSupport,
                                           MigrationStatusCollector statusCollector,
                                           ContextMigrations migrations,
                                           Contexts contexts,
                                           MigrationPreconditionsChecker preconditionsChecker) {
        this.replicationSupport = replicationSupport;
        this.statusCollector = statusCollector;
        this.migrations = migrations;
        this.contexts = contexts;
        this.preconditionsChecker = preconditionsChecker;
    }

    /**
     * Prepares a migration for the specified context on all nodes.
     * Before the migration is initiated it's checked if it can run.
     * If not possible the returned future fails and migration does not start.
     *
     * @param context           the name of the context
     * @param includeSnapshots  flag to indicate if snapshots will be migrated as well
     * @param lastSnapshotOnly  flag to keep only last snapshot for each aggregate
     * @return future that completes after the prepare request has been replicated
     */
    @Override
    public CompletableFuture<Void> prepareMigration(String context, boolean includeSnapshots,
                                                    boolean lastSnapshotOnly) {
        // The checks run in a fixed order: existence, then the DCB flag, then the event store
        // precondition. The first failure decides the exception, so an unknown context fails with
        // IllegalArgumentException and the precondition checker is never consulted.
        Optional<Context> c = contexts.findById(context);
        if (c.isEmpty()) {
            return CompletableFuture.failedFuture(new IllegalArgumentException("Context " + context + " does not exist"));
        }
        Context existing = c.get();
        // A context whose DCB flag is already set is rejected; MigrationFinisher sets this flag
        // when it switches a context.
        if (existing.isDcbContext()) {
            return CompletableFuture.failedFuture(new IllegalArgumentException("Context " + context + " is already a DCB context and cannot be migrated"));
        }

        // A failed precondition becomes an IllegalStateException whose message carries the
        // checker's reason.
        PreconditionCheckResult preconditionCheckResult = preconditionsChecker.apply(context);
        if (!preconditionCheckResult.isPassed()) {
            return CompletableFuture.failedFuture(new IllegalStateException("Migration for context " + context + " is not possible: " + preconditionCheckResult.getReason()));
        }

        // Replication starts only when all local checks pass, and the caller receives the
        // replication's own future.
        return replicationSupport.replicatePrepareMigration(context, includeSnapshots, lastSnapshotOnly);
    }

    /**
     * Tells all nodes to complete the migration.
     * Fails if not all nodes have prepared the migration yet.
     *
     * @param context the name of the context
     * @return future that completes after the complete request has been replicated
     */
    @Override
    public CompletableFuture<Void> completeMigration(String context) {
        // Completion needs the minimal status to be exactly PREPARED. An empty result, such as
        // when no node has reported yet, fails the future with IllegalStateException, and so does
        // any other status. In both cases nothing is replicated.
        Optional<ContextMigrationNodes.Status> minimalStatus = statusCollector.minimalStatus(context);
        if (minimalStatus.isEmpty() || minimalStatus.get() != ContextMigrationNodes.Status.PREPARED) {
            return CompletableFuture.failedFuture(new IllegalStateException("Cannot complete migration for context " + context + " as not all nodes have prepared the migration yet."));
        }
        return replicationSupport.replicateCompleteMigration(context);
    }

    /**
     * Deletion is replicated without any check that the context or a migration record exists.
     */
    @Override
    public CompletableFuture<Void> deleteMigration(String context) {
        return replicationSupport.replicateDeleteMigration(context);
    }

    /**
     * When no migration record exists for the context, the result is a future completed with null,
     * not a failed future.
     */
    @Override
    public CompletableFuture<MigrationStatusInfo> migrationStatus(String context) {
        return migrations.findById(context)
                         .map(migration -> {
                             try {
                                 MigrationStatusInfo.Builder builder = MigrationStatusInfo.newBuilder()
                                                                                          .setContext(context)
                                                                                          .setIncludeSnapshots(
                                                                                                  migration.includeSnapshots())
                                                                                          .setLastSnapshotOnly(
                                                                                                  migration.lastSnapshotOnly())
                                                                                          .setStartedAt(migration.startedAt())
                                                                                          .setNextRunAt(migration.nextRunAt())
                                                                                          .setRuns(migration.runs())
                                                                                          .setLastEvent(migration.lastEvent())
                                                                                          .setLastSnapshot(migration.lastSnapshot());
                                 // Adds one local status entry per node row. A null status or null
                                 // error is turned into an empty string, because protobuf builder
                                 // setters reject null.
                                 for (ContextMigrationNodes status : migrations.allStatus(context)) {
                                     builder.addLocalStatus(LocalMigrationStatusInfo.newBuilder()
                                                                                    .setStatus(status.status() == null ? "" : status.status()
                                                                                                                                    .name())
                                                                                    .setNode(status.nodeName())
                                                                                    .setLastError(status.lastError() == null ? "" : status.lastError())
                                                                                    .build());
                                 }
                                 // The overall status falls back to PREPARING when the collector
                                 // has no status, so the message always carries a status name.
                                 ContextMigrationNodes.Status minimalStatus =
                                         statusCollector.minimalStatus(context)
                                                        .orElse(ContextMigrationNodes.Status.PREPARING);
                                 return CompletableFuture.completedFuture(builder.setContext(context)
                                                                                 .setStatus(minimalStatus.name())
                                                                                 .build());
                             } catch (Exception ex) {
                                 // Any exception raised while building, for example a null value
                                 // passed to a builder setter, becomes a failed future and does
                                 // not escape the map call.
                                 return CompletableFuture.<MigrationStatusInfo>failedFuture(ex);
                             }
                         })
                         .orElse(CompletableFuture.completedFuture(null));
    }
}
