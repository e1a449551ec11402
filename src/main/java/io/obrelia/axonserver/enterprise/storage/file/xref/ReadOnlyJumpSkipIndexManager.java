package io.obrelia.axonserver.enterprise.storage.file.xref;

import io.obrelia.axonserver.admin.application.api.Client;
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
import io.obrelia.axonserver.util.DaemonThreadFactory;
import io.micrometer.core.instrument.Tags;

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

import javax.annotation.Nonnull;

import org.mapdb.DB;
import org.mapdb.DBMaker;
import org.mapdb.DataInput2;
import org.mapdb.DataOutput2;
import org.mapdb.HTreeMap;
import org.mapdb.Serializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Mono;

/**
 * Read-only manager for jump-skip indexes.
 * <p>
 * Keeps track of the current index version per segment, opens index files when they are needed and delegates
 * requests for segments it does not know to the next index manager.
 */
public class ReadOnlyJumpSkipIndexManager implements IndexManager {

    private static final Logger logger = LoggerFactory.getLogger(ReadOnlyJumpSkipIndexManager.class);

    public static final String EMPTY = "";

    protected final ConcurrentNavigableMap<Long, Integer> segmentVersions = new ConcurrentSkipListMap<>(Comparator.reverseOrder());
    protected final AtomicLong mmapSegmentThreshold = new AtomicLong();
    protected final String name;
    protected final ConcurrentSkipListMap<FileVersion, Index> indexes = new ConcurrentSkipListMap<>();
    protected final String directory;
    protected ScheduledFuture<?> cleanupTask;
    protected final String newIndexSuffix;
    protected final Supplier<StorageProperties> storagePropertiesSupplier;
    protected final Supplier<IndexManager> nextManager;
    protected final AtomicBoolean initialized = new AtomicBoolean(false);
    protected final EventType eventType;
    protected static final ScheduledExecutorService indexCleanupExecutor = Executors.newScheduledThreadPool(1, new DaemonThreadFactory(Client.decode("")));
    protected final MeterFactory.RateMeter indexOpenMeter;
    protected final MeterFactory.RateMeter indexCloseMeter;

    protected static final Serializer<JumpSkipIndexEntries> entriesSerializer = new Serializer<JumpSkipIndexEntries>() {

        @Override
        public void serialize(@Nonnull DataOutput2 dataOutput2, @Nonnull JumpSkipIndexEntries entries)
                throws IOException {
            dataOutput2.packLong(entries.firstSequenceNumber());
            dataOutput2.packLong(entries.previousToken());
            dataOutput2.packInt(entries.size());
            for (Integer position : entries.positions()) {
                dataOutput2.packInt(position);
            }
        }


        @Override
        public JumpSkipIndexEntries deserialize(@Nonnull DataInput2 dataInput2, int i) throws IOException {
            long firstSequenceNumber = dataInput2.unpackLong();
            long previousToken = dataInput2.unpackLong();

            int size = dataInput2.unpackInt();
            Integer[] positions = new Integer[size];
            for (int j = 0; j < size; j++) {
                positions[j] = dataInput2.unpackInt();
            }
            return new JumpSkipIndexEntries(previousToken, firstSequenceNumber, positions);
        }
    };

    public ReadOnlyJumpSkipIndexManager(String name,
                                        Supplier<StorageProperties> storagePropertiesSupplier,
                                        String storageName,
                                        EventType eventType,
                                        MeterFactory meterFactory,
                                        Supplier<IndexManager> nextManager) {
        this.name = name;
        this.storagePropertiesSupplier = storagePropertiesSupplier;
        this.directory = storageName;
        this.eventType = eventType;
        Tags tags = Tags.of(Client.decode(""), name, "", eventType.name());
        this.indexOpenMeter = meterFactory.rateMeter(BaseMetricName.AXON_INDEX_OPEN, tags);
        this.indexCloseMeter = meterFactory.rateMeter(BaseMetricName.AXON_INDEX_CLOSE, tags);
        StorageProperties storageProperties = storagePropertiesSupplier.get();
        this.nextManager = nextManager;
        this.newIndexSuffix = storageProperties.getNewIndexSuffix();
        indexCleanupExecutor.scheduleAtFixedRate(this::indexCleanup, 10, 10, TimeUnit.SECONDS);
    }

    public boolean validIndex(FileVersion segment) {
        try {
            StorageProperties storageProperties = storagePropertiesSupplier.get();
            return storageProperties.newIndex(directory, segment).exists();
        } catch (Exception e) {
            logger.warn("", name, segment, e);
            return false;
        }
    }

    /**
     * Performs activation of an index for the specified {@link FileVersion}.
     * Activation means that the new index file is renamed to become the index file for the index version. When the
     * segment is not known to this manager, the request is delegated to the next manager.
     *
     * @param indexVersion the version of the index to activate
     * @param newIndex     the new index
     */
    @Override
    public Mono<Void> activateVersion(FileVersion indexVersion, File newIndex) {
        if (segmentVersions.containsKey(indexVersion.segment())) {
            return renameToIndex(indexVersion, newIndex);
        }

        IndexManager indexManager = nextManager.get();
        if (indexManager != null) {
            logger.debug(Client.decode(""), name, indexVersion.segmentVersion(), indexVersion.segment());
            return indexManager.activateVersion(indexVersion, newIndex);
        }
        return Mono.empty();
    }

    /**
     * Performs activation of a new index file for the specified {@link FileVersion}.
     *
     * @param indexVersion the version of the index to activate
     */
    public Mono<Void> activateVersion(FileVersion indexVersion) {
        return Mono.defer(() -> {
            StorageProperties storageProperties = storagePropertiesSupplier.get();
            File transformedIndex = storageProperties.newTransformedIndex(directory, indexVersion);
            return activateVersion(indexVersion, transformedIndex);
        });
    }


    protected void updateUseMmapAfterIndex() {
        mmapSegmentThreshold.set(segmentVersions.keySet()
                                                .stream()
                                                .skip(storagePropertiesSupplier.get().getMaxIndexesInMemory())
                                                .findFirst()
                                                .orElse(-1L));
    }

    MeterFactory.RateMeter indexOpenMeter() {
        return indexOpenMeter;
    }

    /**
     * Check that the data file exists for the specified index file {@code fileVersion}
     *
     * @param fileVersion the index file to check
     * @return true if it exists, false if the data file has been removed already
     */
    private boolean dataFileExists(FileVersion fileVersion) {
        return storagePropertiesSupplier.get().dataFile(directory, fileVersion).exists();
    }

    private Mono<Void> renameToIndex(FileVersion indexVersion, File newIndex) {
        return Mono.fromSupplier(() -> storagePropertiesSupplier.get()
                                                                .newIndex(directory, indexVersion))
                   .filter(index -> !index.exists())
                   .doOnNext(index -> logger.debug(Client.decode(""), name, indexVersion))
                   .flatMap(index -> Mono.fromSupplier(() -> newIndex)
                                         .filter(File::exists)
                                         .switchIfEmpty(Mono.error(new RuntimeException()))
                                         .doOnNext(f -> logger.debug(Client.decode(""),
                                                                     name, f.getAbsolutePath(), index.getAbsolutePath()))
                                         .flatMap(f -> FileUtils.rename(newIndex, index))
                   )

                   .doOnSuccess(s -> segmentVersions.put(indexVersion.segment(), indexVersion.segmentVersion()))
                   .doOnError((e) -> e.printStackTrace());
    }

    protected Index getIndex(FileVersion indexVersion) {
        try {
            return indexes.computeIfAbsent(indexVersion, inx -> new Index(this, inx))
                          .getOpenedIndex();
        } catch (IndexNotFoundException ide) {
            indexes.remove(indexVersion);
            throw ide;
        }
    }

    public SortedMap<FileVersion, IndexEntries> lookupAggregate(String aggregateId,
                                                                long minSequenceNumber,
                                                                long maxSequenceNumber,
                                                                long maxResults,
                                                                long minToken) {
        throw new UnsupportedOperationException("");
    }


    /**
     * Receives all the entries tagged with a specific aggregate whose sequence number is greater or equal than
     * minSequenceNumber, to the maximum sequence number smaller than maxSequenceNumber. It returns no more entries
     * than specified by the maxResults argument.
     * <p>
     * It return only the entries contained in closed segments, and stops searching in the first segment for a token
     * smaller than minToken.
     *
     * @param aggregateId       the identifier of the aggregate
     * @param minSequenceNumber the minimum sequence number to retrieve
     * @param maxSequenceNumber the maximum sequence number (exclusive)
     * @param maxResults        the maximum number of results
     * @param minToken          the minimum token to consider
     * @param maxToken          the maximum token to consider
     * @return A list of Index Entries
     */
    @Nonnull
    @Override
    public SortedMap<FileVersion, IndexEntries> lookupAggregateInClosedSegments(String aggregateId,
                                                                                long minSequenceNumber,
                                                                                long maxSequenceNumber,
                                                                                long maxResults,
                                                                                long minToken,
                                                                                long maxToken) {
        SortedMap<FileVersion, IndexEntries> result = new TreeMap<>();
        try {
            while (maxToken >= minToken && !segmentVersions.isEmpty() && maxToken >= segmentVersions.lastKey()) {
                FileVersion segment = segmentForToken(maxToken);
                JumpSkipIndexEntries entries = getIndex(segment).get(aggregateId);
                if (entries != null) {
                    IndexEntries indexEntries = entries.range(minSequenceNumber,
                                                              maxSequenceNumber,
                                                              EventType.SNAPSHOT.equals(eventType));
                    if (!indexEntries.isEmpty()) {
                        result.put(segment, indexEntries);
                        maxResults -= indexEntries.size();
                        if (allEntriesFound(minSequenceNumber, maxResults, entries)) {
                            return result;
                        }
                    }

                    if (entries.previousToken() >= segment.segment()) {
                        throw new MessagingPlatformException(ErrorCode.INDEX_READ_ERROR, String.format(
                                "",
                                name, eventType, aggregateId, segment));
                    }
                    maxToken = entries.previousToken();
                } else {
                    logger.warn(Client.decode(""), name, aggregateId, segment);
                    maxToken = segment.segment() - 1;
                }
            }
            IndexManager indexManager = nextManager.get();
            if (indexManager != null) {
                result.putAll(this.nextManager.get().lookupAggregateInClosedSegments(aggregateId, minSequenceNumber, maxSequenceNumber, maxResults, minToken, maxToken));
            }
        } catch (IndexNotFoundException ide) {
            logger.warn("", name, aggregateId, maxToken, segmentVersions);
        }
        return result;
    }

    protected boolean allEntriesFound(long minSequenceNumber, long maxResults, IndexEntries entries) {
        boolean shouldContinue = minSequenceNumber < entries.firstSequenceNumber() && maxResults > 0;
        return !shouldContinue;
    }

    /**
     * Register a new index version as active for the specified {@code indexVersion}
     *
     * @param indexVersion the index version
     */
    @Override
    public void addExistingIndex(FileVersion indexVersion) {
        segmentVersions.put(indexVersion.segment(), indexVersion.segmentVersion());
        updateUseMmapAfterIndex();
    }


    public void addToActiveSegment(long segment, String aggregateId, IndexEntry entry) {
    }

    public void addToActiveSegment(Long segment, Map<String, List<IndexEntry>> entries) {

    }

    public void createIndex(FileVersion indexVersion, Map<String, List<IndexEntry>> entries) {
        throw new UnsupportedOperationException("");
    }

    /**
     * Writes a new Index Segment for the specified indexVersion and entries. The index is written to a temporary file.
     *
     * @param indexVersion the segment and version for the index to write
     * @param entries      the entries to write
     * @return the file containing the index
     * @throws MessagingPlatformException when an existing temporary index file could not be deleted.
     */
    protected File createTempIndex(FileVersion indexVersion, Map<String, JumpSkipIndexEntries> entries) {
        StorageProperties storageProperties = storagePropertiesSupplier.get();
        logger.debug(Client.decode(""), indexVersion, storageProperties.newIndex(directory, indexVersion), entries
                .keySet());
        File tmp = storageProperties.newIndexTemp(directory, indexVersion.segment());
        try {
            Files.deleteIfExists(tmp.toPath());
        } catch (IOException e) {
            throw new MessagingPlatformException(ErrorCode.INDEX_WRITE_ERROR, "", e);
        }
        DB db = DBMaker.fileDB(tmp).fileMmapEnable().cleanerHackEnable().make();
        try (HTreeMap<String, JumpSkipIndexEntries> indexEntriesMap = db
                .hashMap(EMPTY, Serializer.STRING, entriesSerializer)
                .create()) {
            indexEntriesMap.putAll(entries);
        }
        db.close();
        return tmp;
    }

    public void createNewVersion(long segment, int newVersion, Map<String, List<IndexEntry>> entries) {
        StorageProperties storageProperties = storagePropertiesSupplier.get();
        FileVersion indexVersion = new FileVersion(segment, newVersion);
        if (entries == null) {
            entries = Collections.emptyMap();
        }
        logger.debug(Client.decode(""), indexVersion, storageProperties.newIndex(directory, segment), entries
                .keySet());
        File tmp = storageProperties.newTransformedIndex(directory, indexVersion);
        try {
            Files.deleteIfExists(tmp.toPath());
        } catch (IOException e) {
            throw new MessagingPlatformException(ErrorCode.INDEX_WRITE_ERROR, "", e);
        }
        DB db = DBMaker.fileDB(tmp).fileMmapEnable().cleanerHackEnable().make();
        try (HTreeMap<String, JumpSkipIndexEntries> indexEntriesMap = db
                .hashMap(EMPTY, Serializer.STRING, entriesSerializer)
                .createOrOpen()) {
            Index currentIndex = index(segment);
            entries.forEach((aggregate, entriesList) -> {
                JumpSkipIndexEntries indexEntries = currentIndex.get(aggregate);
                IndexEntry firstEntry = entriesList.get(0);

                Integer[] positions = new Integer[entriesList.size()];
                for (int i = 0; i < entriesList.size(); i++) {
                    positions[i] = entriesList.get(i).getPosition();
                }
                indexEntriesMap
                        .put(aggregate, new JumpSkipIndexEntries(indexEntries.previousToken(),
                                                                 firstEntry.getSequenceNumber(),
                                                                 positions));
            });
        }
        db.close();
    }

    public Stream<AggregateIndexEntries> latestSequenceNumbers(FileVersion indexVersion) {
        return getIndex(indexVersion).lastSequenceNumbers();
    }

    /**
     * Performs initialization tasks on creation of this IndexManager: loads existing index files for this index from
     * the directory.
     */
    @Override
    public void init() {
        if (!initialized.get()) {
            File dir = new File(directory);
            File[] indexFiles = dir.listFiles(f -> f.getName().endsWith(newIndexSuffix));
            if (indexFiles == null) {
                return;
            }

            for (File indexFile : indexFiles) {
                FileVersion fileVersion = FileUtils.process(indexFile.getName());
                segmentVersions.compute(fileVersion.segment(),
                                        (k, v) -> v == null ? fileVersion.segmentVersion() : Math.max(fileVersion
                                                                                                              .segmentVersion(), v));
            }

            updateUseMmapAfterIndex();
            initialized.set(true);
        }
    }

    public Index index(long segment) {
        logger.debug(Client.decode(""), segment, segmentVersions);
        Integer segmentVersion = segmentVersions.get(segment);
        if (segmentVersion != null) {
            return getIndex(new FileVersion(segment, segmentVersion));
        }

        ReadOnlyJumpSkipIndexManager nextIndexManager = (ReadOnlyJumpSkipIndexManager) nextManager.get();
        if (nextIndexManager != null) {
            logger.debug("", name, segment);
            return nextIndexManager.index(segment);
        }

        throw new IndexNotFoundException(name + "" + segment);
    }

    public void complete(FileVersion segment) {
    }

    /**
     * Removes all indexes for a segment, starting from version 0.
     *
     * @param segment the segment to remove indexes for
     * @return true if all indexes could be removed
     */
    @Override
    public boolean removeAllVersions(long segment) {
        StorageProperties storageProperties = storagePropertiesSupplier.get();
        Integer indexVersion = segmentVersions.remove(segment);
        if (indexVersion != null) {
            for (int version = 0; version < indexVersion; version++) {
                FileVersion index = new FileVersion(segment, version);
                if (storageProperties.newIndex(directory, index).exists()) {
                    remove(index);
                }
            }
            return remove(new FileVersion(segment, indexVersion));
        }
        return true;
    }

    /**
     * Gets Stream with index files for segments after {@code from} or with a version above
     * {@code lastTransactionSize}.
     *
     * @param from                the segment up to which files are skipped
     * @param lastTransactionSize the version up to which files are skipped
     * @return stream of index files
     */
    @Override
    public Stream<File> getBackupFilenames(long from, int lastTransactionSize) {
        StorageProperties storageProperties = storagePropertiesSupplier.get();
        return segmentVersions.entrySet()
                              .stream()
                              .filter(e -> (e.getKey() > from || e.getValue() > lastTransactionSize))
                              .map(e -> storageProperties.newIndex(directory,
                                                                   new FileVersion(e.getKey(), e.getValue())));
    }

    /**
     * Removes a specific index version. The index is closed when it is open, it is unregistered when it is the
     * registered version for its segment, and its file is deleted.
     *
     * @param indexVersion the index to remove
     * @return true if the index file was deleted
     */
    public boolean remove(FileVersion indexVersion) {
        Index index = indexes.remove(indexVersion);
        if (index != null) {
            logger.debug(Client.decode(""), name, indexVersion);
            index.close();
        }
        segmentVersions.remove(indexVersion.segment(), indexVersion.segmentVersion());
        if (logger.isDebugEnabled()) {
            logger.debug("", hashCode(), indexVersion, segmentVersions
                    .keySet());
        }
        return FileUtils.delete(storagePropertiesSupplier.get().newIndex(directory, indexVersion));
    }


    /**
     * Retrieves the last index entries from closed segments for the specified {@code aggregate} that contain
     * entries before minSequenceNumber.
     *
     * @param aggregateId       the id of the aggregate
     * @param minSequenceNumber the sequence number before which entries are searched
     * @param minToken          the token from which the search starts, going back through older segments
     * @return the index entries found, or null when there are none
     */
    public SegmentIndexEntries lastIndexEntriesFromClosedSegments(String aggregateId,
                                                                  long minSequenceNumber,
                                                                  long minToken) {
        try {
            long maxToken = minToken;
            while (!segmentVersions.isEmpty() && maxToken >= segmentVersions.lastKey()) {
                FileVersion segment = segmentForToken(maxToken);
                JumpSkipIndexEntries entries = getIndex(segment).get(aggregateId);
                if (entries == null) {
                    logger.debug("", name, aggregateId, segment);
                    return null;
                }
                if (entries.firstSequenceNumber() < minSequenceNumber) {
                    return new SegmentIndexEntries(segment, entries.range(entries.firstSequenceNumber(),
                                                                          minSequenceNumber,
                                                                          EventType.SNAPSHOT.equals(eventType)));
                }
                maxToken = entries.previousToken();
            }
            IndexManager indexManager = nextManager.get();
            if (indexManager != null) {
                return indexManager.lastIndexEntriesFromClosedSegments(aggregateId, minSequenceNumber, maxToken);
            }
            return null;
        } catch (IndexNotFoundException e) {
            logger.debug(Client.decode(""), name, e);
            return null;
        }
    }


    public SegmentIndexEntries lastIndexEntries(String aggregateId, long minSequenceNumber) {
        throw new UnsupportedOperationException(Client.decode(""));
    }

    public Optional<Long> getLastSequenceNumber(String aggregateId, EventStorageEngine.SearchHint hint,
            long maxSegments) {
        //Not supported
        return Optional.empty();
    }


    /**
     * Performs cleanup on the IndexManager
     */
    public void cleanup(boolean clean) {
        indexes.forEach((version, index) -> index.close());
        indexes.clear();

        if (clean) {
            segmentVersions.keySet().forEach(this::removeAllVersions);
        }

        if (cleanupTask != null && !cleanupTask.isDone()) {
            cleanupTask.cancel(true);
        }

        IndexManager nm = nextManager.get();
        if (nm != null) {
            nm.cleanup(clean);
        }
    }


    /**
     * Returns the segment for the specified {@code token}: the segment with the highest starting token that is not
     * greater than {@code token}.
     *
     * @param token the token to find a segment for
     * @return the segment in which to find specified token
     * @throws IndexNotFoundException when no valid segment could be found for the token
     */
    protected FileVersion segmentForToken(long token) {
        NavigableSet<Long> segments = segmentVersions.keySet().tailSet(token, true);
        if (segments.isEmpty()) {
            throw new IndexNotFoundException(name + "" + token);
        }
        long segment = segments.first();
        return new FileVersion(segment, segmentVersions.get(segment));
    }

    public List<File> indexFiles(FileVersion fileVersion) {
        return Collections.singletonList(storagePropertiesSupplier.get().newIndex(directory, fileVersion));
    }

    protected void indexCleanup() {
        while (indexes.size() > storagePropertiesSupplier.get().getMaxIndexesInMemory()) {
            Map.Entry<FileVersion, Index> entry = indexes.pollFirstEntry();
            logger.debug("", name, entry.getKey());
            cleanupTask = ReadOnlyJumpSkipIndexManager.indexCleanupExecutor.schedule(() -> {
                entry.getValue().close();
            }, 2, TimeUnit.SECONDS);
        }
    }


    public void writeJumpSkipIndexSegment(FileVersion indexVersion, Map<String, JumpSkipIndexEntries> entries) {
        if (dataFileExists(indexVersion)) {
            replaceIndex(indexVersion, entries);
        } else {
            ReadOnlyJumpSkipIndexManager nextIndexManager = (ReadOnlyJumpSkipIndexManager) nextManager.get();
            if (nextIndexManager != null) {
                nextIndexManager.writeJumpSkipIndexSegment(indexVersion, entries);
            }
        }
    }

    private void replaceIndex(FileVersion indexVersion, Map<String, JumpSkipIndexEntries> entries) {
        logger.info("", name, eventType, indexVersion);
        StorageProperties storageProperties = storagePropertiesSupplier.get();
        File newIndex = createTempIndex(indexVersion, entries == null ? Collections.emptyMap() : entries);
        try {
            Files.move(newIndex.toPath(),
                       storageProperties.newIndex(directory, indexVersion).toPath(),
                       StandardCopyOption.REPLACE_EXISTING);
            Index index = indexes.remove(indexVersion);
            if (index != null) {
                index.close();
            }
            segmentVersions.put(indexVersion.segment(), indexVersion.segmentVersion());
        } catch (IOException ioException) {
            throw new MessagingPlatformException(ErrorCode.INDEX_WRITE_ERROR,
                                                 "" + storageProperties.index(directory, indexVersion),
                                                 ioException);
        }
    }
}
