/*
 * Per-context contract for recording snapshot adds and deletes and for reporting the time of the
 * last update; it also extends Backupable.
 */
package io.obrelia.axonserver.enterprise.snapshot;

import io.obrelia.axonserver.backup.Backupable;

public interface SnapshotUpdatesTracker extends Backupable {
    void trackAdd(String context, long timestamp, byte[] key, long sequence, boolean prune, boolean failOnError);

    /**
     * Delegates with failOnError set to false.
     */
    default void trackAdd(String context, long timestamp, byte[] key, long sequence, boolean prune) {
        trackAdd(context, timestamp, key, sequence, prune, false);
    }

    void trackDelete(String context, long timestamp, byte[] key, long upperBound);

    void open(String context);
    void reset(String context);

    void close(String context);

    long lastUpdate(String context);
}
