/*
 * Checks that DisruptorEventStoreBackupManager forwards cancelBackup to the EventStorageEngine
 * while the engine's backupTo is still running, and that performBackup then ends with
 * BackupCancelledException. The mocked engine's backupTo issues the cancel itself, from another
 * thread, and waits for it to arrive.
 */
package io.obrelia.axonserver.eventstore.disruptor.backup;

import io.obrelia.axonserver.backup.BackupCancelledException;
import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.disruptor.EventStorageEngine;
import io.obrelia.axonserver.eventstore.disruptor.RocksDBWRapper;
import io.obrelia.axonserver.eventstore.disruptor.consistency.head.AtomicHead;

import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

/**
 * Cancelling the backup of a disruptor event store.
 */
class DisruptorEventStoreBackupManagerTest {

    @TempDir
    Path folder;

    @Test
    void cancelReachesTheStorageEngineWhileItsFilesAreCopied() throws Exception {
        // A real RocksDB in the temporary folder, closed at the end of the test.
        RocksDBWRapper rocksDb = new RocksDBWRapper(folder.resolve("db").toString(), "default");
        EventStorageEngine engine = mock(EventStorageEngine.class);
        DisruptorEventStoreBackupManager manager =
                new DisruptorEventStoreBackupManager(new AtomicHead(RegularSequence.seq(0)), engine, rocksDb);
        CountDownLatch engineCancelled = new CountDownLatch(1);
        AtomicBoolean cancelledMidCopy = new AtomicBoolean();
        // Counts down once the manager passes the cancel on to the engine.
        doAnswer(i -> {
            engineCancelled.countDown();
            return null;
        }).when(engine).cancelBackup();
        // Stands in for the file copy: the cancel runs asynchronously, so backupTo is still
        // blocked when it arrives; it waits up to 2 seconds and stores whether the cancel came.
        doAnswer(i -> {
            CompletableFuture.runAsync(() -> manager.cancelBackup("default"));
            cancelledMidCopy.set(engineCancelled.await(2, TimeUnit.SECONDS));
            return null;
        }).when(engine).backupTo(any());

        // The backup must fail as cancelled even though the mocked backupTo returns normally.
        assertThrows(BackupCancelledException.class,
                     () -> manager.performBackup(new BackupRequest("default", folder.resolve("backup"),
                                                                   Optional.empty())));
        // True only if the engine's cancelBackup ran before backupTo returned.
        assertTrue(cancelledMidCopy.get());
        rocksDb.close(true);
    }
}
