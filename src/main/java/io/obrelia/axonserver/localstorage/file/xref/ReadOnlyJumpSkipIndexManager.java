/*
 * Serves aggregate event-position lookups from per-segment MapDB index files that are read or
 * installed whole; writes aimed at an active segment are ignored or rejected. The versions map,
 * ordered highest key first, records the newest version per key and drives the lookups:
 * findVersionFor picks the index, openIndex caches an Index in openIndexes, and a walk follows
 * each entry's C() value down to older segments. When a walk passes this manager's lowest key, or
 * a segment is not held here, the call moves to the manager from nextManager, forming a chain. A
 * shared single-thread scheduler trims openIndexes every ten seconds and closes evicted indexes
 * after a short delay.
 */
package io.obrelia.axonserver.localstorage.file.xref;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.file.AggregateIndexEntries;
import io.obrelia.axonserver.localstorage.file.FileUtils;
import io.obrelia.axonserver.localstorage.file.FileVersion;
import io.obrelia.axonserver.localstorage.file.IndexEntries;
import io.obrelia.axonserver.localstorage.file.IndexEntry;
import io.obrelia.axonserver.localstorage.file.IndexManager;
import io.obrelia.axonserver.localstorage.file.IndexNotFoundException;
import io.obrelia.axonserver.localstorage.file.SegmentIndexEntries;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import io.obrelia.axonserver.transport.rest.json.warning.ActiveWarnings;
import io.obrelia.axonserver.transport.rest.v2.ResourcesRestControllerV2;
import io.obrelia.axonserver.util.DaemonThreadFactory;
import io.micrometer.core.instrument.Tags;

import jakarta.annotation.Nonnull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Optional;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.mapdb.DB;
import org.mapdb.DBException;
import org.mapdb.DBMaker;
import org.mapdb.DataInput2;
import org.mapdb.DataOutput2;
import org.mapdb.HTreeMap;
import org.mapdb.Serializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Mono;

/**
 * Manages index for aggregates. Consists of multiple files, each covering a range of sequence numbers.
 * <p>
 * If index found is open it gets the positions of the events.
 * If index found is not open it opens it, gets the positions and adds these to the open indexes.
 * Closes the indexes of the oldest segments if the number of open indexes exceeds the threshold.
 */
public class ReadOnlyJumpSkipIndexManager implements IndexManager {

    private static final Logger logger = LoggerFactory.getLogger(ReadOnlyJumpSkipIndexManager.class);
    /**
     * The reverse comparator makes firstKey the highest key and lastKey the lowest; each value is
     * the highest version registered for that key.
     */
    protected final ConcurrentNavigableMap<Long, Integer> versions = new ConcurrentSkipListMap<>(Comparator.reverseOrder());
    /**
     * Bytes of all index files counted here; it grows in init and installIndex and shrinks in
     * remove only when the file was actually removed.
     */
    protected final AtomicLong totalSize = new AtomicLong();
    protected final Supplier<IndexManager> nextManager;
    protected final Supplier<StorageProperties> storageProperties;
    protected final String newIndexSuffix;
    protected final AtomicLong inMemoryThreshold = new AtomicLong();
    /**
     * Ordered by FileVersion's natural order, so closeExcessIndexes evicts the smallest versions
     * first.
     */
    protected final ConcurrentSkipListMap<FileVersion, Index> openIndexes = new ConcurrentSkipListMap<>();
    public static final String EMPTY = "";
    /**
     * Static, so one daemon thread is shared by every instance; each constructor adds its own
     * periodic trimming task to it.
     */
    protected static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1,
            new DaemonThreadFactory(ResourcesRestControllerV2.C("")));
    protected final String storagePath;
    protected final String name;
    protected final EventType eventType;
    protected final MeterFactory.RateMeter rateMeter;
    protected final MeterFactory.RateMeter secondaryRateMeter;
    /**
     * Holds only the most recently scheduled close; each new schedule in closeExcessIndexes
     * overwrites the previous handle.
     */
    protected ScheduledFuture<?> pendingClose;
    protected final AtomicBoolean initialized = new AtomicBoolean(false);

    public ReadOnlyJumpSkipIndexManager(String name,
                                        Supplier<StorageProperties> storageProperties,
                                        String storagePath,
                                        EventType eventType,
                                        MeterFactory meterFactory,
                                        Supplier<IndexManager> nextManager) {
        this.name = name;
        this.storageProperties = storageProperties;
        this.storagePath = storagePath;
        this.eventType = eventType;
        // Both rate meters share the same tags, built from the manager name and the event type.
        Tags tags = Tags.of("", name, "", eventType.name());
        rateMeter = meterFactory.rateMeter(BaseMetricName.T, tags);
        secondaryRateMeter = meterFactory.rateMeter(BaseMetricName.za, tags);
        StorageProperties props = storageProperties.get();
        this.nextManager = nextManager;
        this.newIndexSuffix = props.getNewIndexSuffix();
        // The first trim runs ten seconds after construction and then every ten seconds, on the
        // shared scheduler thread.
        scheduler.scheduleAtFixedRate(this::closeExcessIndexes, 10, 10, TimeUnit.SECONDS);
    }

    @Override
    public void init() {
        if (initialized.get()) {
            return;
        }

        File indexFolder = new File(storagePath);

        File[] indexFiles = indexFolder.listFiles(pathname -> pathname.getName().endsWith(newIndexSuffix));
        // listFiles returns null when the path is not a readable directory; returning here leaves
        // initialized false, so a later init call scans again.
        if (indexFiles == null) {
            return;
        }

        for (File indexFile : indexFiles) {
            FileVersion fileVersion = FileUtils.C(indexFile.getName());
            // When several files share a key the highest version wins: files with versions 1 and 3
            // for one key leave 3 in versions.
            versions.compute(fileVersion.C_3(), (k, v) -> v == null ? fileVersion.C()
                    : Math.max(fileVersion.C(), v));
            totalSize.addAndGet(indexFile.length());
        }
        updateInMemoryThreshold();
        initialized.set(true);
    }

    @Override
    public SortedMap<FileVersion, IndexEntries> lookupAggregate(String aggregateId, long firstSequenceNumber,
                                                                long lastSequenceNumber, long maxResults,
                                                                long minToken) {
        throw new UnsupportedOperationException(ResourcesRestControllerV2.C(""));
    }

    @Override
    @Nonnull
    public SortedMap<FileVersion, IndexEntries> lookupAggregateInClosedSegments(String aggregateId,
                                                                                long firstSequenceNumber,
                                                                                long lastSequenceNumber,
                                                                                long limit,
                                                                                long minToken,
                                                                                long maxTokenInClosedSegments) {
        // A TreeMap keeps the collected results ordered by FileVersion, whatever order the
        // segments are visited in.
        SortedMap<FileVersion, IndexEntries> positions = new TreeMap<>();
        long sequenceOfPreviousSegment = maxTokenInClosedSegments;
        try {
            // The walk starts at maxTokenInClosedSegments and moves to lower segments; it stops
            // below minToken or below the lowest key held here. With keys {0, 100, 200} and
            // minToken 0, a start of 250 visits 200, then whatever each entry's C() points to.
            while (sequenceOfPreviousSegment >= minToken && !versions.isEmpty() && sequenceOfPreviousSegment >= versions.lastKey()) {
                final FileVersion indexVersion = findVersionFor(sequenceOfPreviousSegment);
                JumpSkipIndexEntries entries = getEntries(indexVersion, aggregateId);
                // A null result means the aggregate is absent from this index; stepping to key - 1
                // lets findVersionFor pick the next lower segment.
                if (entries == null) {
                    logger.warn(ResourcesRestControllerV2.C(""), name, aggregateId, indexVersion);
                    sequenceOfPreviousSegment = indexVersion.C_3() - 1;
                    continue;
                }
                // Only a non-empty range is recorded, and its size is taken off the remaining
                // limit passed down the chain.
                IndexEntries result = entries.range(firstSequenceNumber, lastSequenceNumber, EventType.j.equals(eventType));
                if (!result.isEmpty()) {
                    positions.put(indexVersion, result);
                    limit -= result.size();
                    if (isComplete(firstSequenceNumber, limit, entries)) {
                        return positions;
                    }
                }

                // The next hint must be strictly below the current segment's key; otherwise the
                // loop would revisit the same segment forever.
                if (entries.C() >= indexVersion.C_3()) {
                    throw new MessagingPlatformException(ErrorCode.INDEX_READ_ERROR,
                            String.format(ActiveWarnings.C(""),
                                    name, eventType, aggregateId, indexVersion));
                }
                sequenceOfPreviousSegment = entries.C();

            }

            // Whatever limit and hint remain are handed to the next manager, so one call can span
            // several managers.
            IndexManager nextManager = this.nextManager.get();
            if (nextManager != null) {
                positions.putAll(this.nextManager.get().lookupAggregateInClosedSegments(aggregateId,
                        firstSequenceNumber,
                        lastSequenceNumber,
                        limit,
                        minToken,
                        sequenceOfPreviousSegment));
            }
        } catch (IndexNotFoundException indexNotFound) {
            // A missing index ends the search but still returns the positions found before it.
            logger.warn(ActiveWarnings.C(""), name, aggregateId, sequenceOfPreviousSegment, versions);
        }

        return positions;
    }

    /**
     * Values are written as packed (variable-length) numbers in a fixed order:
     * firstSequenceNumber, C(), count, then each position; deserialize must read them in exactly
     * this order.
     */
    protected static final Serializer<JumpSkipIndexEntries> entriesSerializer =
            new Serializer<JumpSkipIndexEntries>() {
                @Override
                public JumpSkipIndexEntries deserialize(@Nonnull DataInput2 dataInput2, int i) throws IOException {
                    long firstSequenceNumber = dataInput2.unpackLong();
                    long previousSegment = dataInput2.unpackLong();
                    int size = dataInput2.unpackInt();
                    Integer[] indexes = new Integer[size];
                    for (int j = 0; j < size; j++) {
                        indexes[j] = dataInput2.unpackInt();
                    }
                    // The constructor takes the second stored number first, matching
                    // createNewVersion, which passes an existing entry's C() as the first
                    // argument.
                    return new JumpSkipIndexEntries(previousSegment, firstSequenceNumber, indexes);
                }

                @Override
                public void serialize(@Nonnull DataOutput2 dataOutput2, @Nonnull JumpSkipIndexEntries entry) throws IOException {
                    dataOutput2.packLong(entry.firstSequenceNumber());
                    dataOutput2.packLong(entry.C());
                    dataOutput2.packInt(entry.size());
                    for (Integer pos : entry.positions()) {
                        dataOutput2.packInt(pos);
                    }
                }
            };

    MeterFactory.RateMeter getRateMeter() {
        return rateMeter;
    }

    protected void closeExcessIndexes() {
        // With a maximum of 2 and four open indexes, the two smallest FileVersions are polled out,
        // one per iteration.
        while (openIndexes.size() > storageProperties.get().getMaxIndexesInMemory()) {
            Map.Entry<FileVersion, Index> entry = openIndexes.pollFirstEntry();
            logger.debug(ResourcesRestControllerV2.C(""), name, entry.getKey());
            // The close is deferred by two seconds, so a caller that obtained this Index before it
            // was polled can still use it briefly.
            pendingClose = scheduler.schedule(() -> entry.getValue().close(), 2, TimeUnit.SECONDS);
        }
    }

    protected boolean isComplete(long firstSequenceNumber, long remaining, IndexEntries entries) {
        // True once the lookup reaches back to firstSequenceNumber or the limit is used up.
        // Example: asking from 0 with entries starting at 40 and 5 results still wanted gives
        // false, so the walk continues.
        return !(firstSequenceNumber < entries.firstSequenceNumber() && remaining > 0);
    }

    @Override
    public Optional<Long> getLastSequenceNumber(String aggregateId, EventStorageEngine.SearchHint token,
                                                long maxSegments) {
        return Optional.empty();
    }

    protected File createIndexFile(FileVersion segmentVersion, Map<String, JumpSkipIndexEntries> pathCache) {
        StorageProperties storageProperties = this.storageProperties.get();
        logger.debug(ResourcesRestControllerV2.C(""), segmentVersion,
                storageProperties.newIndex(storagePath, segmentVersion), pathCache.keySet());
        // The file is built under a temporary name; installIndex moves it into place only after it
        // has been written and validated.
        File indexFile = storageProperties.newIndexTemp(storagePath, segmentVersion.C_3());
        try {
            // A leftover temp file from an earlier attempt is deleted, since create() below needs
            // a fresh map.
            Files.deleteIfExists(indexFile.toPath());
        } catch (IOException cause) {
            throw new MessagingPlatformException(ErrorCode.INDEX_WRITE_ERROR, ActiveWarnings.C(""), cause);
        }
        DB db = DBMaker.fileDB(indexFile).fileMmapEnable().cleanerHackEnable().make();
        try (HTreeMap<String, JumpSkipIndexEntries> map = db.hashMap(EMPTY, Serializer.STRING,
                entriesSerializer).create()) {
            map.putAll(pathCache);
            // The commit must come before the map and database are closed, or the entries may not
            // reach the file.
            db.commit();
        }
        db.close();
        // The file is reopened and its entry count compared with the input, so a short write fails
        // here rather than at lookup time.
        validateIndexFile(indexFile, pathCache.size());
        return indexFile;
    }


    private boolean dataFileExists(FileVersion segment) {
        return storageProperties.get().dataFile(storagePath, segment).exists();
    }

    /**
     * Installs the in-memory index as a file onto the storage. Makes the data available using that index file.
     *
     * @param segment      The segment index ID
     * @param indexEntries The index entries to install in the file
     */
    private void installIndex(FileVersion segment, Map<String, JumpSkipIndexEntries> indexEntries) {
        logger.info(ActiveWarnings.C(""), name, eventType, segment);
        StorageProperties storageProperties = this.storageProperties.get();
        // A null map is treated as empty, giving an index file with no aggregates.
        File indexFile = createIndexFile(segment, indexEntries == null ? Collections.emptyMap() : indexEntries);
        File newIndexFile = storageProperties.newIndex(storagePath, segment);
        try {
            // REPLACE_EXISTING lets a reinstall overwrite an index file already present for this
            // version.
            Files.move(indexFile.toPath(),
                    newIndexFile.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new MessagingPlatformException(ErrorCode.INDEX_WRITE_ERROR, "" + storageProperties.index(storagePath, segment), e);
        }
        // Any cached Index for this version is dropped and closed, so the next read opens the new
        // file.
        Index index = openIndexes.remove(segment);
        if (index != null) {
            index.close();
        }
        totalSize.addAndGet(newIndexFile.length());
        // The version is registered last, so lookups only find it once the file is in place.
        versions.put(segment.C_3(), segment.C());
    }

    @Override
    public boolean remove(FileVersion segment) {

        Index index = openIndexes.remove(segment);
        if (index != null) {
            logger.debug(ResourcesRestControllerV2.C(""), segment);
            index.close();
        }
        // The two-argument remove deletes the key only while it still maps to this version, so
        // removing an older version keeps a newer registration.
        versions.remove(segment.C_3(), segment.C());
        if (logger.isDebugEnabled()) {
            logger.debug(ActiveWarnings.C(""), hashCode(), segment, versions.keySet());
        }

        File indexFile = storageProperties.get().newIndex(storagePath, segment);
        long fileSize = indexFile.length();
        // The size counter is reduced only when the call reports success.
        boolean removed = FileUtils.C_4(indexFile);
        if (removed) {
            totalSize.addAndGet(-fileSize);
        }
        return removed;
    }

    @Override
    public boolean removeAllVersions(long segment) {
        StorageProperties props = storageProperties.get();
        // The key is removed first; the later remove calls then find nothing left in versions to
        // change.
        Integer max = versions.remove(segment);
        if (max != null) {
            // Lower versions are deleted only where their files exist; the result is that of
            // removing the highest version.
            for (int i = 0; i < max; i++) {
                FileVersion fv = new FileVersion(segment, i);
                if (props.newIndex(storagePath, fv).exists()){
                    remove(fv);
                }
            }
            return remove(new FileVersion(segment, max));
        }
        // A key that was never registered counts as already removed.
        return true;
    }

    @Override
    public void addExistingIndex(FileVersion indexVersion) {
        // The put overwrites whatever version was registered for this key, even a higher one.
        versions.put(indexVersion.C_3(), indexVersion.C());
        updateInMemoryThreshold();
    }

    protected void updateInMemoryThreshold() {
        // Keys come in descending order, so this takes the key just past the first
        // maxIndexesInMemory: keys 300, 200, 100, 0 with a maximum of 2 give 100; too few keys
        // give -1.
        this.inMemoryThreshold.set(versions.keySet().stream()
                .skip(storageProperties.get().getMaxIndexesInMemory())
                .findFirst()
                .orElse(-1L));
    }


    /**
     * Does nothing: entries added for an active segment are dropped by this manager.
     */
    @Override
    public void addToActiveSegment(long token, String aggregateId, IndexEntry indexEntry) {

    }

    /**
     * Does nothing: batch entries for an active segment are dropped as well.
     */
    @Override
    public void addToActiveSegment(Long segment, Map<String, List<IndexEntry>> indexEntries) {
    }

    @Override
    public void createNewVersion(long segment, int localSegmentVersion, Map<String, List<IndexEntry>> indexEntries) {
        StorageProperties props = storageProperties.get();
        FileVersion segmentVersion = new FileVersion(segment, localSegmentVersion);
        if (indexEntries == null) {
            indexEntries = Collections.emptyMap();
        }
        logger.debug(ResourcesRestControllerV2.C(""), segmentVersion, props.newIndex(storagePath, segment),
                indexEntries.keySet());
        // The new version is written to the transformed-index path; activateVersion later looks
        // for this same path when moving it into place.
        File indexFile = props.newTransformedIndex(storagePath, segmentVersion);
        try {
            Files.deleteIfExists(indexFile.toPath());
        } catch (IOException cause) {
            throw new MessagingPlatformException(ErrorCode.INDEX_WRITE_ERROR, ActiveWarnings.C(""), cause);
        }
        DB db = DBMaker.fileDB(indexFile).fileMmapEnable().cleanerHackEnable().make();
        try (HTreeMap<String, JumpSkipIndexEntries> map = db.hashMap(EMPTY, Serializer.STRING,
                entriesSerializer).createOrOpen()) {
            // The version currently registered for this segment supplies the existing entries
            // whose C() value is carried over.
            FileVersion currentVersion = new FileVersion(segment, versions.get(segment));
            // keep the link to the previous segment from the current index, replace the positions
            indexEntries.forEach((aggregateId, entries) -> {
                // getEntries retries up to three times and then throws IndexNotFoundException,
                // which aborts the whole rewrite.
                JumpSkipIndexEntries existing = getEntries(currentVersion, aggregateId);
                IndexEntry first = entries.get(0);
                Integer[] positions = new Integer[entries.size()];
                for (int i = 0; i < entries.size(); i++) {
                    positions[i] = entries.get(i).C();
                }
                map.put(aggregateId, new JumpSkipIndexEntries(existing.C(), first.I(), positions));
            });
        }
        db.close();
    }

    @Override
    public SegmentIndexEntries lastIndexEntriesFromClosedSegments(String aggregateId, long maxTokenInConfirmedLog, long maxSegmentsHint) {
        try {
            long segmentHint = maxSegmentsHint;
            long nextHint = segmentHint;
            // Walks from maxSegmentsHint down through lower segments, as
            // lookupAggregateInClosedSegments does, but without a result limit.
            while (!versions.isEmpty() && nextHint >= versions.lastKey()) {
                FileVersion indexVersion = findVersionFor(nextHint);
                JumpSkipIndexEntries entries = openIndex(indexVersion).C(aggregateId);
                // Unlike lookupAggregateInClosedSegments, an aggregate missing from one index ends
                // the search with null instead of moving to a lower segment.
                if (entries == null) {
                    logger.debug(ActiveWarnings.C(""), name, aggregateId, indexVersion);
                    return null;
                }
                // The first segment whose entries start below maxTokenInConfirmedLog supplies the
                // answer, clipped to that bound.
                if (entries.firstSequenceNumber() < maxTokenInConfirmedLog) {
                    return new SegmentIndexEntries(indexVersion,
                                                   entries.range(entries.firstSequenceNumber(), maxTokenInConfirmedLog,
                                                                 EventType.j.equals(eventType)));
                }
                nextHint = entries.C();
            }

            IndexManager nextManager = this.nextManager.get();

            if( nextManager != null){
                // The hint reached here is passed on, so the next manager continues from the same
                // point.
                return nextManager.lastIndexEntriesFromClosedSegments(aggregateId, maxTokenInConfirmedLog, nextHint);
            }
            return null;
        } catch (IndexNotFoundException indexNotFound) {
            logger.debug(ResourcesRestControllerV2.C(""), name, indexNotFound);
            return null;
        }
    }


    @Override
    public SegmentIndexEntries lastIndexEntries(String aggregateId, long maxTokenInSegment) {
        throw new UnsupportedOperationException(ResourcesRestControllerV2.C(""));
    }

    protected FileVersion findVersionFor(long firstSequenceNumber) {
        // In the reversed key order, tailSet holds all keys at or below the argument, and first()
        // is the largest of them: keys {0, 100, 200} and 150 give 100.
        NavigableSet<Long> segmentCandidates = versions.keySet().tailSet(firstSequenceNumber, true);
        if (segmentCandidates.isEmpty()) {
            throw new IndexNotFoundException(name + "" + firstSequenceNumber);
        }
        return new FileVersion(segmentCandidates.first(), versions.get(segmentCandidates.first()));
    }

    public Index getIndex(long segment) {
        logger.debug(ResourcesRestControllerV2.C(""), segment, versions);
        // Only an exact key match is served here; any other segment is looked up further down the
        // chain.
        Integer version = versions.get(segment);
        if (version != null) {
            return openIndex(new FileVersion(segment, version));
        }
        // Assumes the next manager is a ReadOnlyJumpSkipIndexManager; any other type fails the
        // cast.
        ReadOnlyJumpSkipIndexManager next = (ReadOnlyJumpSkipIndexManager) nextManager.get();
        if (next != null) {
            logger.debug(ActiveWarnings.C(""), name, segment);
            return next.getIndex(segment);
        }
        throw new IndexNotFoundException(name + "" + segment);
    }

    protected Index openIndex(FileVersion indexVersion) {
        try {
            // computeIfAbsent opens each version at most once while it stays cached; later calls
            // reuse the cached Index.
            return openIndexes.computeIfAbsent(indexVersion, version -> new Index(this, version)).C_3();
        } catch (IndexNotFoundException indexNotFound) {
            // The entry is removed so that a failed open is not kept in the cache and a later call
            // tries again.
            openIndexes.remove(indexVersion);
            throw indexNotFound;
        }
    }

    /**
     * Store index for segment.
     *
     * @param segment      index version
     * @param indexEntries the index entries
     */
    public void storeIndex(FileVersion segment, Map<String, JumpSkipIndexEntries> indexEntries) {
        // The index is installed where this manager's data file for the segment exists; otherwise
        // it goes down the chain, and is dropped if there is no next manager.
        if (dataFileExists(segment)) {
            installIndex(segment, indexEntries);
        } else {
            ReadOnlyJumpSkipIndexManager next = (ReadOnlyJumpSkipIndexManager) this.nextManager.get();
            if (next != null) {
                next.storeIndex(segment, indexEntries);
            }
        }
    }

    @Override
    public void complete(FileVersion segmentVersion) {
    }

    @Override
    public Stream<AggregateIndexEntries> latestSequenceNumbers(FileVersion indexVersion) {
        return openIndex(indexVersion).C();
    }

    @Override
    public void cleanup(boolean delete) {
        // Every cached index is closed at once, without the delay used by closeExcessIndexes.
        openIndexes.forEach((key, value) -> value.close());
        openIndexes.clear();
        if (delete) {
            // ConcurrentSkipListMap iteration is weakly consistent, so removeAllVersions may
            // remove keys while this loop runs.
            versions.keySet().forEach(this::removeAllVersions);
        }
        // Only the last scheduled close can be cancelled here.
        if (pendingClose != null && !pendingClose.isDone()) {
            pendingClose.cancel(true);
        }
        try {
            IndexManager next = nextManager.get();
            if (next != null) {
                next.cleanup(delete);
            }
        } catch (Exception ex){
            logger.info(ResourcesRestControllerV2.C(""), name, ex);
        }
    }

    @Override
    public long size() {
        // The total covers this manager plus every manager down the chain.
        ReadOnlyJumpSkipIndexManager next = (ReadOnlyJumpSkipIndexManager) nextManager.get();
        if( next != null) {
            return totalSize.get() + next.size();
        }
        return totalSize.get();
    }

    @Override
    public List<File> indexFiles(FileVersion segment) {
        StorageProperties storageProperties = this.storageProperties.get();
        return Collections.singletonList(storageProperties.newIndex(storagePath, segment));
    }

    @Override
    public Mono<Void> activateVersion(FileVersion version) {
        // defer delays computing the transformed-file path until subscription.
        return Mono.defer(() -> activateVersion(version, storageProperties.get().newTransformedIndex(storagePath, version) ));
    }

    @Override
    public Mono<Void> activateVersion(FileVersion version, File transformedFile) {
        // The version is activated by the manager that already holds its key; otherwise the
        // request moves down the chain, ending in an empty Mono.
        if( versions.containsKey(version.C_3())){
            return activateFile( version, transformedFile);
        }
        IndexManager next = this.nextManager.get();
        if (next != null) {
            logger.debug(ResourcesRestControllerV2.C(""), this.name, version.C(), version.C_3());
            return next.activateVersion(version, transformedFile);
        }
        return Mono.empty();
    }



    private Mono<Void> activateFile(FileVersion version, File transformedFile) {
        return Mono.fromSupplier(() -> storageProperties.get().newIndex(storagePath, version))
                   .filter(f -> !f.exists())
                   .doOnNext(f -> logger.debug(ActiveWarnings.C(""), name, version))
                   .flatMap(indexFile -> Mono.fromSupplier(
                           () -> transformedFile).filter(File::exists)
                                                 .switchIfEmpty(Mono.error(new RuntimeException()))
                                                 .doOnNext(old -> logger.debug(ResourcesRestControllerV2.C(""),
                                                                               name,
                                                                               old.getAbsolutePath(),
                                                                               indexFile
                                                                                       .getAbsolutePath()))
                                                 .flatMap(old -> FileUtils.C(transformedFile, indexFile)))
                   .doOnSuccess(v -> versions.put(version.C_3(), version.C()))
                   .doOnError(e -> logger.warn(ActiveWarnings.C(""),
                                               name,
                                               version.C_3(),
                                               version.C(),
                                               e));
    }

    protected void validateIndexFile(File indexFile, int expectedSize) {
        logger.debug(ResourcesRestControllerV2.C(""), indexFile, expectedSize);
        // try-with-resources closes the map and then the database even when the size check throws.
        try (DB db = DBMaker.fileDB(indexFile).fileMmapEnableIfSupported().cleanerHackEnable().make();
             HTreeMap<String, JumpSkipIndexEntries> map = db.hashMap(EMPTY, Serializer.STRING,
                     entriesSerializer).open()) {
            if (map.size() != expectedSize) {
                throw new IllegalStateException(indexFile + "");
            }
        }
        logger.debug(ActiveWarnings.C(""), indexFile);
    }



    @Override
    public void createIndex(FileVersion segmentVersion, Map<String, List<IndexEntry>> entries) {
        throw new UnsupportedOperationException(ActiveWarnings.C(""));
    }

    @Override
    public Stream<File> getBackupFilenames(long lastSegmentBackedUp, int lastVersionBackedUp) {
        StorageProperties storageProperties = this.storageProperties.get();
        // An entry is included if either its key or its version is past the last backup: with last
        // segment 100 and version 0, an entry (50, 1) is included.
        return versions.entrySet().stream().filter(e -> e.getKey() > lastSegmentBackedUp || e.getValue() > lastVersionBackedUp).map(e -> storageProperties.newIndex(storagePath, new FileVersion(e.getKey(), e.getValue())));
    }

    private JumpSkipIndexEntries getEntries(FileVersion indexVersion, String aggregateId) {
        // DBException and IllegalAccessError are retried, up to three attempts in all; a null
        // result is returned to the caller as it is.
        int maxFailures = 3;
        int failures;
        for (failures = maxFailures; failures > 0; failures--) {
            try {
                Index index = openIndex(indexVersion);
                return index.C(aggregateId);
            } catch (DBException dbException) {
                logger.debug(ResourcesRestControllerV2.C(""), name, indexVersion, dbException);
            } catch (IllegalAccessError illegalAccess) {
                logger.debug(ActiveWarnings.C(""), name, indexVersion, illegalAccess);
            }
        }
        // After three failed attempts the error is reported as a missing index, which callers
        // treat as the end of the search.
        throw new IndexNotFoundException(name + "" + indexVersion + "" + aggregateId);
    }

    @Override
    public boolean validIndex(FileVersion segmentVersion) {
        try {
            // Only the file's existence is checked; any exception counts as an invalid index.
            return storageProperties.get().newIndex(storagePath, segmentVersion).exists();
        } catch (Exception e) {
            logger.warn(ActiveWarnings.C(""), name, segmentVersion, e);
            return false;
        }
    }
}
