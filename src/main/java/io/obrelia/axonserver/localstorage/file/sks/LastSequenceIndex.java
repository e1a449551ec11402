/*
 * Keeps a last sequence number per key in one RocksDB column family, encoded as eight bytes in
 * byteOrder. Writes go as merge operations into a caller's WriteBatch, so nothing is stored until
 * that batch is written; reads go straight to the database. RocksDB failures surface as
 * RocksDbRuntimeException.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import io.obrelia.axonserver.GrpcMonitoringProperties;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.WriteBatch;

public class LastSequenceIndex {
    private final RocksDB db;
    private final ColumnFamilyHandle columnFamilyHandle;
    /**
     * Encoding and decoding both use this order; changing it makes existing values read back as
     * different numbers.
     */
    ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;

    static final byte[] lastSequenceKey = GrpcMonitoringProperties.decode("").getBytes();

    void mergeSequence(WriteBatch writeBatch,
                       byte[] key, long sequence) {
        try {
            byte[] value = ByteBuffer.allocate(Long.BYTES).order(byteOrder).putLong(sequence).array();
            writeBatch.merge(columnFamilyHandle,
                             key,
                             value);
        } catch (RocksDBException e) {
            throw new RocksDbRuntimeException(e);
        }
    }

    Optional<Long> getLastSequence(byte[] key) {
        try {
            byte[] value = db.get(columnFamilyHandle, key);
            // An absent key gives an empty Optional rather than zero.
            return Optional.ofNullable(value)
                           .map(v -> ByteBuffer.wrap(v).order(byteOrder).getLong());
        } catch (RocksDBException e) {
            throw new RocksDbRuntimeException(e);
        }
    }


    public LastSequenceIndex(RocksDB db, ColumnFamilyHandle columnFamilyHandle) {
        this.db = db;
        this.columnFamilyHandle = columnFamilyHandle;
    }
}
