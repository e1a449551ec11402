package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.configuration.runtime.ContextMigration;

import java.util.function.LongConsumer;

/**
 * Interface for migrating the events of a context.
 */
public interface EventMigrator {

    /**
     * Migrate events from the context's event store based on the given migration specification.
     * @param migration  the context migration specification
     * @param onSegment a callback receiving progress values during the migration
     * @return a value reported by the migration when it finishes
     */
    long migrateEvents(ContextMigration migration, LongConsumer onSegment);

    /**
     * Cancel the migration for the given context.
     * @param context the context for which to cancel the migration
     */
    void cancelMigration(String context);

    /**
     * Complete the event migration for the given migration.
     * @param migration the context migration to complete
     */
    void completeEventMigration(ContextMigration migration);

    /**
     * Remove the old files for the given context.
     * @param contextName the name of the context for which to remove the old files
     */
    void removeOldFiles(String contextName);
}
