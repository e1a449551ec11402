/*
 * Tracks the progress of migrating one context as an immutable value: the options chosen at start,
 * when the next run is due, how many runs have finished, and the last event and snapshot reached.
 * Each with-method returns a new record with one or two fields replaced, so callers must keep the
 * returned instance, since the original is never changed. withRunResults is the only with-method
 * that increments the run count.
 */
package io.obrelia.axonserver.configuration.runtime;

public interface ContextMigration {

    String context();

    boolean includeSnapshots();

    boolean lastSnapshotOnly();

    long startedAt();

    long nextRunAt();

    int runs();

    long lastEvent();

    long lastSnapshot();

    ContextMigration withRunResults(long lastEvent, long lastSnapshot);

    ContextMigration withNextRun(long timestamp);

    ContextMigration withLastEvent(long lastEvent);

    ContextMigration withLastSnapshot(long lastSnapshot);

    /**
     * Component order matters for the positional constructor calls below: nextRunAt comes before
     * runs, and lastEvent comes before lastSnapshot.
     */
    record DefaultContextMigration(String context, boolean includeSnapshots, boolean lastSnapshotOnly, long startedAt,
                                   long nextRunAt,int runs, long lastEvent,
                                   long lastSnapshot) implements ContextMigration {

        /**
         * Starts a migration with nextRunAt 0 and runs 0. Both lastEvent and lastSnapshot start at
         * -1, which sits below any non-negative position.
         */
        public DefaultContextMigration(String context, boolean includeSnapshots, boolean lastSnapshotOnly,
                                       long startedAt) {
            this(context,
                 includeSnapshots,
                 lastSnapshotOnly,
                 startedAt,
                 0L,
                 0,
                 -1L,
                 -1L);
        }

        /**
         * Records a finished run: runs goes up by one and both positions are replaced, while
         * nextRunAt is kept. For example, runs 2 and lastEvent 99, called with (150, 40), gives
         * runs 3, lastEvent 150 and lastSnapshot 40.
         */
        @Override
        public ContextMigration withRunResults(long lastEvent, long lastSnapshot) {
            return new DefaultContextMigration(context,
                                               includeSnapshots,
                                               lastSnapshotOnly,
                                               startedAt,
                                               nextRunAt,
                                               runs+1,
                                               lastEvent,
                                               lastSnapshot);
        }

        /**
         * The parameter shadows the record field, so the new nextRunAt is used while runs and both
         * positions carry over unchanged.
         */
        @Override
        public ContextMigration withNextRun(long nextRunAt) {
            return new DefaultContextMigration(context,
                                               includeSnapshots,
                                               lastSnapshotOnly,
                                               startedAt,
                                               nextRunAt,
                                               runs,
                                               lastEvent,
                                               lastSnapshot);
        }

        /**
         * The same shadowing applies here: the argument replaces lastEvent, and unlike
         * withRunResults the run count stays as it is.
         */
        @Override
        public ContextMigration withLastEvent(long lastEvent) {
            return new DefaultContextMigration(context,
                                               includeSnapshots,
                                               lastSnapshotOnly,
                                               startedAt,
                                               nextRunAt,
                                               runs,
                                               lastEvent,
                                               lastSnapshot);
        }

        /**
         * Replaces only lastSnapshot and leaves runs and lastEvent untouched.
         */
        @Override
        public ContextMigration withLastSnapshot(long lastSnapshot) {
            return new DefaultContextMigration(context,
                                               includeSnapshots,
                                               lastSnapshotOnly,
                                               startedAt,
                                               nextRunAt,
                                               runs,
                                               lastEvent,
                                               lastSnapshot);
        }
    }
}
