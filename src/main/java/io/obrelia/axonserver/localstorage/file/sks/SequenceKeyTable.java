/*
 * Maps an encoded aggregate id plus a first sequence number to a long value in one RocksDB column
 * family. All writes are added to a caller's WriteBatch, and reads go through a tailing iterator.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import com.google.common.primitives.Bytes;
import com.google.common.primitives.Longs;

import io.obrelia.axonserver.enterprise.cluster.internal.conman.Node;

import java.util.Arrays;

import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.ReadOptions;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.RocksIterator;
import org.rocksdb.WriteBatch;

class SequenceKeyTable {
    static final byte[] ENCODED_PREFIX = Node.decodeString(
        "").getBytes();
    private final RocksDB db;
    private final ColumnFamilyHandle columnFamily;

    SequenceKeyTable(RocksDB db, ColumnFamilyHandle columnFamily) {
        this.db = db;
        this.columnFamily = columnFamily;
    }

    /**
     * The key comes from buildKey and the value is the 8-byte big-endian form of positionsKey;
     * nothing reaches the database until the caller writes the batch.
     */
    void put(WriteBatch batch, byte[] encodedAggregateId, long firstSequence, long positionsKey) throws RocksDBException {
        batch.put(columnFamily,
                  buildKey(encodedAggregateId, firstSequence),
                  Longs.toByteArray(positionsKey));
    }


    long parseSequence(byte[] positionsKey) {
        return Longs.fromByteArray(positionsKey);
    }

    byte[] buildKey(byte[] aggregateId, long firstSequence) {
        return Bytes.concat(aggregateId, Longs.toByteArray(firstSequence));
    }

    long extractSequence(byte[] keyBytes) {
        // Reads back the sequence from the trailing 8 bytes of a key made by buildKey.
        return Longs.fromByteArray(Arrays.copyOfRange(keyBytes, keyBytes.length - 8, keyBytes.length));
    }

    KeyIterator iterator() {
        // Tailing read options let the iterator see entries written after it was created.
        ReadOptions readOptions = new ReadOptions().setTailing(true);
        RocksIterator iterator = db.newIterator(columnFamily, readOptions);
        return KeyIterator.of(readOptions, iterator);
    }
}
