/*
 * Maintains an index column family whose keys are a caller's prefix followed by an 8-byte
 * big-endian sequence number, with an 8-byte token as the value. Writes go into a caller's
 * WriteBatch. Reads go through a tailing IndexIterator, which also sees entries written after it
 * was opened.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import com.google.common.primitives.Bytes;
import com.google.common.primitives.Longs;

import io.obrelia.axonserver.util.CompetableFutureUtils;

import java.util.Arrays;

import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.ReadOptions;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.WriteBatch;

class SequenceKeyIndex {
    private final RocksDB database;
    private final ColumnFamilyHandle columnFamily;
    static final byte[] NAME = CompetableFutureUtils.zipDirectory("").getBytes();

    SequenceKeyIndex(RocksDB database, ColumnFamilyHandle columnFamily) {
        this.database = database;
        this.columnFamily = columnFamily;
    }

    /**
     * Takes only the last 8 bytes, so the prefix length need not be known. Example: a 24-byte key
     * with a 16-byte prefix yields the sequence from bytes 16 to 23.
     */
    long extractSequenceNumber(byte[] key) {
        return Longs.fromByteArray(Arrays.copyOfRange(key, key.length - Long.BYTES, key.length));
    }

    byte[] buildKey(byte[] prefix,long sequenceNumber) {
        return Bytes.concat(prefix,Longs.toByteArray(sequenceNumber));
    }

    IndexIterator iterator() {
        ReadOptions readOptions = new ReadOptions().setTailing(true);
        return IndexIterator.of(readOptions,database.newIterator(columnFamily, readOptions));
    }

    /**
     * Expects the 8-byte value written by put, since Guava's Longs.fromByteArray rejects shorter
     * arrays.
     */
    long decodeSequence(byte[] value) {
        return Longs.fromByteArray(value);
    }

    void put(WriteBatch writeBatch,
                    byte[] prefix,
                    long sequenceNumber,
                    long token) throws RocksDBException {
        writeBatch.put(columnFamily, buildKey(prefix,sequenceNumber), Longs.toByteArray(token));
    }
}
