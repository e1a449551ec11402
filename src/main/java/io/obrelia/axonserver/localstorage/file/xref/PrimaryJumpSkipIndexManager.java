/*
 * Manages the jump-skip indexes for one context's active and written segments and keeps a global
 * index of each aggregate's last event position. addToActiveSegment builds per-segment,
 * per-aggregate JumpSkipIndexEntries in entriesBySegment. complete and createIndex write a
 * segment's entries to disk through a temporary file and record them in the global index. Lookups
 * scan active segments newest first, then fall back to the global index and the written-segment
 * search, using each entry's base offset as the aggregate's previous position. init loads existing
 * index files and checks them against the global index.
 */
package io.obrelia.axonserver.localstorage.file.xref;

import io.obrelia.axonserver.config.AccessControlConfiguration;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.EventStoreValidationException;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.file.FileUtils;
import io.obrelia.axonserver.localstorage.file.FileVersion;
import io.obrelia.axonserver.localstorage.file.IndexEntries;
import io.obrelia.axonserver.localstorage.file.IndexEntry;
import io.obrelia.axonserver.localstorage.file.IndexManager;
import io.obrelia.axonserver.localstorage.file.IndexNotFoundException;
import io.obrelia.axonserver.localstorage.file.SegmentIndexEntries;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.obrelia.axonserver.metric.MeterFactory;

import jakarta.annotation.Nonnull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Optional;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.mapdb.DB;
import org.mapdb.DBMaker;
import org.mapdb.HTreeMap;
import org.mapdb.Serializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Specialization of {@link ReadOnlyJumpSkipIndexManager} that keeps a {@link GlobalIndex} for the last position
 * information for all aggregates.
 */
public class PrimaryJumpSkipIndexManager extends ReadOnlyJumpSkipIndexManager {

    private static final Logger logger = LoggerFactory.getLogger(PrimaryJumpSkipIndexManager.class);

    public static final int INDEX_VERSION = 2;
    /**
     * Index entries of the active segments, by segment and aggregate identifier
     */
    protected final ConcurrentNavigableMap<Long, Map<String, JumpSkipIndexEntries>> entriesBySegment = new ConcurrentSkipListMap<>();

    /**
     * Holds, per aggregate, the last event position and sequence number from written segments; it
     * is consulted when no active segment holds the aggregate.
     */
    protected final GlobalIndex globalIndex;

    /**
     * Specifies that the segment validations should be made only for a limited set of segments.
     *
     * @return {@code true} if the segment validations should be made only for a specific set of segments.
     */
    @Override
    public boolean limitedSegmentChecks() {
        // Integer.MAX_VALUE stands for no limit, so any smaller configured count turns on limited
        // checks.
        return storagePropertiesSupplier.get().globalIndexSegmentsCheck() < Integer.MAX_VALUE;
    }

    @Override
    public void cleanup(boolean delete) {
        // Entries of active segments are discarded here without being written.
        entriesBySegment.clear();
        globalIndex.cleanup(delete);
        super.cleanup(delete);
    }

    @Override
    public SortedMap<FileVersion, IndexEntries> lookupAggregate(String aggregateId,
                                                                long firstSequenceNumber,
                                                                long lastSequenceNumber,
                                                                long limitResults,
                                                                long minToken,
                                                                long minTimestamp) {

        // Filled from the newest segment backwards and sorted by FileVersion.
        SortedMap<FileVersion, IndexEntries> positions = new TreeMap<>();
        logger.debug(AccessControlConfiguration.F(""), context, aggregateId, firstSequenceNumber,
                     lastSequenceNumber);
        long lastPos = -1;

        // nextToken holds the segment examined last; with segments 300,200,100 and minToken 250,
        // both 300 and 200 are scanned, and at 100 nextToken is 200, below 250, so the method
        // returns.
        long nextToken = Long.MAX_VALUE;
        for (Long token : entriesBySegment.descendingKeySet()) {

            if (nextToken < minToken) {
                return positions;
            }

            nextToken = token;
            JumpSkipIndexEntries indexEntries = entriesBySegment.getOrDefault(token, Collections.emptyMap()).get(
                    aggregateId);
            logger.debug("", context, aggregateId, token, indexEntries);
            if (indexEntries != null) {
                // Segments are scanned newest first, so a last sequence below firstSequenceNumber
                // ends the search.
                if (indexEntries.lastSequenceNumber() < firstSequenceNumber) {
                    return positions;
                }
                // Snapshot indexes ask for the range in reverse order.
                IndexEntries list = indexEntries.range(firstSequenceNumber, lastSequenceNumber, EventType.SNAPSHOT
                        .equals(eventType));
                if (!list.isEmpty()) {
                    positions.put(new FileVersion(token, 0), list);
                    // limitResults counts down by the entries found, and limitReached decides
                    // whether enough have been collected.
                    limitResults -= list.size();
                    if (limitReached(firstSequenceNumber, limitResults, indexEntries)) {
                        return positions;
                    }
                }

                // Remembers the aggregate's position before the oldest active segment scanned so
                // far, for the search of written segments below.
                lastPos = indexEntries.getBaseOffset();
            }
        }

        // No active segment held the aggregate, so the global index supplies its last position
        // since minTimestamp; a last sequence already below firstSequenceNumber means nothing more
        // can match.
        if (lastPos < 0) {
            LastEventPositionInfo lastPositionInfo = globalIndex.getLastEventPositionSince(aggregateId,
                                                                                           Integer.MAX_VALUE,
                                                                                           minTimestamp);
            if (lastPositionInfo != null) {
                lastPos = lastPositionInfo.getPosition();
                if (lastPositionInfo.getSequenceNumber() < firstSequenceNumber) {
                    return positions;
                }
            }
        }

        // Results from written segments are merged in from lastPos, which can still be -1 when
        // neither source knew the aggregate.
        positions.putAll(lookupAggregateInClosedSegments(aggregateId,
                                                         firstSequenceNumber,
                                                         lastSequenceNumber,
                                                         limitResults,
                                                         minToken,
                                                         lastPos));
        return positions;
    }

    @Override
    MeterFactory.RateMeter getRateMeter() {
        return rateMeter;
    }


    @Override
    public long size() {
        // Adds the global index size to the size reported by the superclass.
        return super.size() + globalIndex.size();
    }

    @Override
    public Optional<Long> getLastSequenceNumber(String aggregateId, EventStorageEngine.SearchHint searchHint,
                                                long token) {
        // The newest active segment that holds the aggregate answers first.
        for (Long segment : entriesBySegment.descendingKeySet()) {
            IndexEntries indexEntries = entriesBySegment.getOrDefault(segment, Collections.emptyMap()).get(aggregateId);
            if (indexEntries != null) {
                return Optional.of(indexEntries.lastSequenceNumber());
            }
        }
        // recent-only searches look at a limited number of segments in the global index
        int segmentsToCheck = EventStorageEngine.SearchHint.RECENT_ONLY.equals(searchHint) ?
                Math.max(storagePropertiesSupplier.get().globalIndexSegmentsCheck(), 2) :
                Integer.MAX_VALUE;
        // With RECENT_ONLY and a configured count of 1, Math.max raises the search to 2 segments;
        // any other hint searches all segments.
        LastEventPositionInfo lastPositionInfo = globalIndex.getLastEventPosition(aggregateId, segmentsToCheck);
        if (lastPositionInfo == null) {
            return Optional.empty();
        }
        return Optional.of(lastPositionInfo.getSequenceNumber());
    }

    public PrimaryJumpSkipIndexManager(String context,
                                       Supplier<StorageProperties> storagePropertiesSupplier,
                                       String indexDirectory,
                                       EventType eventType,
                                       MeterFactory meterFactory,
                                       Supplier<IndexManager> nextIndexManagerSupplier) {
        super(context, storagePropertiesSupplier, indexDirectory, eventType, meterFactory, nextIndexManagerSupplier);
        StorageProperties storageProperties = storagePropertiesSupplier.get();
        this.globalIndex = new GlobalIndex(indexDirectory, storageProperties);
    }

    @Override
    public void addToActiveSegment(Long consumedSegment, Map<String, List<IndexEntry>> indexEntries) {
        // A segment already in segmentVersions has been completed and written, so it takes no
        // further entries.
        if (segmentVersions.containsKey(consumedSegment)) {
            throw new IndexNotFoundException(consumedSegment + "");
        }

        indexEntries.forEach((aggregateId, entries) -> {
            // The segment map is created atomically; a new aggregate entry is built from the first
            // entry of the batch, which fixes its base offset.
            JumpSkipIndexEntries seg = entriesBySegment.computeIfAbsent(consumedSegment, id -> new ConcurrentHashMap<>())
                    .get(aggregateId);
            if (seg == null) {
                seg = createEntries(aggregateId, entries.get(0));
                entriesBySegment.get(consumedSegment).put(aggregateId, seg);
            }
            seg.addAll(entries);
        });
    }

    @Override
    public void createIndex(FileVersion version, Map<String, List<IndexEntry>> indexEntries) {
        // Builds a whole segment's entries in one pass and writes them straight to disk, without
        // going through entriesBySegment.
        Map<String, JumpSkipIndexEntries> entries = new HashMap<>();
        indexEntries.forEach((aggregateId, moreEntries) -> {
            JumpSkipIndexEntries indexEntry =
                    entries.get(aggregateId);
            if (indexEntry == null) {
                indexEntry = createEntries(aggregateId, moreEntries.get(0));
                entries.put(aggregateId, indexEntry);
            }
            indexEntry.addAll(moreEntries);
        });
        writeIndex(version, entries);
        globalIndex.addEntries(entries, version.segment());
    }

    @Override
    protected FileVersion findFileVersion(long token) {
        // Picks the greatest active segment key not above token, reporting version 0 unless a
        // version is recorded for it.
        NavigableMap<Long, Map<String, JumpSkipIndexEntries>> segment = entriesBySegment.headMap(token, true);
        if (!segment.isEmpty()) {
            return new FileVersion(segment.lastKey(), segmentVersions.getOrDefault(segment.lastKey(), 0));
        }
        // Otherwise uses the first written segment key from token onward in segmentVersions'
        // ordering, and throws when there is none.
        NavigableSet<Long> tailSet = segmentVersions.keySet().tailSet(token, true);
        if (tailSet.isEmpty()) {
            throw new IndexNotFoundException(context + "" + token);
        }
        return new FileVersion(tailSet.first(), segmentVersions.get(tailSet.first()));
    }

    @Override
    public void complete(FileVersion currentSegment) {
        // The file is written, then the version recorded, and only then are the in-memory entries
        // dropped, so at every point the entries can be reached either in memory or on disk.
        writeIndex(currentSegment, entriesBySegment.get(currentSegment.segment()));
        segmentVersions.put(currentSegment.segment(), currentSegment.segmentVersion());
        entriesBySegment.remove(currentSegment.segment());
        segmentsUpdated();
    }

    @Nonnull
    protected JumpSkipIndexEntries createEntries(String aggregateId, IndexEntry indexEntry) {
        JumpSkipIndexEntries seg;
        // A first sequence above zero means the aggregate has earlier events, so the base offset
        // comes from the newest active segment holding it, else from the global index, defaulting
        // to -1; an aggregate starting at sequence 0 gets -1.
        if (indexEntry.getSequenceNumber() > 0) {
            LastEventPositionInfo lastPositionInfo = findLastPositionInfo(aggregateId);
            if (lastPositionInfo != null) {
                seg = new JumpSkipIndexEntries(lastPositionInfo.getPosition(), indexEntry.getSequenceNumber());
            } else {
                LastEventPositionInfo position = globalIndex.getLastEventPositionOrDefault(aggregateId,
                                                                                           Integer.MAX_VALUE,
                                                                                           new LastEventPositionInfo(
                                                                                                   -1,
                                                                                                   -1));
                seg = new JumpSkipIndexEntries(position.getPosition(), indexEntry.getSequenceNumber());
            }
        } else {
            seg = new JumpSkipIndexEntries(-1, indexEntry.getSequenceNumber());
        }
        return seg;
    }

    protected LastEventPositionInfo findLastPositionInfo(String aggregateId) {
        for (long readOnlySegment : entriesBySegment.descendingKeySet()) {
            logger.debug("", context, aggregateId,
                         readOnlySegment,
                         entriesBySegment.getOrDefault(readOnlySegment, Collections.emptyMap()).size());
            JumpSkipIndexEntries indexEntries = entriesBySegment.getOrDefault(readOnlySegment, Collections.emptyMap()).get(
                    aggregateId);
            if (indexEntries != null) {
                // Returns null when that segment's entries are empty.
                return indexEntries.getLastPositionInfo();
            }
        }
        return null;
    }

    @Override
    public SegmentIndexEntries lastIndexEntries(String aggregateId,
                                                long lastSequence) {
        for (long segment : entriesBySegment.descendingKeySet()) {
            logger.debug(AccessControlConfiguration.F(""), context, aggregateId, segment,
                         entriesBySegment.getOrDefault(segment, Collections.emptyMap()).size());
            IndexEntries indexEntries = entriesBySegment.getOrDefault(segment, Collections.emptyMap()).get(aggregateId);
            if (indexEntries != null) {
                // Takes the newest active segment whose first sequence is below lastSequence (any
                // holding segment when lastSequence is Long.MAX_VALUE) and returns its entries
                // from that first sequence up to lastSequence.
                if (lastSequence == Long.MAX_VALUE || indexEntries.firstSequenceNumber() < lastSequence) {
                    return new SegmentIndexEntries(new FileVersion(segment, 0),
                                                   indexEntries.range(indexEntries.firstSequenceNumber(), lastSequence,
                                                                      EventType.SNAPSHOT
                                                                              .equals(eventType)));
                }
            }
        }
        // The aggregate is in no active segment: the global index gives the position to search
        // written segments from, and null means the aggregate is unknown.
        LastEventPositionInfo lastPositionInfo = globalIndex.getLastEventPosition(aggregateId, Integer.MAX_VALUE);
        if (lastPositionInfo == null) {
            return null;
        }


        return lastIndexEntriesFromClosedSegments(aggregateId, lastSequence, lastPositionInfo.getPosition());
    }

    @Override
    public Stream<File> getBackupFilenames(long lastSegmentBackedUp, int baseSegmentsOnPrimary) {
        return Stream.concat(
                super.getBackupFilenames(lastSegmentBackedUp, baseSegmentsOnPrimary), globalIndex.backupFilenames());
    }

    @Override
    public void init() {
        // A missing directory returns before initialized is set, so a later call runs init again.
        if (!initialized.get()) {
            globalIndex.init();
            File[] files = new File(storagePath).listFiles(pathname -> pathname.getName().endsWith(indexSuffix));

            // A last segment of 0 removes the bound; otherwise index files for segments beyond the
            // global index's last segment are deleted below.
            long maxSequence = globalIndex.lastSegment() == 0 ? Long.MAX_VALUE : globalIndex.lastSegment();

            if (files == null) {
                return;
            }

            for (File file : files) {
                FileVersion fileVersion = FileUtils.process(file.getName());

                if (fileVersion.segment() > maxSequence) {
                    logger.warn(AccessControlConfiguration.F(""), context, eventType, file);
                    remove(fileVersion);
                } else if (storagePropertiesSupplier.get().dataFile(storagePath, fileVersion).exists()) {

                    // Several versions of one segment may exist, and the highest is kept; files
                    // for versions 1 and 3 of the same segment leave version 3.
                    segmentVersions.compute(fileVersion.segment(), (s, v) -> v == null ? fileVersion
                            .segmentVersion() : Math.max(fileVersion.segmentVersion(), v));
                    indexSize.addAndGet(file.length());
                } else {
                    // An index whose data file is missing is deleted.
                    remove(fileVersion);
                }
            }
            // With a global index ending at segment 5000 and segmentVersions whose first key is
            // 4000, or with no index files at all, init throws.
            if (globalIndex.lastSegment() >= 0 && (segmentVersions
                    .isEmpty() || (globalIndex.lastSegment() != segmentVersions
                    .keySet()
                    .first()))) {
                throw new EventStoreValidationException(String.format(
                        "",
                        context,
                        eventType,
                        globalIndex.lastSegment()));
            }
            segmentsUpdated();
            initialized.set(true);
        }
    }

    @Override
    public void removeFromGlobalIndex(long segment) {
        globalIndex.removeSegment(segment);
    }

    @Override
    public boolean validIndex(FileVersion segment) {
        // An existing index file is valid as it is; otherwise a leftover temporary index is
        // accepted only if the global index knows its first aggregate, and it is then renamed into
        // place.
        boolean exists = false;
        try {
            StorageProperties storageProperties = storagePropertiesSupplier.get();
            exists = storageProperties.newIndex(storagePath, segment).exists();
            File tempFile;
            if (!exists && (tempFile = storageProperties.newIndexTemp(storagePath, segment)).exists()) {
                try (DB db = DBMaker.fileDB(tempFile).readOnly().fileChannelEnable().make()) {
                    try (HTreeMap<String, JumpSkipIndexEntries> jumpSkipIndexEntriesHTreeMap = db
                            .hashMap("", Serializer.STRING, entriesSerializer)
                            .open()) {
                        logger.debug("");
                        Set<Map.Entry<String, JumpSkipIndexEntries>> entrySet = jumpSkipIndexEntriesHTreeMap
                                .entrySet();
                        Iterator<Map.Entry<String, JumpSkipIndexEntries>> iterator = entrySet.iterator();
                        // Only the first map entry is checked, and an empty temporary map stays
                        // invalid.
                        boolean validIndex = false;
                        if (iterator.hasNext()) {
                            logger.debug(AccessControlConfiguration.F(""));
                            Map.Entry<String, JumpSkipIndexEntries> el = iterator.next();
                            LastEventPositionInfo lastPosition = globalIndex.getLastEventPosition(
                                    el.getKey(),
                                    Integer.MAX_VALUE);
                            logger.debug("", lastPosition);
                            // A temporary entry starting at sequence 10 passes when the global
                            // last sequence is 12 and fails when it is 7.
                            validIndex = lastPosition != null && lastPosition
                                    .getSequenceNumber() >= el.getValue().firstSequenceNumber();
                        }
                        exists = validIndex;
                    }
                } catch (Exception e) {
                    // A failure while reading the temporary file leaves exists false.
                    logger.warn(AccessControlConfiguration.F(""), context, tempFile, e);
                }
                if (exists) {
                    // The move runs after try-with-resources has closed the DB on the temporary
                    // file.
                    Files.move(tempFile.toPath(),
                               storageProperties.newIndex(storagePath, segment).toPath());
                }
            }
        } catch (Exception e) {
            // Any failure here, including the move, is logged and not thrown.
            logger.warn("", context, segment, e);
        }
        return exists;
    }

    protected void writeIndex(FileVersion segment, Map<String, JumpSkipIndexEntries> indexEntries) {
        logger.debug(AccessControlConfiguration.F(""), context, eventType, segment);
        StorageProperties storageProperties = storagePropertiesSupplier.get();
        // A segment completed with no entries still gets an empty index file.
        indexEntries = indexEntries == null ? Collections.emptyMap() : indexEntries;
        // The index is written to a temporary file and then moved over the final name, so the
        // final name appears only after writing has finished.
        File tempFile = writeTempIndexFile(segment, indexEntries);
        try {
            File indexFile = storageProperties.newIndex(storagePath, segment);
            Files.move(tempFile.toPath(),
                       indexFile.toPath(),
                       StandardCopyOption.REPLACE_EXISTING);

            indexSize.addAndGet(indexFile.length());
            // The global index is updated only once the file is in its final place.
            globalIndex.addEntries(indexEntries, segment.segment());
        } catch (IOException e) {
            // An IOException from the move is wrapped with INDEX_WRITE_ERROR.
            throw new MessagingPlatformException(ErrorCode.INDEX_WRITE_ERROR,
                                                 "" + storageProperties.index(storagePath,
                                                                              segment),
                                                 e);
        }
    }

    @Override
    public void addToActiveSegment(long segment, String aggregateId, IndexEntry indexEntry) {
        if (segmentVersions.containsKey(segment)) {
            throw new IndexNotFoundException(segment + "");
        }

        // Single-entry form of the batch method; the first entry seen for an aggregate in this
        // segment fixes its base offset.
        JumpSkipIndexEntries seg = entriesBySegment.computeIfAbsent(segment, id -> new ConcurrentHashMap<>())
                .get(aggregateId);
        if (seg == null) {
            seg = createEntries(aggregateId, indexEntry);
            entriesBySegment.get(segment).put(aggregateId, seg);
        }
        seg.add(indexEntry);
    }

    @Override
    public List<File> indexFiles(FileVersion segment) {
        // Each segment has exactly one index file.
        return Collections.singletonList(storagePropertiesSupplier.get().newIndex(storagePath, segment));
    }


}
