/*
 * Checks that turning on sync with deletion for a secondary log store removes the files of its
 * closed segments even when one of them cannot be deleted, and that the store ends up empty.
 */
package io.obrelia.axonserver.cluster.replication.file;

import java.io.File;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Removal of the closed segments that the secondary store of a replication log holds.
 */
class SecondaryLogEntryStoreTest {

    @TempDir
    File folder;

    @Test
    void configureSyncWithDeletionRemovesTheOtherSegmentsWhenOneCannotBeDeletedYet() throws Exception {
        StorageProperties properties = new StorageProperties();
        properties.setLogStorageFolder(folder.getPath());
        SecondaryLogEntryStore store = new SecondaryLogEntryStore("default", properties);
        store.completeSegment(1L, Map.of(), () -> {});
        store.completeSegment(100L, Map.of(), () -> {});
        // A non-empty directory in place of the index file of segment 100 makes its deletion fail,
        // while segment 1 gets a real log file to remove.
        assertTrue(new File(properties.indexFile("default", 100), "busy").mkdirs());
        assertTrue(properties.logFile("default", 1).createNewFile());

        store.configureSync(true);

        assertFalse(properties.logFile("default", 1).exists());
        assertTrue(store.isEmpty());
    }
}
