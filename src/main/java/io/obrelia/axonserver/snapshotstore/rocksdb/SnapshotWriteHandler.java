/*
 * Runs the snapshot store's writes on the ring buffer's consumer thread. A publisher fills a
 * reusable SnapshotAction slot with a modification and a future, and onEvent applies the
 * modification to the storage and completes the future. Because the handler takes events in
 * sequence, adds and deletes are applied one after another, never side by side.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb;

import com.lmax.disruptor.EventHandler;

import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;

import java.util.concurrent.CompletableFuture;

/**
 * Applies the snapshot store's writes (add, delete) one at a time, in the order they were published on the ring
 * buffer, and completes each one's future.
 */
public class SnapshotWriteHandler implements EventHandler<SnapshotWriteHandler.SnapshotAction> {

    private final StorageOperations storage;

    public SnapshotWriteHandler(StorageOperations storage) {
        this.storage = storage;
    }

    @Override
    public void onEvent(SnapshotAction event, long sequence, boolean endOfBatch) {
        // Any exception from the storage fails the caller's future instead of reaching the
        // disruptor, so later events are still processed.
        try {
            event.action.apply(storage);
            event.result.complete(null);
        } catch (Exception e) {
            event.result.completeExceptionally(e);
        }
    }

    /**
     * A ring buffer slot: set overwrites both fields, so the same slot object carries every event
     * published into it.
     */
    public static class SnapshotAction {

        private ModificationAction action;
        private CompletableFuture<Void> result;

        public void set(ModificationAction action, CompletableFuture<Void> result) {
            this.action = action;
            this.result = result;
        }
    }

    public interface ModificationAction {

        void apply(StorageOperations storage);
    }

    /**
     * Stores a snapshot; with force, it is flagged so that older snapshots of its key are no longer listed.
     */
    public record AddSnapshot(SnapshotEntry entry, boolean force) implements ModificationAction {

        @Override
        public void apply(StorageOperations storage) {
            storage.add(KeySequenceKey.fromHashing(entry.key(), entry.sequence()), entry, force);
        }
    }

    /**
     * Deletes the snapshots of a key below the given sequence.
     */
    public record DeleteSnapshots(byte[] key, long sequence) implements ModificationAction {

        @Override
        public void apply(StorageOperations storage) {
            // Both bounds hash the same key, and the range runs from sequence 0 up to the given
            // sequence.
            storage.deleteRange(KeySequenceKey.fromHashing(key, 0L), KeySequenceKey.fromHashing(key, sequence));
        }
    }
}
