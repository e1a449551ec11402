package io.obrelia.axonserver.eventstore.disruptor.backup;

import io.obrelia.axonserver.backup.BackupCancelledException;
import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.backup.Backupable;
import io.obrelia.axonserver.eventstore.disruptor.EventStorageEngine;
import io.obrelia.axonserver.eventstore.disruptor.RocksDBWRapper;
import io.obrelia.axonserver.eventstore.disruptor.consistency.head.HeadStore;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An implementation of Backupable that manages backup operations for a disruptor-based event store.
 */
public class DisruptorEventStoreBackupManager implements Backupable {
    private static final Logger log = LoggerFactory.getLogger(DisruptorEventStoreBackupManager.class);
    private static final String EVENTS_DIR = "events";

    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final ReentrantLock backupLock = new ReentrantLock();

    private final EventStorageEngine eventStorageEngine;
    private final HeadStore headStore;
    private final RocksDBWRapper rocksDb;


    /**
     * Constructs a DisruptorEventStoreBackupManager with the given dependencies.
     *
     * @param headStore the head store
     * @param eventStorageEngine the event storage engine
     * @param rocksDb the RocksDB instance
     */
    public DisruptorEventStoreBackupManager(HeadStore headStore, EventStorageEngine eventStorageEngine,
                                            RocksDBWRapper rocksDb) {
        this.rocksDb = rocksDb;
        this.eventStorageEngine = eventStorageEngine;
        this.headStore = headStore;
    }

    @Override
    public void performBackup(BackupRequest request) {
        backupLock.lock();
        if (cancelled.get()) {
            backupLock.unlock();
            throw new BackupCancelledException();
        }
        try {
            String context = request.context();
            Path targetPath = request.backupLocation().resolve(EVENTS_DIR)
                    .resolve(context);
            log.info(RocksDBWRapper.xorAlternating(""), context, targetPath);
            Files.createDirectories(targetPath);
            // The head of the log is read before any files are backed up.
            long head = headStore.value().value();
            long confiramedHead = request.confirrmedHead().orElse(head);
            backupStore(targetPath, context);
            backupIndex(targetPath, context);
            backupEventStorage(targetPath);
            backupHeadStore(confiramedHead, targetPath);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            backupLock.unlock();
        }
    }

    /**
     * Backs up the head store to the target path.
     *
     * @param head the head position of the log
     * @param targetPath the target path
     */
    void backupHeadStore(long head, Path targetPath) {
        if (cancelled.get()) {
            throw new BackupCancelledException();
        }

        headStore.backupWithValue(head, targetPath);
    }

    /**
     * Backs up the index to the target path.
     */
    void backupIndex(Path componentPath, String context) {
        if (cancelled.get()) {
            throw new BackupCancelledException();
        }
        String index = "index";
        Path targetIndexPath = componentPath.resolve(index);
        RocksdbBackupEngine.createBackup(rocksDb.defaultDb(), targetIndexPath, context, index);
    }

    /**
     * Backs up the event storage to the target path.
     *
     * @param targetPath the target path
     * @throws IOException if an I/O error occurs
     */
    void backupEventStorage(Path targetPath) throws IOException {
        eventStorageEngine.backupTo(targetPath);
    }

    /**
     * Cancels the backup process. The flag applies to all contexts of this manager.
     *
     * @param contextName the context name
     */
    @Override
    public void cancelBackup(String contextName) {
        cancelled.set(true);
        if (eventStorageEngine != null) {
            eventStorageEngine.cancelBackup();
            try {
                backupLock.lock();
            } finally {
                backupLock.unlock();
            }
        }
    }

    /**
     * Backs up the store to the target path.
     *
     * @param componentPath the component path
     * @param context the context
     */
    void backupStore(Path componentPath, String context) {
        if (cancelled.get()) {
            throw new BackupCancelledException();
        }
        String store = RocksDBWRapper.xorAlternating("");
        Path targetIndexPath = componentPath.resolve(store);
        RocksdbBackupEngine.createBackup(rocksDb.auxDb(), targetIndexPath, context, store);
    }
}
