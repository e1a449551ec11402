/*
 * Turns snapshot lookups by byte-array key and sequence into StorageOperations calls over
 * KeySequenceKey bounds. A null or empty key means no filter, so listing returns every entry and
 * ignores from and to.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb.impl;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.snapshotstore.api.CloseableIterator;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;
import io.obrelia.axonserver.snapshotstore.rocksdb.KeySequenceKey;
import io.obrelia.axonserver.snapshotstore.rocksdb.StorageOperations;
import io.obrelia.axonserver.snapshotstore.rocksdb.reader.Reader;

import java.util.Optional;

public class ReaderImpl implements Reader {

    private final StorageOperations storage;

    public ReaderImpl(StorageOperations storage) {
        this.storage = storage;
    }

    @Override
    public CloseableIterator<SnapshotEntry> list(byte[] key, long from, long to) {
        // For a non-empty key both bounds come from the key, with from and to as sequences. end
        // stays null only for an empty key, which selects listAll instead of a range.
        KeySequenceKey start = isEmptyKey(key)
                ? KeySequenceKey.minimumKey()
                : KeySequenceKey.fromHashing(key,from);
        KeySequenceKey end = isEmptyKey(key)
                ? null
                : KeySequenceKey.fromHashing(key,to);
        if (end == null) {
            return storage.listAll();
        }
        return storage.list(start, end);
    }

    @Override
    public Optional<SnapshotEntry> getLast(byte[] key) throws InvalidProtocolBufferException {
        // Long.MAX_VALUE is the largest sequence, so the key built here is the highest one
        // possible for this key, and storage.getLast starts from it.
        KeySequenceKey start = KeySequenceKey.fromHashing(key, Long.MAX_VALUE);
        return storage.getLast(start);
    }

    private boolean isEmptyKey(byte[] key) {
        return key == null || key.length == 0;
    }


    @Override
    public CloseableIterator<SnapshotEntry> entries() {
        return storage.listAll();
    }
}
