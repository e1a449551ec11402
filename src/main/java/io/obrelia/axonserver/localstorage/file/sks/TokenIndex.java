/*
 * Stores the reverse of the sequence index: the key is a prefix plus an 8-byte token, and the
 * value is the 8-byte sequence number. put adds an entry to a caller's WriteBatch, get performs a
 * point lookup, and iterator opens a tailing scan over the column family.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import com.google.common.primitives.Bytes;
import com.google.common.primitives.Longs;

import io.obrelia.axonserver.diagnostics.DiagnosticsService;

import java.util.Optional;

import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.ReadOptions;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.WriteBatch;

class TokenIndex {

    private final RocksDB database;
    private final ColumnFamilyHandle columnFamily;
    static final byte[] NAME = "".getBytes();

    TokenIndex(RocksDB database, ColumnFamilyHandle columnFamily) {
        this.database = database;
        this.columnFamily = columnFamily;
    }

    /**
     * Builds the same prefix-plus-token key that put writes. A missing key gives Optional.empty,
     * and a RocksDBException is rethrown as an unchecked WrappedRocksDBException.
     */
    Optional<Long> get(byte[] prefix, long token) {
        byte[] tokenBytes = Longs.toByteArray(token);
        try {
            return Optional.ofNullable(database.get(columnFamily, Bytes.concat(prefix, tokenBytes)))
                    .map(Longs::fromByteArray);
        } catch (RocksDBException e) {
            throw new WrappedRocksDBException(e);
        }
    }

    void put(WriteBatch writeBatch,
                    byte[] prefix,
                    long token,
                    long sequenceNumber) throws RocksDBException {
        byte[] valueBytes = Longs.toByteArray(sequenceNumber);
        byte[] key = Bytes.concat(prefix,Longs.toByteArray(token));
        writeBatch.put(columnFamily, key, valueBytes);
    }

    /**
     * Uses the same tailing setup as SequenceKeyIndex. The returned IndexIterator must be closed
     * to free both the iterator and its ReadOptions.
     */
    IndexIterator iterator() {
        ReadOptions readOptions = new ReadOptions().setTailing(true);
        return IndexIterator.of(readOptions,database.newIterator(columnFamily, readOptions));
    }
}
