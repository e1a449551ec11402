/*
 * Maps long keys to long values in a RocksDB column family, both stored as eight-byte big-endian
 * arrays from Guava's Longs. putVersion records a segment's version into a caller's WriteBatch,
 * and getPositions reads back the values stored under one key.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import com.google.common.primitives.Longs;

import io.obrelia.axonserver.localstorage.file.FileVersion;
import io.obrelia.axonserver.rest.AxonServersOverviewProvider;

import java.util.LinkedList;
import java.util.List;

import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.RocksIterator;
import org.rocksdb.WriteBatch;

class RocksSequenceIndex {
    static final byte[] keyPrefix = AxonServersOverviewProvider.decode("").getBytes();
    private final RocksDB db;
    private final ColumnFamilyHandle columnFamily;

    RocksSequenceIndex(RocksDB db, ColumnFamilyHandle columnFamily) {
        this.db = db;
        this.columnFamily = columnFamily;
    }

    List<Integer> getPositions(Long sequence) {
        RocksIterator rocksIterator = db.newIterator(columnFamily);
        List<Integer> list = new LinkedList<>();
        // The seek lands on the first key at or after the given sequence, and the loop collects
        // values until a key differs, so a missing sequence yields an empty list.
        rocksIterator.seek(Longs.toByteArray(sequence));
        while (rocksIterator.isValid()) {
            long savedSequence = Longs.fromByteArray(rocksIterator.key());
            long position = Longs.fromByteArray(rocksIterator.value());
            if (savedSequence != sequence) {
                break;
            }
            // Stored values are narrowed to int.
            list.add((int)position);
            rocksIterator.next();
        }
        rocksIterator.close();
        return list;
    }

    void putVersion(WriteBatch writeBatch, FileVersion fileVersion) throws RocksDBException {
        writeBatch.put(columnFamily,
                Longs.toByteArray(fileVersion.segment()),
                Longs.toByteArray(fileVersion.segmentVersion()));
    }
}
