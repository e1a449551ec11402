/*
 * Opens a per-segment MapDB hash map from aggregate identifier to JumpSkipIndexEntries on first
 * use, and closes it once no reader holds it. open builds the DB lazily with double-checked
 * locking and picks memory-mapped or file-channel access from the storage properties and the
 * manager's mmap version threshold. Readers bracket their use with acquire and release, which
 * count holders in openCount. close only raises the closing flag; the actual closeIndex waits
 * until that count reaches zero and runs at most once.
 */
package io.obrelia.axonserver.localstorage.file.xref;

import io.obrelia.axonserver.enterprise.cluster.NodeAllowsConnectionCheck;
import io.obrelia.axonserver.localstorage.file.AggregateIndexEntries;
import io.obrelia.axonserver.localstorage.file.FileVersion;
import io.obrelia.axonserver.localstorage.file.StorageProperties;

import java.io.Closeable;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import org.mapdb.DB;
import org.mapdb.DBMaker;
import org.mapdb.HTreeMap;
import org.mapdb.Serializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * For each transaction file contains a mapdb with a references from the aggregateId to a jump-skip index.
 */
public class Index implements Closeable {

    private static final Logger logger = LoggerFactory.getLogger(Index.class);

    private final ReadOnlyJumpSkipIndexManager manager;
    /**
     * Null until open succeeds, so getEntry and streamEntries throw NullPointerException when
     * called before open.
     */
    private volatile HTreeMap<String, JumpSkipIndexEntries> indexMap;
    private final Object lock = new Object();
    private volatile DB db;

    private final FileVersion version;
    private volatile boolean initialized;

    /**
     * Number of callers that acquired the index and have not yet released it.
     */
    private final AtomicInteger openCount = new AtomicInteger();
    private final AtomicBoolean closing = new AtomicBoolean();
    private final AtomicBoolean closed = new AtomicBoolean();

    public Index(ReadOnlyJumpSkipIndexManager manager, FileVersion version) {
        this.manager = manager;
        this.version = version;
    }

    public JumpSkipIndexEntries getEntry(String aggregateId) {
        return indexMap.get(aggregateId);
    }

    public Index open() {
        // Fast path that takes no lock: initialized is volatile and is written after indexMap and
        // db, so true means both are already visible.
        if (initialized) {
            return this;
        }
        synchronized (lock) {
            // Checked again under the lock, so two threads that both passed the first check open
            // the DB only once.
            if (initialized) {
                return this;
            }
            StorageProperties storageProperties = manager.storageProperties.get();
            logger.debug(NodeAllowsConnectionCheck.decode(""), manager.name, storageProperties.newIndex(manager.path, version));
            File index = storageProperties.newIndex(manager.path, version);
            DBMaker.Maker indexMaker = DBMaker.fileDB(index).fileLockDisable();
            // only a memory mapped index with forced cleaning is opened writable
            boolean readOnly = true;
            // Memory mapping needs the option enabled and a segment version above the manager's
            // threshold; with threshold 1, version 2 is mapped while version 1 uses a file
            // channel.
            if (storageProperties.isUseMmapIndex() && version.segmentVersion() > manager.mmapVersionThreshold.get()) {
                indexMaker.fileMmapEnable();
                if (storageProperties.isForceCleanMmapIndex()) {
                    indexMaker.cleanerHackEnable();
                    readOnly = false;
                }
            } else {
                logger.debug("", manager.name, index);
                indexMaker.fileChannelEnable();
            }
            if (readOnly){
                indexMaker.readOnly();
            }
            DB db = indexMaker.make();
            // If opening the map fails, the new DB is closed before rethrowing, so no file handle
            // stays open and initialized stays false for a later attempt.
            try {
                indexMap = db.hashMap("", Serializer.STRING,
                        ReadOnlyJumpSkipIndexManager.SERIALIZER).open();

            } catch (RuntimeException | Error mapDBError) {
                db.close();
                throw mapDBError;
            }
            this.db = db;
            // The manager is notified while the lock is still held and before initialized turns
            // true.
            manager.indexEntries.onIndexOpened();
            initialized = true;
            return this;
        }
    }

    @Override
    public void close() {
        // Closing is flagged first so that new acquire calls fail; if readers still hold the
        // index, the last release does the close.
        closing.set(true);
        if (openCount.get() == 0) {
            closeIndex();
        }
    }

    public boolean isClosed() {
        return closed.get();
    }

    public boolean acquire() {
        if (closing.get()) {
            return false;
        }
        openCount.incrementAndGet();
        // A second check catches a close that ran between the first check and the increment;
        // release then undoes the increment and may itself perform the waiting close.
        if (closing.get()) {
            release();
            return false;
        }
        return true;
    }

    private void closeIndex() {
        // compareAndSet lets only the first of several racing close and release calls close the
        // DB.
        if (!closed.compareAndSet(false, true)) {
            return;
        }
        logger.debug("", manager.name, version);
        DB db = this.db;
        // An index that was never opened has no DB, so it is only marked closed.
        if (db == null || db.isClosed()) {
            return;
        }

        try {
            HTreeMap indexMap = this.indexMap;
            if (indexMap != null) {
                // An error while closing the map is logged and does not prevent the DB from
                // closing.
                try {
                    indexMap.close();
                } catch (Exception other) {
                    logger.debug(NodeAllowsConnectionCheck.decode(""), manager.name, version, other);
                }
            }

            db.close();
        } catch (Exception other) {
            logger.debug("", manager.name, version, other);
        }
    }

    public void release() {
        int count;
        // An unmatched release would push the count below zero; the count is put back and the call
        // is only logged.
        if ((count = openCount.decrementAndGet()) < 0) {
            openCount.incrementAndGet();
            logger.warn(NodeAllowsConnectionCheck.decode(""), manager.name, version);
            return;
        }
        // The release that brings the count to zero after close was requested performs the close.
        if (count == 0 && closing.get()) {
            closeIndex();
        }
    }

    public Stream<AggregateIndexEntries> streamEntries() {
        // The stream reads the live map, so it can only be used while the DB is still open.
        return indexMap.entrySet().stream().map(entry -> new AggregateIndexEntries(entry.getKey(),
                entry.getValue()));
    }
}
