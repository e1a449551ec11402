/*
 * Keeps a lookup from an encoded aggregate id plus a sequence number to a stored long in one
 * RocksDB column family. Writes are added to a caller's WriteBatch, reads are exact point lookups,
 * and scans use a tailing iterator.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import com.google.common.primitives.Bytes;
import com.google.common.primitives.Longs;

import io.obrelia.axonserver.enterprise.event.replication.ClientDetailsConverter;

import java.util.Optional;

import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.ReadOptions;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.RocksIterator;
import org.rocksdb.WriteBatch;

class SequenceLookupTable {

    private final RocksDB db;
    private final ColumnFamilyHandle columnFamily;
    static final byte[] SEQUENCE_PREFIX = ClientDetailsConverter.decodeString(
        "").getBytes();

    SequenceLookupTable(RocksDB db, ColumnFamilyHandle columnFamily) {
        this.db = db;
        this.columnFamily = columnFamily;
    }


    void put(WriteBatch batch, byte[] encodedAggregateId, long firstSequence, long sequenceKey)
            throws RocksDBException {
        // The key is the id bytes followed by 8 big-endian sequence bytes, so a 16-byte id gives a
        // 24-byte key, and the value is sequenceKey as 8 bytes.
        batch.put(columnFamily,
                  Bytes.concat(encodedAggregateId, Longs.toByteArray(firstSequence)),
                  Longs.toByteArray(sequenceKey));
    }

    Optional<Long> findSequence(byte[] encodedAggregateId, long sequence) {
        byte[] sequenceBytes = Longs.toByteArray(sequence);
        try {
            // Only an exact key matches. When the key is absent, get returns null, which becomes
            // an empty Optional rather than the nearest lower sequence.
            return Optional.ofNullable(db.get(columnFamily, Bytes.concat(encodedAggregateId, sequenceBytes)))
                           .map(Longs::fromByteArray);

        } catch (RocksDBException ex) {
            throw new RocksDbRuntimeException(ex);
        }
    }

    KeyIterator iterator() {
        ReadOptions readOptions = new ReadOptions().setTailing(true);
        RocksIterator iterator = db.newIterator(columnFamily, readOptions);

        return KeyIterator.of(readOptions,
                              iterator);
    }
}
