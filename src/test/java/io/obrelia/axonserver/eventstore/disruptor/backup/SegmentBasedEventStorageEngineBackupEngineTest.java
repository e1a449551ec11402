/*
 * Checks that SegmentBasedEventStorageEngineBackupEngine refuses a backup with
 * IllegalStateException while another thread holds the seal lock of a FileSegmentManager, and that
 * the refusal leaves that lock held.
 */
package io.obrelia.axonserver.eventstore.disruptor.backup;

import io.obrelia.axonserver.eventstore.disruptor.engine.segment.FileSegmentManager;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A segment backup refused while another thread seals segments leaves that thread's seal lock held.
 */
class SegmentBasedEventStorageEngineBackupEngineTest {

    @TempDir
    Path target;

    @Test
    void backupWhileSealingIsRefusedAndKeepsTheSealersLock() {
        FileSegmentManager segmentManager = new FileSegmentManager(null, null, null, null, null, "default", false, 0);
        // Taken on a common-pool thread, so the test thread is not the holder.
        assertTrue(CompletableFuture.supplyAsync(segmentManager::tryLockSealProcess).join());

        SegmentBasedEventStorageEngineBackupEngine backupEngine =
                new SegmentBasedEventStorageEngineBackupEngine(segmentManager);
        assertThrows(IllegalStateException.class, () -> backupEngine.backupTo(target));
        // false: the lock is still taken after the refused backup.
        assertFalse(segmentManager.tryLockSealProcess());
    }
}
