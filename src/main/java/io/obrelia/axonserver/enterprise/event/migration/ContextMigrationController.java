package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.grpc.internal.MigrationStatusInfo;

import java.util.concurrent.CompletableFuture;

/**
 * Controller interface for managing the various phases of context migrations and allow querying their status.
 */
public interface ContextMigrationController {

    /**
     * Prepare for migration of the given context.
     *
     * @param context      the name of the context to prepare for migration
     * @param includeSnapshots  whether to include snapshots in the migration.
     * @param lastSnapshotOnly whether to include only the last snapshot in the migration, if snapshots are included.
     * @return a CompletableFuture that completes once the migration preparation is done
     */
    CompletableFuture<Void> prepareMigration(String context, boolean includeSnapshots, boolean lastSnapshotOnly);

    /**
     * Delete the migration for the given context.
     *
     * @param context the name of the context to delete the migration for
     * @return a CompletableFuture that completes once the migration has been deleted
     */
    CompletableFuture<Void> deleteMigration(String context);

    /**
     * Get the status of the migration for the given context.
     * @param context the name of the context to get the migration status for
     * @return a CompletableFuture that completes with the migration status information
     */
    CompletableFuture<MigrationStatusInfo> migrationStatus(String context);

    /**
     * Complete a migration for the given context.
     * @param context the name of the context to complete the migration for
     * @return a CompletableFuture that completes once the migration has been completed
     */
    CompletableFuture<Void> completeMigration(String context);
}
