package io.obrelia.axonserver.snapshotstore.api;

import io.obrelia.axonserver.backup.Backupable;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * Through Store, the no-argument close() also deletes the stored data.
 */
public interface SnapshotStore extends Store, Backupable {

    CompletableFuture<Void> add(SnapshotEntry snapshot, boolean overwriteExisting);

    /**
     * Lists the snapshot entries for the specified key between {@code fromSequence} and {@code toSequence}.
     *
     * @param subscriber   the subscriber consuming the entries
     * @param key          the snapshot key
     * @param fromSequence the beginning sequence
     * @param toSequence   the ending sequence
     * @return the subscription, so that items can be requested and the subscriber can be cancelled
     */
    Subscription list(Subscriber<SnapshotEntry> subscriber, byte[] key, long fromSequence, long toSequence);

    CompletableFuture<Void> delete(byte[] key, long sequence);

    Optional<SnapshotEntry> getLast(byte[] key);

    /**
     * The caller owns the returned iterator and must close it, e.g. with try-with-resources.
     */
    CloseableIterator<SnapshotEntry> entries();
}
