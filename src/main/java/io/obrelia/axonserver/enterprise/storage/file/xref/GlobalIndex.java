/*
 * Stores a MapDB file with three structures: the last token and sequence per aggregate, a sorted
 * set of segment numbers capped at maxSegments, and the highest segment added. init opens it
 * lazily, and every public lookup calls init first. add updates all three and commits once.
 * lastEventPositionInfo counts how many recorded segments lie after the aggregate's token to
 * decide whether it is still within reach. cleanup closes the file and clears db, so the next call
 * reopens it.
 */
package io.obrelia.axonserver.enterprise.storage.file.xref;

import io.obrelia.axonserver.localstorage.file.FileUtils;
import io.obrelia.axonserver.localstorage.file.StorageProperties;

import java.io.File;
import java.util.Map;
import java.util.NavigableSet;
import java.util.stream.Stream;

import org.mapdb.Atomic;
import org.mapdb.DB;
import org.mapdb.DBMaker;
import org.mapdb.HTreeMap;
import org.mapdb.Serializer;

/**
 * The global index of a context's primary tier: for each aggregate the token and sequence number of its last event in
 * the closed segments, and the segments that it covers, the newest being the referenced segment. A new segment's
 * jump-skip entries start from the aggregate's last token here.
 */
public class GlobalIndex {

    private final File file;
    private final int maxSegments;
    /**
     * These stay null until init. cleanup nulls only db, and init then reassigns all four
     * together.
     */
    private DB db;
    private HTreeMap<String, long[]> lastEvents;
    private NavigableSet<Long> segments;
    private Atomic.Long referencedSegment;

    /**
     * @param storagePath the folder of the tier's segments, which holds the global index file
     */
    public GlobalIndex(String storagePath, StorageProperties storageProperties, int maxSegments) {
        // The file sits in the tier's folder as "global" plus the configured global index suffix.
        this.file = new File(storagePath, "global" + storageProperties.getGlobalIndexSuffix());
        this.maxSegments = maxSegments;
    }

    public synchronized void init() {
        if (db == null) {
            // closeOnJvmShutdown lets MapDB close the file when the JVM exits, even if cleanup is
            // never called.
            db = DBMaker.fileDB(file).fileChannelEnable().closeOnJvmShutdown().make();
            lastEvents = db.hashMap("aggregates", Serializer.STRING, Serializer.LONG_ARRAY).createOrOpen();
            segments = db.treeSet("segments", Serializer.LONG).createOrOpen();
            // -1 is the value until a segment is added.
            referencedSegment = db.atomicLong("referencedSegment", -1).createOrOpen();
        }
    }

    /**
     * @return the newest segment in the index, -1 when it has none
     */
    public long referencedSegment() {
        init();
        return referencedSegment.get();
    }

    /**
     * Records the last events of the aggregates of a completed segment; the oldest segments beyond the maximum are
     * no longer counted.
     */
    public synchronized void add(Map<String, JumpSkipIndexEntries> entries, long segment) {
        init();
        entries.forEach((aggregateId, aggregateEntries) -> {
            LastEventPositionInfo last = aggregateEntries.lastEventPositionInfo();
            if (last != null) {
                // A later segment's last event overwrites the earlier one. Aggregates with no
                // entries in this segment keep their earlier values, and lastEvents is never
                // trimmed with the segments.
                lastEvents.put(aggregateId, new long[]{last.token(), last.sequenceNumber()});
            }
        });
        segments.add(segment);
        // Drops the lowest segment numbers. With maxSegments 3 and segments {0,100,200}, adding
        // 300 removes 0.
        while (segments.size() > maxSegments) {
            segments.pollFirst();
        }
        // Math.max keeps the value from dropping if an older segment is added later.
        referencedSegment.set(Math.max(referencedSegment.get(), segment));
        // A single commit makes all of this call's changes durable together.
        db.commit();
    }

    /**
     * @param segmentsToSearch how many of the newest segments may hold the aggregate's last event
     * @return the aggregate's last event, null when it is not in those segments
     */
    public LastEventPositionInfo lastEventPositionInfo(String aggregateId, int segmentsToSearch) {
        init();
        long[] last = lastEvents.get(aggregateId);
        // Counts the segments numbered strictly above the aggregate's token. With segments
        // {0,1000,2000} and token 1500, one segment (2000) follows, so segmentsToSearch 1 gives
        // null and 2 returns the position.
        if (last == null || segments.tailSet(last[0], false).size() >= segmentsToSearch) {
            return null;
        }
        return new LastEventPositionInfo(last[0], last[1]);
    }

    public LastEventPositionInfo lastEventPositionInfoOrDefault(String aggregateId, int segmentsToSearch,
                                                                LastEventPositionInfo defaultValue) {
        LastEventPositionInfo last = lastEventPositionInfo(aggregateId, segmentsToSearch);
        return last == null ? defaultValue : last;
    }

    /**
     * Reopening after cleanup(false) finds the same file. After cleanup(true) the file is gone,
     * and init starts an empty index.
     */
    public synchronized void cleanup(boolean delete) {
        if (db != null && !db.isClosed()) {
            db.close();
        }
        db = null;
        if (delete) {
            FileUtils.delete(file);
        }
    }

    public Stream<File> backupFilenames() {
        return Stream.of(file);
    }
}
