/*
 * Opens, on first use, the MapDB hash map of one segment version, which maps aggregate ids to
 * their jump-skip entries. It takes the directory, name, mmap threshold, serializer and meters
 * from its ReadOnlyJumpSkipIndexManager. get and lastSequenceNumbers read entries, which stays
 * null until getOpenedIndex has run. close releases the database and clears db, so a later
 * getOpenedIndex opens the file again.
 */
package io.obrelia.axonserver.enterprise.storage.file.xref;

import io.obrelia.axonserver.localstorage.file.AggregateIndexEntries;
import io.obrelia.axonserver.localstorage.file.FileVersion;
import io.obrelia.axonserver.localstorage.file.IndexNotFoundException;
import io.obrelia.axonserver.localstorage.file.StorageProperties;

import java.io.Closeable;
import java.io.File;
import java.util.stream.Stream;

import org.mapdb.DB;
import org.mapdb.DBMaker;
import org.mapdb.HTreeMap;
import org.mapdb.Serializer;

/**
 * The jump-skip index file of one segment version: a map from each aggregate to its entries in the segment, opened
 * read-only when it is first used.
 */
public class Index implements Closeable {

    private final ReadOnlyJumpSkipIndexManager manager;
    private final FileVersion version;
    /**
     * These fields are volatile so that reads outside the synchronized methods see the values that
     * getOpenedIndex publishes.
     */
    private volatile DB db;
    private volatile HTreeMap<String, JumpSkipIndexEntries> entries;

    public Index(ReadOnlyJumpSkipIndexManager manager, FileVersion version) {
        this.manager = manager;
        this.version = version;
    }

    /**
     * @throws IndexNotFoundException when the index file does not exist
     */
    public synchronized Index getOpenedIndex() {
        if (db == null) {
            StorageProperties storageProperties = manager.storagePropertiesSupplier.get();
            File file = storageProperties.newIndex(manager.directory, version);
            if (!file.exists()) {
                throw new IndexNotFoundException(manager.name + ": " + file);
            }
            // The file is opened read-only with file locking disabled. Memory mapping is used only
            // when mmap indexes are enabled and the segment number is above the manager's current
            // threshold; for example, with threshold 10, segment 11 is mapped and segment 10 is
            // read through a file channel.
            DBMaker.Maker maker = DBMaker.fileDB(file).readOnly().fileLockDisable();
            if (storageProperties.isUseMmapIndex() && version.segment() > manager.mmapSegmentThreshold.get()) {
                maker.fileMmapEnable();
            } else {
                maker.fileChannelEnable();
            }
            db = maker.make();
            entries = db.hashMap(ReadOnlyJumpSkipIndexManager.EMPTY, Serializer.STRING,
                                 ReadOnlyJumpSkipIndexManager.entriesSerializer).open();
            manager.indexOpenMeter().mark();
        }
        return this;
    }

    public JumpSkipIndexEntries get(String aggregateId) {
        return entries.get(aggregateId);
    }

    public Stream<AggregateIndexEntries> lastSequenceNumbers() {
        return entries.entrySet().stream().map(e -> new AggregateIndexEntries(e.getKey(), e.getValue()));
    }

    @Override
    public synchronized void close() {
        // Closing before opening, or closing twice, only clears db, and the close meter counts
        // only real closes.
        if (db != null && !db.isClosed()) {
            db.close();
            manager.indexCloseMeter.mark();
        }
        db = null;
    }
}
