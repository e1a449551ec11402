/*
 * Checks that a lookup in the segment still being written skips entries below the requested first
 * sequence number. A RocksDB-backed index manager is built in a temporary folder, fed two entries
 * for one aggregate, queried, and then cleaned up.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.file.FileVersion;
import io.obrelia.axonserver.localstorage.file.IndexEntry;
import io.obrelia.axonserver.localstorage.file.StorageProperties;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.rocksdb.ColumnFamilyOptions;
import org.rocksdb.DBOptions;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Lookups of the sorted key set index manager in the segment that is still being written.
 */
class RocksDbIndexManagerTest {

    @TempDir
    File folder;

    @Test
    void lookupInTheActiveSegmentStartsAtTheFirstSequenceNumber() {
        StorageProperties properties = new StorageProperties();
        properties.setStorage(folder.getPath());
        // The empty versions map is shared: the manager gets it directly and the position index
        // files get a read-only view of it, so both see the same versions.
        ConcurrentSkipListMap<Long, Integer> versions = new ConcurrentSkipListMap<>(Comparator.reverseOrder());
        RocksDbIndexManager manager = new RocksDbIndexManager(
                new EventTypeContext("default", EventType.EVENT), () -> properties, new Utf8KeyEncoder(),
                new PositionIndexFiles("default", () -> properties, Collections.unmodifiableNavigableMap(versions)),
                versions, new DBOptions().setCreateIfMissing(true).setCreateMissingColumnFamilies(true),
                new ColumnFamilyOptions());
        // Init comes before any entry is added, and cleanup sits in finally so it runs even when
        // the assertion fails.
        manager.init();
        try {
            manager.addToActiveSegment(0, "order-1", new IndexEntry(0, 5, 0));
            manager.addToActiveSegment(0, "order-1", new IndexEntry(1, 9, 1));
            // From sequence number 1, only the second entry's position 9 is returned; the first
            // entry's position 5 is left out.
            assertEquals(List.of(9), manager.lookupAggregate("order-1", 1, Long.MAX_VALUE, Long.MAX_VALUE, 0, 0)
                                            .get(new FileVersion(0, 0)).positions());
        } finally {
            manager.cleanup(false);
        }
    }
}
