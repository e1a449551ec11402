package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.configuration.runtime.ContextMigration;

import java.util.function.LongConsumer;

/**
 * Migrates the snapshots for a context.
 *
 */
public interface SnapshotMigrator  {

    void cancelMigration(String containsContext);

    /**
     * Starts migration of snapshots for a context.
     * @param migration the specification of the migration
     * @param lastEventMigrationSegment the last segment migrated with the event migration process
     * @param snapshotReplicationListener listener that receives information about the snapshot number that will be replicated too
     * @return the last segment migrated with the snapshot migration process
     */
    long migrateSnapshots(ContextMigration migration, long lastEventMigrationSegment, LongConsumer snapshotReplicationListener);

    /**
     * Return the last snapshot token for a context.
     * @param containsContext the context name
     * @return the last snapshot token for a context
     */
    long lastSnapshot(String containsContext);

    /**
     * Removes old snapshot files for a context.
     * @param context the context name
     */
    void removeOldFiles(String context);

    /**
     * Completes a snapshot migration by sealing the current segment.
     * @param migration the migration to complete
     */
    void completeSnapshotMigration(ContextMigration migration);
}
