/*
 * Keeps the jump-skip index of segments still being written in memory, and that of completed
 * segments in per-segment index files. A GlobalIndex answers each aggregate's last event position
 * across completed segments. Entries are added to activeEntries by segment; complete writes a
 * segment's entries to its index file through a temporary file, adds them to the global index,
 * records the segment version and drops them from memory. Lookups search the active segments
 * newest first, then fall back to the global index and the inherited closed-segment searches. init
 * runs once, rebuilding segmentVersions from the index files and checking them against the global
 * index.
 */
package io.obrelia.axonserver.enterprise.storage.file.xref;

import io.obrelia.axonserver.enterprise.cluster.internal.ForwardedQueryResponseUtils;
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
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

import org.mapdb.DB;
import org.mapdb.DBMaker;
import org.mapdb.HTreeMap;
import org.mapdb.Serializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrimaryJumpSkipIndexManager extends ReadOnlyJumpSkipIndexManager {
    private static final Logger log = LoggerFactory.getLogger(ReadOnlyJumpSkipIndexManager.class);

    /**
     * Holds the entries of segments not yet completed, keyed by segment and then by aggregate id.
     * The skip-list map keeps segments sorted, so descendingKeySet visits the newest first.
     */
    protected final ConcurrentNavigableMap<Long, Map<String, JumpSkipIndexEntries>> activeEntries = new ConcurrentSkipListMap<>();
    /**
     * Smallest number of segments that a RECENT_ONLY last-sequence lookup asks the global index to
     * search.
     */
    public static final int MIN_SEGMENTS_CHECK = 2;

    /**
     * Filled by createIndex and updateIndexes with the entries of completed segments; it is
     * created in the constructor but initialised only by init.
     */
    protected final GlobalIndex globalIndex;

    public PrimaryJumpSkipIndexManager(String context,
                                       Supplier<StorageProperties> storagePropertiesSupplier,
                                       String name,
                                       EventType eventType,
                                       MeterFactory meterFactory,
                                       Supplier<IndexManager> indexManagerSupplier) {
        // Uses 1000000 as the global index's maxSegments.
        this(context,
             storagePropertiesSupplier,
             name,
             eventType,
             meterFactory,
             1000000,
             indexManagerSupplier);
    }

    public PrimaryJumpSkipIndexManager(String context,
                                       Supplier<StorageProperties> storagePropertiesSupplier,
                                       String name,
                                       EventType eventType,
                                       MeterFactory meterFactory,
                                       int maxSegments,
                                       Supplier<IndexManager> indexManagerSupplier) {
        super(context, storagePropertiesSupplier, name, eventType, meterFactory, indexManagerSupplier);
        StorageProperties storageProperties = storagePropertiesSupplier.get();
        globalIndex = new GlobalIndex(name, storageProperties, maxSegments);
    }

    @Override
    public Optional<Long> getLastSequenceNumber(String aggregateId,
                                                EventStorageEngine.SearchHint searchHint,
                                                long maxTokenPerSegment) {
        // The newest active segment holding the aggregate has its highest sequence number, so the
        // first match is returned; the global index is asked only when no active segment holds the
        // aggregate.
        for (Long segment : activeEntries.descendingKeySet()) {
            IndexEntries activeEntries = this.activeEntries.getOrDefault(segment, Collections.emptyMap()).get(aggregateId);
            if (activeEntries != null) {
                return Optional.of(activeEntries.lastSequenceNumber());
            }
        }

        // RECENT_ONLY searches the configured number of segments but never fewer than two, so a
        // setting of 1 searches 2 and a setting of 5 searches 5; any other hint searches without
        // limit.
        int segmentsToSearch =
                EventStorageEngine.SearchHint.RECENT_ONLY.equals(searchHint) ?
                        Math.max(storagePropertiesSupplier.get().globalIndexSegmentsCheck(),
                                 MIN_SEGMENTS_CHECK)
                        : Integer.MAX_VALUE;
        LastEventPositionInfo lastEventPositionInfo = globalIndex.lastEventPositionInfo(
                aggregateId,
                segmentsToSearch);
        // Null means the aggregate has no event in the segments that were searched.
        if (lastEventPositionInfo == null) {
            return Optional.empty();
        }
        return Optional.of(lastEventPositionInfo.sequenceNumber());
    }

    @Override
    public void createIndex(FileVersion segment, Map<String, List<IndexEntry>> indexEntries) {
        Map<String, JumpSkipIndexEntries> jumpSkipEntries = new HashMap<>();
        indexEntries.forEach((aggregateId, entries) -> {
            JumpSkipIndexEntries e = jumpSkipEntries.get(aggregateId);
            if (e == null) {
                // The aggregate's first index entry decides the previous token stored with its
                // entries.
                e = initEntriesForAggregate(aggregateId, entries.get(0));
                jumpSkipEntries.put(aggregateId, e);
            }
            e.addAll(entries);
        });
        writeJumpSkipIndexSegment(segment, jumpSkipEntries);
        globalIndex.add(jumpSkipEntries, segment.segment());
    }

    @Override
    public void addToActiveSegment(Long segment, Map<String, List<IndexEntry>> indexEntries) {
        // A segment with a recorded version is already completed, so adding to it throws
        // IndexNotFoundException with the segment number as its message.
        if (segmentVersions.containsKey(segment)) {
            throw new IndexNotFoundException(segment + "");
        }

        indexEntries.forEach((aggregateId, entries) -> {
            // computeIfAbsent creates the segment's concurrent map on first use, so the get and
            // put that follow always find it.
            JumpSkipIndexEntries e = activeEntries.computeIfAbsent(segment, k -> new ConcurrentHashMap<>())
                                                  .get(aggregateId);
            if (e == null) {
                e = initEntriesForAggregate(aggregateId, entries.get(0));
                activeEntries.get(segment).put(aggregateId, e);
            }
            e.addAll(entries);
        });
    }

    @Override
    public void addToActiveSegment(long segment, String aggregateId, IndexEntry indexEntry) {
        if (segmentVersions.containsKey(segment)) {
            throw new IndexNotFoundException(segment + "");
        }

        JumpSkipIndexEntries e = activeEntries.computeIfAbsent(segment, k -> new ConcurrentHashMap<>())
                                              .get(aggregateId);
        if (e == null) {
            if (indexEntry.getSequenceNumber() > 0) {
                LastEventPositionInfo lastActiveIndexEntry = lastActiveIndexEntry(aggregateId);
                if (lastActiveIndexEntry != null) {
                    e = new JumpSkipIndexEntries(lastActiveIndexEntry.token(),
                                                 indexEntry.getSequenceNumber());
                } else {
                    LastEventPositionInfo globalIndexLastInfo = globalIndex.lastEventPositionInfoOrDefault(
                            aggregateId,
                            Integer.MAX_VALUE,
                            new LastEventPositionInfo(-1, -1));
                    e = new JumpSkipIndexEntries(globalIndexLastInfo.token(),
                                                 indexEntry.getSequenceNumber());
                }
            } else {
                e = new JumpSkipIndexEntries(-1, indexEntry.getSequenceNumber());
            }
            activeEntries.get(segment).put(aggregateId, e);
        }
        e.add(indexEntry);
    }

    @Nonnull
    protected JumpSkipIndexEntries initEntriesForAggregate(String aggregateId, IndexEntry firstEntry) {
        JumpSkipIndexEntries e;
        if (firstEntry.getSequenceNumber() > 0) {
            LastEventPositionInfo lastActiveIndexEntry = lastActiveIndexEntry(aggregateId);
            if (lastActiveIndexEntry != null) {
                e = new JumpSkipIndexEntries(lastActiveIndexEntry.token(),
                                             firstEntry.getSequenceNumber());
            } else {
                LastEventPositionInfo globalIndexLastInfo = globalIndex.lastEventPositionInfoOrDefault(
                        aggregateId,
                        Integer.MAX_VALUE,
                        new LastEventPositionInfo(-1, -1));
                e = new JumpSkipIndexEntries(globalIndexLastInfo.token(),
                                             firstEntry.getSequenceNumber());
            }
        } else {
            e = new JumpSkipIndexEntries(-1, firstEntry.getSequenceNumber());
        }
        return e;
    }

    protected LastEventPositionInfo lastActiveIndexEntry(String aggregateId) {
        // Returns the last position of the aggregate in the newest active segment that holds it,
        // or null when no active segment holds it.
        for (Long segment : activeEntries.descendingKeySet()) {
            log.debug(ForwardedQueryResponseUtils.F(""),
                      name,
                      aggregateId,
                      segment,
                      activeEntries.getOrDefault(segment, Collections.emptyMap()).size());
            // getOrDefault covers a segment that complete removed after the key set was read.
            JumpSkipIndexEntries entries = activeEntries.getOrDefault(segment, Collections.emptyMap()).get(aggregateId);
            if (entries != null) {
                return entries.lastEventPositionInfo();
            }
        }

        return null;
    }

    @Override
    public SortedMap<FileVersion, IndexEntries> lookupAggregate(String aggregateId,
                                                                long firstSequenceNumber,
                                                                long lastSequenceNumber,
                                                                long limit,
                                                                long minToken) {
        SortedMap<FileVersion, IndexEntries> results = new TreeMap<>();
        log.debug("", name, aggregateId, firstSequenceNumber,
                  lastSequenceNumber);
        long previousToken = -1;
        long segment = Long.MAX_VALUE;
        for (Long indexSegment : activeEntries.descendingKeySet()) {
            // segment holds the number of the segment visited last. Once that number is below
            // minToken, older segments are not searched; it starts at Long.MAX_VALUE, so the
            // newest segment is always searched.
            if (segment < minToken) {
                return results;
            }
            JumpSkipIndexEntries entries = activeEntries.getOrDefault(indexSegment, Collections.emptyMap()).get(aggregateId);
            log.debug(ForwardedQueryResponseUtils.F(""), name, aggregateId, indexSegment, entries);
            if (entries != null) {
                // If the aggregate's last sequence in this segment is below firstSequenceNumber,
                // neither this segment nor any older one holds a requested event.
                if (entries.lastSequenceNumber() < firstSequenceNumber) {
                    return results;
                }
                IndexEntries indexEntries = entries.range(firstSequenceNumber,
                                                          lastSequenceNumber,
                                                          EventType.SNAPSHOT.equals(eventType));
                if (!indexEntries.isEmpty()) {
                    // Entries from active segments are keyed with segment version 0.
                    results.put(new FileVersion(indexSegment, 0), indexEntries);
                    // limit is reduced by the number of entries found before allEntriesFound
                    // decides whether to stop; for example, limit 10 with 4 entries found leaves 6
                    // for older segments.
                    if (allEntriesFound(firstSequenceNumber, limit -= indexEntries.size(), entries)) {
                        return results;
                    }
                }
                // The previous token of the oldest active segment holding the aggregate is carried
                // into the closed-segment search.
                previousToken = entries.previousToken();
            }
            segment = indexSegment;
        }
        LastEventPositionInfo globalIndexInfo;
        // When no active segment held the aggregate, the global index supplies the token of its
        // last event. If that event's sequence number is below firstSequenceNumber, nothing can
        // match. A null result leaves previousToken at -1.
        if (previousToken < 0) {
            globalIndexInfo = globalIndex.lastEventPositionInfo(aggregateId, Integer.MAX_VALUE);
            if (globalIndexInfo != null) {
                previousToken = globalIndexInfo.token();
                if (globalIndexInfo.sequenceNumber() < firstSequenceNumber) {
                    return results;
                }
            }
        }
        results.putAll(lookupAggregateInClosedSegments(aggregateId,
                                                       firstSequenceNumber,
                                                       lastSequenceNumber,
                                                       limit,
                                                       minToken,
                                                       previousToken));
        return results;
    }

    @Override
    protected FileVersion segmentForToken(long token) {
        NavigableMap<Long, Map<String, JumpSkipIndexEntries>> activeTailEntries = activeEntries.headMap(token, true);
        if (!activeTailEntries.isEmpty()) {
            return new FileVersion(activeTailEntries.lastKey(), segmentVersions.getOrDefault(activeTailEntries.lastKey(), 0));
        }
        NavigableSet<Long> eligibleSegments = segmentVersions.keySet().tailSet(token, true);
        if (eligibleSegments.isEmpty()) {
            throw new IndexNotFoundException(name + "" + token);
        }
        return new FileVersion(eligibleSegments.first(), segmentVersions.get(eligibleSegments.first()));
    }

    @Override
    public SegmentIndexEntries lastIndexEntries(String aggregateId, long greaterThanSequenceNumber) {
        for (Long segment : activeEntries.descendingKeySet()) {
            log.debug("",
                      name,
                      aggregateId,
                      segment,
                      activeEntries.getOrDefault(segment, Collections.emptyMap()).size());
            IndexEntries activeEntries = this.activeEntries.getOrDefault(segment, Collections.emptyMap()).get(aggregateId);
            if (activeEntries != null && (greaterThanSequenceNumber == Long.MAX_VALUE
                    || activeEntries.firstSequenceNumber()
                    < greaterThanSequenceNumber)) {
                return new SegmentIndexEntries(new FileVersion(segment, 0),
                                               activeEntries
                                                       .range(activeEntries.firstSequenceNumber(),
                                                              greaterThanSequenceNumber,
                                                              EventType.SNAPSHOT
                                                                      .equals(eventType)));
            }
        }
        LastEventPositionInfo globalIndexInfo;
        globalIndexInfo = globalIndex.lastEventPositionInfo(aggregateId, Integer.MAX_VALUE);
        if (globalIndexInfo == null) {
            return null;
        }
        return lastIndexEntriesFromClosedSegments(aggregateId,
                                                  greaterThanSequenceNumber,
                                                  globalIndexInfo.token());
    }

    @Override
    public void init() {
        // initialized makes repeated calls do nothing once a run has finished.
        if (!initialized.get()) {
            globalIndex.init();
            File[] indexes = new File(directory).listFiles(f -> f.getName().endsWith(newIndexSuffix));
            // A referenced segment of 0 is treated as no limit, so no index file is removed for
            // lying beyond it.
            long globalReferenceSegment =
                    globalIndex.referencedSegment() == 0 ? Long.MAX_VALUE : globalIndex.referencedSegment();

            // listFiles gives null when the directory is missing or cannot be listed. init then
            // returns without setting initialized, so a later call tries again.
            if (indexes == null) {
                return;
            }

            for (File file : indexes) {
                FileVersion fileVersion = FileUtils.process(file.getName());
                // Removes index files for segments beyond the global index's referenced segment,
                // and those whose data file is missing. For the rest it keeps the highest version
                // per segment; for example, versions 0 and 2 of segment 500 record 2.
                if (fileVersion.segment() > globalReferenceSegment) {
                    log.warn(ForwardedQueryResponseUtils.F(""), name, eventType, file);
                    remove(fileVersion);
                } else {
                    if (storagePropertiesSupplier.get().dataFile(directory, fileVersion).exists()) {
                        segmentVersions.compute(fileVersion.segment(),
                                                (s, v) -> v == null ? fileVersion.segmentVersion() :
                                                        Math.max(fileVersion.segmentVersion(), v));
                    } else {
                        remove(fileVersion);
                    }
                }
            }
            // Throws EventStoreValidationException when the global index refers to a segment of 0
            // or above but no segment was found, or when the first key of segmentVersions differs
            // from that segment.
            if (globalIndex.referencedSegment() >= 0 && (segmentVersions.isEmpty()
                    || globalIndex.referencedSegment() != segmentVersions.keySet().first())) {
                throw new EventStoreValidationException(
                        String.format("",
                                      name,
                                      eventType,
                                      globalIndex.referencedSegment()));
            }

            updateUseMmapAfterIndex();
            initialized.set(true);
        }
    }

    /**
     * True when the configured number of segments to check is below Integer.MAX_VALUE.
     */
    public boolean limitedSegmentChecks() {
        return storagePropertiesSupplier.get().globalIndexSegmentsCheck() < Integer.MAX_VALUE;
    }

    protected void updateIndexes(FileVersion segment, Map<String, JumpSkipIndexEntries> indexEntries) {
        // Writes the entries to a temporary index file and moves it over the segment's index file,
        // replacing any existing one. A null map is written as an empty index. The global index is
        // updated only after the move succeeds; an IOException from the move becomes
        // INDEX_WRITE_ERROR.
        log.debug(ForwardedQueryResponseUtils.F(""), name, eventType, segment);
        StorageProperties storageProperties = storagePropertiesSupplier.get();

        Map<String, JumpSkipIndexEntries> updates = indexEntries == null ? Collections.emptyMap() : indexEntries;
        File tempFile = createTempIndex(segment, updates);

        try {
            Files.move(tempFile.toPath(),
                       storageProperties.newIndex(directory, segment).toPath(),
                       StandardCopyOption.REPLACE_EXISTING);
            globalIndex.add(updates, segment.segment());
        } catch (IOException e) {
            throw new MessagingPlatformException(ErrorCode.INDEX_WRITE_ERROR,
                                                 "" + storageProperties.index(directory, segment), e);
        }
    }

    @Override
    public void complete(FileVersion segment) {
        // The index file and global index are written while the entries are still in
        // activeEntries, so lookups keep finding them during the write. Once the version is
        // recorded, addToActiveSegment refuses the segment, and only then are its active entries
        // dropped.
        updateIndexes(segment, activeEntries.get(segment.segment()));
        segmentVersions.put(segment.segment(), segment.segmentVersion());
        activeEntries.remove(segment.segment());
        updateUseMmapAfterIndex();
    }

    @Override
    public void cleanup(boolean delete) {
        // Clears the in-memory entries, then passes delete on to the global index and the base
        // class.
        activeEntries.clear();
        globalIndex.cleanup(delete);
        super.cleanup(delete);
    }

    /**
     * Checks if the index file is valid. If there is a temp index it tries to verify that the temp file is okay and rename
     * it to a new index file.
     * @return indicates that the index file is valid (exists)
     */
    @Override
    public boolean validIndex(FileVersion segment) {
        boolean valid = false;
        try {
            StorageProperties storageProperties = storagePropertiesSupplier.get();
            File index = storageProperties.newIndex(directory, segment);
            File tempIndex;

            valid = index.exists();
            if (!valid) {
                tempIndex = storageProperties.newIndexTemp(directory, segment);
                // The temporary index is accepted only when the global index's last sequence for
                // the first aggregate read from it is at or above that aggregate's first sequence
                // in the file. For example, a global last sequence of 12 with a file first
                // sequence of 10 passes, and 8 fails. An empty file, an aggregate unknown to the
                // global index, or a read error leaves it invalid.
                if (tempIndex.exists()) {
                    try (DB db = DBMaker.fileDB(tempIndex).readOnly().fileChannelEnable().make(); HTreeMap<String, JumpSkipIndexEntries> hashMap = db
                            .hashMap("", Serializer.STRING, entriesSerializer).open()) {
                        log.debug("");
                        Iterator<Map.Entry<String, JumpSkipIndexEntries>> iterator = hashMap.entrySet().iterator();
                        if (iterator.hasNext()) {
                            log.debug(ForwardedQueryResponseUtils.F(""));
                            Map.Entry<String, JumpSkipIndexEntries> nextEntry = iterator.next();

                            LastEventPositionInfo lastEventPositionInfo = globalIndex
                                    .lastEventPositionInfo(
                                            nextEntry.getKey(),
                                            Integer.MAX_VALUE);
                            log.debug("", lastEventPositionInfo);
                            if (lastEventPositionInfo != null && lastEventPositionInfo.sequenceNumber() >=
                                    nextEntry.getValue().firstSequenceNumber()) {
                                valid = true;
                            }
                        }
                    } catch (Exception ex) {
                        log.warn(ForwardedQueryResponseUtils.F(""), name, tempIndex, ex);
                    }

                    if (valid) {
                        // An accepted temporary file becomes the segment's index file.
                        Files.move(tempIndex.toPath(), index.toPath());
                    }
                }
            }
        } catch (Exception ex) {
            log.warn("", name, segment, ex);
        }
        return valid;
    }

    @Override
    public Stream<File> getBackupFilenames(long lastSegmentBackedUp, int backupSegments) {
        // Backup files are the base class's files plus those of the global index.
        return Stream.concat(super.getBackupFilenames(lastSegmentBackedUp, backupSegments),
                             globalIndex.backupFilenames());
    }

    @Override
    public List<File> indexFiles(FileVersion segment) {
        // A segment's index files consist only of its newIndex file.
        return Collections.singletonList(storagePropertiesSupplier.get().newIndex(directory, segment));
    }

    @Override
    MeterFactory.RateMeter indexOpenMeter() {
        return indexOpenMeter;
    }
}
