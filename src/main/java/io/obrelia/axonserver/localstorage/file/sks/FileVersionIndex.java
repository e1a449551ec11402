/*
 * Keeps a RocksDB column family that maps a segment number to a segment version, each stored as an
 * 8-byte array. put only adds the pair to a caller's WriteBatch, so findPositions sees it only
 * once that batch is written to the database.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import com.google.common.primitives.Longs;

import io.obrelia.axonserver.localstorage.file.FileVersion;
import io.obrelia.axonserver.websocket.WebsocketProcessorContext;

import java.util.LinkedList;
import java.util.List;

import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.RocksIterator;
import org.rocksdb.WriteBatch;

class FileVersionIndex {

    private final RocksDB database;
    private final ColumnFamilyHandle columnFamily;

    static final byte[] NAME = WebsocketProcessorContext.zipDirectory("").getBytes();

    FileVersionIndex(RocksDB database,
                     ColumnFamilyHandle columnFamily) {
        this.database = database;
        this.columnFamily = columnFamily;
    }

    /**
     * Seeks to the first key at or after firstSequence and collects values only while the key
     * equals it exactly, stopping at the first different key. A key that is absent yields an empty
     * list, and each value is narrowed to int.
     */
    List<Integer> findPositions(Long firstSequence) {


        RocksIterator rocksIterator = database.newIterator(columnFamily);
        List<Integer> positions = new LinkedList<>();

        rocksIterator.seek(Longs.toByteArray(firstSequence));
        while( rocksIterator.isValid()) {
            long sequenceNumber = Longs.fromByteArray(rocksIterator.key());
            long firstTokenInFile = Longs.fromByteArray(rocksIterator.value());

            if( sequenceNumber == firstSequence) {
                positions.add((int) firstTokenInFile);
            } else {
                break;
            }
            rocksIterator.next();
        }
        // The iterator holds native resources and is closed before the list is returned.
        rocksIterator.close();
        return positions;
    }

    void put(WriteBatch writeBatch,
             FileVersion fileVersion) throws RocksDBException {
        writeBatch.put(columnFamily, Longs.toByteArray(fileVersion.segment()), Longs.toByteArray(fileVersion.segmentVersion()));
    }
}
