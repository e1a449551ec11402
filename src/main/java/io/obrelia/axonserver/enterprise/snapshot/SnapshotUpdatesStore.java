/*
 * Appends each snapshot update as one binary record to an append-only file store under
 * <storagePath>/snapshot-updates. Records are read back by decoding them in the same field order.
 * Every file-store call blocks until its Mono completes, so each method returns only after its
 * work is done. Reads scan the whole store and filter by replication index.
 */
package io.obrelia.axonserver.enterprise.snapshot;

import io.obrelia.axonserver.filestorage.AppendOnlyFileStore;
import io.obrelia.axonserver.filestorage.impl.BaseAppendOnlyFileStore;
import io.obrelia.axonserver.filestorage.impl.StorageProperties;

import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.Optional;

import reactor.core.publisher.Flux;

/**
 * The snapshot adds and deletes of one context in the order of the replication log, kept in an append-only file
 * store, so that a replication group's snapshot can hand them to a node that catches up.
 */
public class SnapshotUpdatesStore {

    /**
     * An add of the snapshot of a key at a sequence, or a delete of the key's snapshots from a sequence up to (not
     * including) another, at the given replication index.
     */
    public record SnapshotUpdate(long replicationIndex, boolean isAdd, byte[] key, long sequence, long toSequence,
                                 boolean prune) {

        /**
         * The layout is the 8-byte index, 1 add byte, 8-byte sequence, 8-byte toSequence and 1
         * prune byte: a 26-byte header, then the key. A 4-byte key gives 30 bytes. ByteBuffer
         * writes big-endian by default.
         */
        byte[] bytes() {
            return ByteBuffer.allocate(8 + 1 + 8 + 8 + 1 + key.length)
                             .putLong(replicationIndex)
                             .put((byte) (isAdd ? 1 : 0))
                             .putLong(sequence)
                             .putLong(toSequence)
                             .put((byte) (prune ? 1 : 0))
                             .put(key)
                             .array();
        }

        /**
         * Reads back the same field order. The key length is not stored: the key is whatever
         * remains after the header, so it must stay the last field. Any flag byte other than 1
         * reads as false.
         */
        static SnapshotUpdate of(byte[] bytes) {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            long replicationIndex = buffer.getLong();
            boolean add = buffer.get() == 1;
            long sequence = buffer.getLong();
            long toSequence = buffer.getLong();
            boolean prune = buffer.get() == 1;
            byte[] key = new byte[buffer.remaining()];
            buffer.get(key);
            return new SnapshotUpdate(replicationIndex, add, key, sequence, toSequence, prune);
        }
    }

    private final AppendOnlyFileStore fileStore;

    public SnapshotUpdatesStore(String context, String storagePath) {
        StorageProperties properties = new StorageProperties();
        properties.setStorage(Path.of(storagePath, "snapshot-updates").toFile());
        // Segments are 1,048,576 bytes (1 MiB).
        properties.setSegmentSize(1024 * 1024L);
        fileStore = new BaseAppendOnlyFileStore(properties, context);
        // The constructor blocks until the file store is open, so append can be called as soon as
        // the store exists.
        fileStore.open(false).block();
    }

    public void append(SnapshotUpdate update) {
        byte[] bytes = update.bytes();
        // Blocking makes the append durable before trackAdd or trackDelete returns.
        fileStore.append(() -> bytes).block();
    }

    /**
     * @param fromReplicationIndex the first replication index to give
     * @return the updates from that replication index on, in the order of the log
     */
    public Flux<SnapshotUpdate> streamFrom(long fromReplicationIndex) {
        // The scan always starts at the first entry, so its cost grows with the whole store. The
        // bound is inclusive: from 5 gives the updates at index 5 and later.
        return fileStore.stream(0)
                        .map(entry -> SnapshotUpdate.of(entry.bytes()))
                        .filter(update -> update.replicationIndex() >= fromReplicationIndex);
    }

    /**
     * @return the replication index of the last update, or -1 when there is none
     */
    public long lastReplicationIndex() {
        // A null lastEntry, meaning an empty store, maps to -1.
        return Optional.ofNullable(fileStore.lastEntry())
                       .map(entry -> SnapshotUpdate.of(entry.bytes()).replicationIndex())
                       .orElse(-1L);
    }

    public long size() {
        return fileStore.size();
    }

    public void backup(Path backupPath) {
        fileStore.backup(backupPath).block();
    }

    public void cancelBackup() {
        fileStore.cancelBackup().block();
    }

    public void close() {
        fileStore.close().block();
    }

    public void delete() {
        fileStore.delete().block();
    }
}
