/*
 * Stores snapshots in one RocksDB database, where each value is a flags prefix followed by the
 * serialized snapshot message. Range listing is handed to SnapshotEntryCloseableIterator. getLast
 * and deleteRange each build their own bounded iterator and release it with try-with-resources.
 * Backup, cancel and close go straight to the wrapper, which owns the database.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb.impl.allInOne;

import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.snapshotstore.api.CloseableIterator;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;
import io.obrelia.axonserver.snapshotstore.rocksdb.DiskUtils;
import io.obrelia.axonserver.snapshotstore.rocksdb.KeySequenceKey;
import io.obrelia.axonserver.snapshotstore.rocksdb.StorageOperations;
import io.obrelia.axonserver.snapshotstore.rocksdb.impl.RocksDBWrapper;
import io.obrelia.axonserver.snapshotstore.rocksdb.util.SnapshotFlags;

import java.util.Optional;

import org.apache.commons.lang3.ArrayUtils;
import org.rocksdb.ReadOptions;
import org.rocksdb.RocksDBException;
import org.rocksdb.Slice;
import org.rocksdb.WriteOptions;

public class AllInOneStorageOperations implements StorageOperations {

    private final RocksDBWrapper wrapper;

    public AllInOneStorageOperations(RocksDBWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public CloseableIterator<SnapshotEntry> listAll() {
        return new SnapshotEntryCloseableIterator(wrapper, KeySequenceKey.minimumKey(),
                                                  KeySequenceKey.maximumKey());
    }

    @Override
    public CloseableIterator<SnapshotEntry> list(KeySequenceKey startKey,
                                                 KeySequenceKey endKey) {
        return new SnapshotEntryCloseableIterator(wrapper, startKey, endKey);
    }

    @Override
    public Optional<SnapshotEntry> getLast(KeySequenceKey key) throws IllegalStateException {
        // The lower bound is the same key at sequence 0, so seekForPrev lands on the greatest
        // stored key at or below key but never below that bound. A key with no entries therefore
        // gives an empty result rather than an entry for another key.
        try (Slice lowerBound = new Slice(key.withSequence(0L).toBytes());
             ReadOptions readOptions = new ReadOptions().setIterateLowerBound(lowerBound);
             RocksDBWrapper.WrappedRocksIterator rocksIterator = wrapper.newIterator(readOptions)) {
            rocksIterator.seekForPrev(key.toBytes());
            if (rocksIterator.isValid()) {
                // The stored value starts with flag bytes, so they are stripped before decoding.
                // The entry is returned whether or not its enabled flag is set.
                return DiskUtils.toSnapshotEntry(SnapshotFlags.withoutFlags(rocksIterator.value()));
            }
        }
        return Optional.empty();
    }

    @Override
    public void deleteRange(KeySequenceKey lowerKey, KeySequenceKey upperKey) {
        // RocksDB treats the iterate upper bound as exclusive, so the key equal to upperKey itself
        // is never visited or deleted.
        try (Slice lowerBound = new Slice(lowerKey.withSequence(0L).toBytes());
             Slice upperBound = new Slice(upperKey.toBytes());
             ReadOptions readOptions = new ReadOptions().setIterateLowerBound(lowerBound)
                .setIterateUpperBound(upperBound);
             RocksDBWrapper.WrappedRocksIterator rocksIterator = wrapper.newIterator(readOptions);
             RocksDBWrapper.WrappedWriteBatch wb = wrapper.newWriteBatch()
        ) {
            try (WriteOptions writeOptions = new WriteOptions()) {
                // Forward iteration starts at lowerKey, so the deleted range is lowerKey inclusive
                // up to upperKey exclusive.
                rocksIterator.seek(lowerKey.toBytes());
                while (rocksIterator.isValid()) {
                    wb.delete(rocksIterator.key());
                    rocksIterator.next();
                }

                // All collected deletes go in one batch write, so the range is removed as a unit
                // rather than key by key.
                wrapper.write(writeOptions, wb);
            }
        } catch (Exception e) {
            throw new RuntimeException(io.obrelia.axonserver.snapshotstore.rocksdb.DiskUtils.decodeString(""), e);
        }
    }

    /**
     * Result is the flag bytes followed by the payload, which is the layout
     * SnapshotFlags.withoutFlags and fromBytes read back.
     */
    byte[] prependFlags(SnapshotFlags flags, byte[] bytes) {
        byte[] flagBytes = flags.toBytes();
        return ArrayUtils.addAll(flagBytes, bytes);
    }

    @Override
    public void add(KeySequenceKey key, SnapshotEntry entry, boolean enableIfFirst) {
        byte[] index = key.toBytes();
        byte[] value = DiskUtils.toStoredSnapshotMessage(entry).toByteArray();
        SnapshotFlags flags = new SnapshotFlags();
        // The enabled flag is taken straight from enableIfFirst. SnapshotEntryCloseableIterator
        // uses it to decide which keys it remembers as lastKey.
        flags.setEnabled(enableIfFirst);
        byte[] flaggedMessage = prependFlags(flags, value);

        try {
            // A put at an existing key overwrites that entry, flags included.
            wrapper.put(index, flaggedMessage);
        } catch (RocksDBException e) {
            throw new RuntimeException(io.obrelia.axonserver.snapshotstore.rocksdb.DiskUtils.decodeString(""), e.getCause());
        }
    }

    @Override
    public void cancelBackup(String backupName) {
        wrapper.cancelBackup(backupName);
    }


    @Override
    public void performBackup(BackupRequest request) {
        wrapper.performBackup(request);
    }

    public void close() {
        wrapper.closeDatabase();
    }
}
