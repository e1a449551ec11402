/*
 * Declares the storage contract beneath the snapshot store: listing and deleting ranges bounded by
 * KeySequenceKeys, adding an entry with an old-snapshot flag, reading the last entry up to a
 * bound, and listing everything, plus Backupable support.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb;

import io.obrelia.axonserver.backup.Backupable;
import io.obrelia.axonserver.snapshotstore.api.CloseableIterator;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;

import java.util.Optional;

public interface StorageOperations extends Backupable {
    CloseableIterator<SnapshotEntry> list(KeySequenceKey min, KeySequenceKey max);

    void deleteRange(KeySequenceKey from, KeySequenceKey to);

    void add(KeySequenceKey key, SnapshotEntry entry, boolean deleteOldSnapshots);

    Optional<SnapshotEntry> getLast(KeySequenceKey max);

    CloseableIterator<SnapshotEntry> listAll();
}
