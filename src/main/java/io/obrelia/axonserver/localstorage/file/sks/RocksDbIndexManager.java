/*
 * Keeps the per-aggregate event index for one context. Entries for segments still being written
 * are held in memory. A completed segment is stored twice: as a position file of fixed-width ints,
 * and as rows in a RocksDB database with four working column families. Writers feed
 * addToActiveSegment, then complete or createIndex persist a segment and record its version in
 * segmentVersions, which reads later use to map tokens back to file versions. Lookups consult the
 * in-memory segments before the database. init must run first; cleanup clears the open flag, waits
 * for in-flight calls counted by ensureOpen/releaseOperation, and closes the database under the
 * same lock init uses.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import io.obrelia.axonserver.admin.application.api.ClientApplication;
import io.obrelia.axonserver.enterprise.cluster.ClusterMetricSynchronizer;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.IndexBackup;
import io.obrelia.axonserver.localstorage.file.AggregateIndexEntries;
import io.obrelia.axonserver.localstorage.file.FileUtils;
import io.obrelia.axonserver.localstorage.file.FileVersion;
import io.obrelia.axonserver.localstorage.file.IndexEntries;
import io.obrelia.axonserver.localstorage.file.IndexEntry;
import io.obrelia.axonserver.localstorage.file.IndexManager;
import io.obrelia.axonserver.localstorage.file.IndexNotFoundException;
import io.obrelia.axonserver.localstorage.file.SegmentIndexEntries;
import io.obrelia.axonserver.localstorage.file.StorageProperties;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.apache.commons.lang3.NotImplementedException;
import org.jetbrains.annotations.NotNull;
import org.rocksdb.Checkpoint;
import org.rocksdb.ColumnFamilyDescriptor;
import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.ColumnFamilyOptions;
import org.rocksdb.DBOptions;
import org.rocksdb.Options;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.WriteBatch;
import org.rocksdb.WriteOptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Mono;

/**
 * Most public methods follow one pattern: ensureOpen first, then releaseOperation in a finally
 * block. This keeps activeOperations equal to the number of calls in progress, which cleanup
 * relies on before closing the database. A new method that touches db or the column-family
 * wrappers should keep that bracket.
 */
public class RocksDbIndexManager implements IndexManager {

    private static final Logger logger = LoggerFactory.getLogger(RocksDbIndexManager.class);
    private static final int ZERO = 0;
    private static final String EMPTY = "";
    /**
     * Index entries of segments not yet completed, keyed by segment and then by aggregate id. Both
     * levels are concurrent maps, so parallel adds need no extra locking. Entries move out of here
     * in complete, and closeDatabase clears them.
     */
    private final Map<Long, Map<String, RIndexEntries>> activeSegments = new ConcurrentHashMap<>();
    private final PositionIndexFiles pathResolver;
    private final ColumnFamilyOptions columnFamilyOptions;
    private final StorageProperties storageProperties;
    private final DBOptions dbOptions;
    /**
     * Set only at the end of init and cleared at the start of cleanup, so ensureOpen rejects calls
     * while the database is being opened or closed.
     */
    private final AtomicBoolean open = new AtomicBoolean(false);
    /**
     * Serialises init and cleanup against each other; ordinary operations do not take it.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final EventTypeContext context;
    private final String contextName;
    /**
     * Count of calls between ensureOpen and releaseOperation; cleanup polls it down to zero before
     * closing the database.
     */
    private final AtomicInteger activeOperations = new AtomicInteger(0);
    /**
     * Segment to highest known index version. The map is supplied by the caller and shared with
     * it, and it is mutated by init, complete, createIndex, activateVersion and addExistingIndex.
     * addEntry treats a segment present here as already indexed and refuses new active entries for
     * it.
     */
    private final ConcurrentNavigableMap<Long, Integer> segmentVersions;
    private final KeyEncoder keyEncoder;
    /**
     * Set by openDatabase during init; the four index wrappers below are built over its
     * column-family handles in initColumnFamilies.
     */
    private RocksDB db;
    private RocksSequenceIndex versionIndex;
    private SequenceLookupTable positionIndex;
    private SequenceKeyTable reverseIndex;
    private LastSequenceIndex lastSequenceIndex;

    RocksDbIndexManager(EventTypeContext context, Supplier<StorageProperties> storagePropertiesSupplier,
                        KeyEncoder keyEncoder, PositionIndexFiles pathResolver,
                        ConcurrentNavigableMap<Long, Integer> segmentVersions, DBOptions dbOptions,
                        ColumnFamilyOptions columnFamilyOptions) {
        this.storageProperties = storagePropertiesSupplier.get();
        this.contextName = context.getName();
        this.context = context;
        this.keyEncoder = keyEncoder;
        this.pathResolver = pathResolver;
        this.dbOptions = dbOptions;
        this.columnFamilyOptions = columnFamilyOptions;
        this.segmentVersions = segmentVersions;
    }

    /**
     * Returns the absolute paths of the direct entries of the backup folder, which is the file
     * list reported for a checkpoint. An IOException while listing becomes an unchecked
     * RuntimeException.
     */
    private static IndexBackup.BackupIndexResult listBackupFiles(String backupPath) {
        try (var paths = Files.list(Path.of(backupPath))) {
            return new IndexBackup.BackupIndexResult(paths
                                                             .map(path -> path.toAbsolutePath().toString())
                                                             .toList());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @NotNull
    private String eventTypeFolderName() {
        return switch (context.getType()) {
            case EVENT -> ClusterMetricSynchronizer.unscramble("");
            case SNAPSHOT -> ClientApplication.unscramble("");
        };
    }

    /**
     * The parameter named minToken receives limitResults from lookupAggregate and is used as the
     * stop size. minTransactionPosition receives the minimum token and filters entries. Results
     * from the database come first, and matching in-memory entries are added to the same map.
     */
    private SortedMap<FileVersion, IndexEntries> lookupAggregateInActiveSegments(String aggregateId,
                                                                                 long firstSequenceNumber,
                                                                                 long alast,
                                                                                 long minToken,
                                                                                 long minTransactionPosition) {
        // Copies the outer map so that segments completed or added concurrently do not disturb the
        // iteration.
        Map<Long, Map<String, RIndexEntries>> pos = new HashMap<>(activeSegments);
        SortedMap<FileVersion, IndexEntries> positions = lookupAggregateInClosedSegments(aggregateId,
                                                                                         firstSequenceNumber,
                                                                                         alast,
                                                                                         minToken,
                                                                                         minTransactionPosition,
                                                                                         -1L);
        for (Map.Entry<Long, Map<String, RIndexEntries>> segmentEntry : pos.entrySet()) {
            Long segment = segmentEntry.getKey();
            Map<String, RIndexEntries> aggregateIndex = segmentEntry.getValue();
            if (aggregateIndex.containsKey(aggregateId)) {
                RIndexEntries entries = aggregateIndex.get(aggregateId);

                for (IndexEntry indexEntry : entries) {
                    // Entries in an active segment are iterated in sequence order, so the first
                    // one at or past the exclusive limit ends the scan of that segment.
                    if (indexEntry.getSequenceNumber() >= alast) {
                        break;
                    }
                    if (indexEntry.getSequenceNumber() < firstSequenceNumber
                            || indexEntry.getToken() < minTransactionPosition) {
                        continue;
                    }
                    // Active segments have no persisted version yet, so their entries are grouped
                    // under version 0 of the segment.
                    positions.computeIfAbsent(new FileVersion(segment, 0), s -> new RIndexEntries()).add(indexEntry);
                    if (positions.size() >= minToken) {
                        return positions;
                    }
                }
            }
        }
        return positions;
    }

    /**
     * Builds the default checkpoint folder under the context's primary storage. It is used only
     * when the backup config names no directory.
     */
    private String createBackupPath() {
        var daqVersion = String.format(ClusterMetricSynchronizer.unscramble(""),
                                       eventTypeFolderName());

        return Paths.get(storageProperties.getPrimaryStorage(contextName),
                         daqVersion).toString();
    }

    /**
     * Concatenates the RocksDB live files, the write-ahead log files and the position-index files
     * from pathResolver. The database part needs an open db, which is why ensureOpen is called.
     */
    public Stream<File> listAllFiles() {
        ensureOpen();
        try {
            Stream<Path> liveDbFiles = liveDbFiles();
            Stream<Path> walFiles = sortedWalPaths();
            Stream<Path> sksFiles = pathResolver.filesBefore(-1L);
            return Stream.concat(Stream.concat(liveDbFiles, walFiles), sksFiles).map(Path::toFile);
        } catch (RocksDBException ex) {
            throw new RocksDbRuntimeException(ex);
        } finally {
            releaseOperation();
        }
    }

    @Override
    public IndexBackup.BackupIndexResult backupIndex(IndexBackup.BackupIndexConfig config) {
        ensureOpen();
        IndexBackup.BackupIndexResult result;
        String currentBackupFolder = config.getBackupDirectory();
        try (Checkpoint checkpoint = Checkpoint.create(db)) {
            // For a derived folder, an earlier backup is removed first, because a checkpoint
            // cannot be created into an existing directory. removeDirectory leaves the folder
            // alone if it holds unexpected files.
            if (currentBackupFolder == null) {
                currentBackupFolder = createBackupPath();
                this.removeDirectory(currentBackupFolder);
            }
            logger.info(ClientApplication.unscramble(""), currentBackupFolder);
            checkpoint.createCheckpoint(currentBackupFolder);
            result = listBackupFiles(currentBackupFolder);
        } catch (RocksDBException e) {
            // One specific RocksDB message is mapped to BackupDirectoryNotEmptyException so
            // callers can tell a non-empty target from other checkpoint failures.
            if (e.getMessage().equals(ClusterMetricSynchronizer.unscramble(""))) {
                throw new IndexBackup.BackupDirectoryNotEmptyException(currentBackupFolder);
            }
            throw new RuntimeException(e);
        } finally {
            releaseOperation();
        }
        return result;
    }

    @Override
    public long size() {
        try {
            return listAllFiles().mapToLong(f -> fileSize(f.toPath())).sum();
        } catch (IllegalStateException illegalStateException) {
            logger.info(ClusterMetricSynchronizer.unscramble(""), illegalStateException.getMessage());
            return 0L;
        }
    }

    /**
     * The directory argument is ignored; only the file-name suffix decides.
     */
    private boolean matchesPositionIndexSuffix(File dir, String name) {
        return name.endsWith(storageProperties.getSksPositionIndexFileSuffix());
    }

    @Override
    public void addToActiveSegment(long segment, String aggregateId, IndexEntry indexEntry) {
        ensureOpen();
        try {
            addEntry(segment, aggregateId, indexEntry);
        } finally {
            releaseOperation();
        }
    }

    @Override
    public boolean canBatchIndexParallel() {
        return true;
    }

    @Override
    public boolean remove(FileVersion segment) {
        ensureOpen();
        try {
            return deleteFile(pathResolver.indexFilePath(segment));
        } finally {
            releaseOperation();
        }
    }

    @Override
    public void complete(FileVersion version) {
        ensureOpen();
        try {
            // Completing a segment that never received entries is reported as
            // IndexNotFoundException rather than writing an empty index.
            if (!activeSegments.containsKey(version.segment())) {
                throw new IndexNotFoundException(MessageFormat.format(ClusterMetricSynchronizer.unscramble(""),
                                                                      version.segment()));
            }
            Map<String, RIndexEntries> entries = activeSegments.get(version.segment());
            writeIndexFile(version, entries, pathResolver.indexFilePath(version));
            writeEntries(version, entries);
            segmentVersions.put(version.segment(), version.segmentVersion());
            activeSegments.remove(version.segment());
        } finally {
            releaseOperation();
        }
    }

    @Override
    public Optional<Long> getLastSequenceNumber(String aggregateId,
                                                EventStorageEngine.SearchHint searchHint,
                                                long maxSegments) {
        ensureOpen();
        try {
            return findActiveLastSequenceNumber(aggregateId).or(() -> lastSequenceFromDb(aggregateId));
        } finally {
            releaseOperation();
        }
    }

    @Override
    public List<File> indexFiles(FileVersion current) {
        ensureOpen();
        try {
            if (!validIndex(current)) {
                return Collections.emptyList();
            }
            return List.of(pathResolver.indexFilePath(current).toFile());
        } finally {
            releaseOperation();
        }
    }

    @Override
    public boolean validIndex(FileVersion segment) {
        ensureOpen();
        try {
            boolean isValidIndex = Files.exists(pathResolver.indexFilePath(segment));
            boolean isValidInDb = versionIndex.getPositions(segment.segment())
                                              .contains(segment.segmentVersion());
            var isValid = isValidIndex && isValidInDb;
            if (!isValid) {
                logger.info(ClusterMetricSynchronizer.unscramble(""),
                            context, segment, isValidIndex, isValidInDb);
            }
            return isValid;
        } finally {
            releaseOperation();
        }
    }

    /**
     * Reads the last sequence number stored in the database for the aggregate's encoded key. Only
     * segments completed or indexed so far contribute.
     */
    private Optional<Long> lookupLastSequenceNumber(String aggregateId) {
        return lastSequenceIndex.getLastSequence(keyEncoder.encode(aggregateId));
    }

    @Override
    public Stream<AggregateIndexEntries> latestSequenceNumbers(FileVersion current) {
        ensureOpen();
        throw new NotImplementedException(ClusterMetricSynchronizer.unscramble(""));
    }

    /**
     * Writes every aggregate's rows plus the version marker as one atomic batch with the
     * write-ahead log left on. A crash therefore leaves either all of a completed segment in the
     * database or none of it.
     */
    private void writeEntries(FileVersion fileVersion,
                              Map<String, ? extends Iterable<IndexEntry>> entries) {
        try (WriteOptions writeOptions = new WriteOptions(); WriteBatch writeBatch = new WriteBatch()) {
            for (var entry : entries.entrySet()) {
                addEntriesToBatch(entry.getKey(), entry.getValue(), writeBatch);
            }
            versionIndex.putVersion(writeBatch, fileVersion);
            db.write(writeOptions, writeBatch);
        } catch (RocksDBException e) {
            throw new IllegalStateException(MessageFormat.format(ClientApplication.unscramble(""), contextName), e);
        }
    }

    @Override
    public SegmentIndexEntries lastIndexEntries(String aggregateId, long beforeSequenceNumber) {
        ensureOpen();
        try {
            // Check active segment(s) first
            Map<Long, Map<String, RIndexEntries>> pos = new HashMap<>(activeSegments);
            for (var segmentEntry : pos.entrySet()) {
                Long segment = segmentEntry.getKey();
                Map<String, RIndexEntries> aggregateIndex = segmentEntry.getValue();
                if (!aggregateIndex.containsKey(aggregateId)) {
                    continue;
                }
                RIndexEntries entries = aggregateIndex.get(aggregateId);
                if (entries.firstSequenceNumber() < beforeSequenceNumber) {
                    IndexEntries indexEntries = entries.range(entries.firstSequenceNumber(), beforeSequenceNumber - 1L, false);
                    return new SegmentIndexEntries(new FileVersion(segment, 0), indexEntries);
                }
            }

            // otherwise check committed segment(s)
            return lastIndexEntriesFromClosedSegments(aggregateId, beforeSequenceNumber, -1);
        } finally {
            releaseOperation();
        }
    }

    @Override
    public SegmentIndexEntries lastIndexEntriesFromClosedSegments(String aggregateId, long beforeSequenceNumber,
                                                                  long maxSegments) {
        ensureOpen();
        try {
            return (SegmentIndexEntries) lookupLastSequenceNumber(aggregateId)
                    .flatMap(lastSequence -> lastIndexEntryInSegment(aggregateId, beforeSequenceNumber, lastSequence))
                    .orElse(null);
        } finally {
            releaseOperation();
        }
    }

    /**
     * Removes a previous backup folder, but only when every entry passes the name filters. If any
     * other entry is present, it logs the list and returns, leaving the folder intact. Naming the
     * live storage path only produces a warning.
     */
    private void removeDirectory(String directory) {
        if (directory.equals(storagePath().toString())) {
            logger.warn(ClientApplication.unscramble(""));
        }
        Path dir = Path.of(directory);
        // A folder that does not exist is treated as already removed.
        if (!dir.toFile().exists()) {
            return;
        }
        try (var paths = Files.list(dir)) {
            List<Path> allFiles = paths.toList();
            List<String> nonBackupFiles = allFiles.stream()
                                                  .map(p -> p.toAbsolutePath().toString())
                                                  .filter(p -> !p.endsWith(ClientApplication.unscramble(""))
                                                          && !p.contains(ClusterMetricSynchronizer.unscramble(""))
                                                          && !p.contains(ClientApplication.unscramble(""))
                                                          && !p.endsWith(ClusterMetricSynchronizer.unscramble("")))
                                                  .toList();
            if (!nonBackupFiles.isEmpty()) {
                logger.info(ClientApplication.unscramble(""), nonBackupFiles);
                return;
            }

            logger.info(ClusterMetricSynchronizer.unscramble(""));
            // Files are deleted before the folder, because Files.delete fails on a non-empty
            // directory.
            for (Path path : allFiles) {
                Files.delete(path);
            }
            Files.delete(dir);
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        }
    }

    /**
     * Creates the parent of the database directory; the database directory itself is opened by
     * RocksDB.open afterwards.
     */
    private void ensureStorageDirectory() {
        Path path = storagePath();
        ensureParentDirectory(path);
    }

    /**
     * Delegates to the database lookup. The raw Optional lets it serve as the fallback in
     * getLastSequenceNumber's Optional.or.
     */
    private Optional lastSequenceFromDb(String aggregateId) {
        return lookupLastSequenceNumber(aggregateId);
    }

    @NotNull
    private Optional<Long> findActiveLastSequenceNumber(String aggregateId) {
        ensureOpen();
        try {
            return activeSegments.values().stream().flatMap(rIndexEntriesMap -> Stream.ofNullable(rIndexEntriesMap.get(aggregateId)))
                                 .max(Comparator.comparingLong(RIndexEntries::lastSequenceNumber))
                                 .map(RIndexEntries::lastSequenceNumber);
        } finally {
            releaseOperation();
        }
    }

    /**
     * Ensures the parent directory of a file exists. A parent that exists but is a regular file is
     * rejected with IllegalArgumentException; IOException is rethrown unchecked.
     */
    private static void ensureParentDirectory(Path path) {
        Path parent = path.getParent();
        try {
            if (Files.exists(parent)) {
                if (!Files.isDirectory(parent)) {
                    throw new IllegalArgumentException(MessageFormat.format(ClientApplication.unscramble(""), parent));
                }
            } else {
                Files.createDirectories(parent);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void addEntry(long segment, String aggregateId, IndexEntry indexEntry) {
        // A segment already present in segmentVersions has a persisted index, so adding to it
        // again would leave the in-memory and stored indexes out of step.
        if (segmentVersions.containsKey(segment)) {
            throw new IndexNotFoundException(MessageFormat.format(ClusterMetricSynchronizer.unscramble(""), segment));
        }

        // computeIfAbsent on concurrent maps lets parallel callers for the same segment or
        // aggregate share one map and one entries list.
        Map<String, RIndexEntries> aggregateIndexEntries = activeSegments.computeIfAbsent(segment,
                                                                                          aLong -> new ConcurrentHashMap<>());
        aggregateIndexEntries.computeIfAbsent(aggregateId, aId -> new RIndexEntries()).add(indexEntry);
    }

    private void acquireLock() {
        try {
            // Waits up to 20 seconds for the init/cleanup lock and fails with a RuntimeException
            // instead of blocking forever.
            boolean acquired = lock.tryLock(20, TimeUnit.SECONDS);
            if (!acquired) {
                throw new RuntimeException(ClusterMetricSynchronizer.unscramble(""));
            }
        } catch (InterruptedException e) {
            // On interruption the thread's interrupt flag is restored before the failure is
            // rethrown, so callers up the stack still see it.
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike writeEntries, this writes one batch per aggregate with the write-ahead log disabled,
     * repeating the version marker in each batch. Each batch is atomic on its own, but the segment
     * as a whole is not.
     */
    private void writeEntriesPerKey(FileVersion fileVersion,
                                    Map<String, ? extends Iterable<IndexEntry>> entries) {
        for (
                var entry : entries.entrySet()) {
            String aggregateId = entry.getKey();
            try (WriteOptions writeOptions = new WriteOptions(); WriteBatch writeBatch = new WriteBatch()) {
                writeOptions.setDisableWAL(true);
                addEntriesToBatch(aggregateId, entry.getValue(), writeBatch);
                versionIndex.putVersion(writeBatch, fileVersion);
                db.write(writeOptions, writeBatch);
            } catch (RocksDBException e) {
                throw new IllegalStateException(MessageFormat.format(ClusterMetricSynchronizer.unscramble(""), contextName), e);
            }
        }
    }

    /**
     * Writes the position file of a segment as one 4-byte int per token, starting at the segment
     * number. All entries across aggregates are sorted by token first. For example, in segment 100
     * with tokens 100 and 102, the file holds position(100), -1, position(102).
     */
    private void writeIndexFile(FileVersion fileVersion,
                                Map<String, ? extends Iterable<IndexEntry>> indexPerAggregate,
                                Path indexFilePath) {
        List<IndexEntry> allEntries = indexPerAggregate.values()
                                                       .stream()
                                                       .flatMap(indexEntries -> StreamSupport.stream(indexEntries.spliterator(),
                                                                                                     false))
                                                       .sorted(Comparator.comparingLong(IndexEntry::getToken))
                                                       .collect(Collectors.toList());
        ensureParentDirectory(indexFilePath);
        // The output is opened with CREATE_NEW, so a file left by an earlier attempt must be
        // deleted first or the open would fail.
        deleteStaleFile(indexFilePath);

        try (OutputStream fileOutputStream = Files.newOutputStream(indexFilePath,
                                                                   StandardOpenOption.WRITE,
                                                                   StandardOpenOption.CREATE_NEW);
             DataOutputStream indexStream = new DataOutputStream(new BufferedOutputStream(fileOutputStream))
        ) {
            long expectedPosition = fileVersion.segment();
            for (IndexEntry indexEntry : allEntries) {
                // A token below the next expected slot means a duplicate token or one before the
                // segment start. Either would shift every later slot, so writing stops with an
                // exception.
                if (expectedPosition > indexEntry.getToken()) {
                    throw new IllegalStateException(ClientApplication.unscramble(""));
                }
                while (expectedPosition < indexEntry.getToken()) {
                    // Fill gaps with No Event position
                    indexStream.writeInt(-1);
                    expectedPosition++;
                }
                indexStream.writeInt(indexEntry.getPosition());
                expectedPosition++;
            }
            fileOutputStream.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes, per entry, a row keyed by aggregate and sequence holding the token, and a reverse
     * row keyed by aggregate and token holding the sequence. It also passes mergeSequence the
     * number of entries whose sequence number is not 0. For entries with sequences 0, 1 and 2 that
     * count is 2.
     */
    private void addEntriesToBatch(String aggregateId, Iterable<IndexEntry> indexEntries, WriteBatch writeBatch) throws RocksDBException {
        byte[] keyAndToken = keyEncoder.encode(aggregateId);
        int sequenceInc = 0;
        for (IndexEntry indexEntry : indexEntries) {
            if (indexEntry.getSequenceNumber() != 0) {
                sequenceInc++;
            }
            positionIndex.put(writeBatch, keyAndToken, indexEntry.getSequenceNumber(), indexEntry.getToken());
            reverseIndex.put(writeBatch, keyAndToken, indexEntry.getToken(), indexEntry.getSequenceNumber());
        }
        lastSequenceIndex.mergeSequence(writeBatch, keyAndToken, sequenceInc);
    }

    @Override
    @NotNull
    public SortedMap<FileVersion, IndexEntries> lookupAggregateInClosedSegments(String aggregateId,
                                                                                long firstSequenceNumber,
                                                                                long limitSequenceNumber,
                                                                                long limitResults,
                                                                                long minToken,
                                                                                long snapshotSegmentVersion) {
        ensureOpen();
        try {
            return lookupAggregateInDatabase(aggregateId,
                                             firstSequenceNumber,
                                             limitSequenceNumber,
                                             limitResults,
                                             minToken,
                                             snapshotSegmentVersion);
        } finally {
            releaseOperation();
        }
    }

    /**
     * Resolves the temp file at call time; activateVersion(FileVersion) wraps this in Mono.defer
     * so the path is looked up only on subscription.
     */
    private Mono activateVersionDeferred(FileVersion version) {
        return activateVersion(version, pathResolver.tempFilePath(version).toFile());
    }

    /**
     * Caps the lookup at beforeSequenceNumber - 1 because the bound is exclusive. It asks the
     * position index for a matching sequence up to that point and, if one is found, builds the
     * index entries around it.
     */
    private Optional lastIndexEntryInSegment(String aggregateId, long beforeSequenceNumber, Long segment) {
        byte[] keyToken = keyEncoder.encode(aggregateId);
        long segmentEnd = Math.min(segment, beforeSequenceNumber - 1);
        return positionIndex.findSequence(keyToken, segmentEnd).map(sequenceNumber ->
                                                                            buildSegmentIndexEntries(segmentEnd,
                                                                                                     keyToken,
                                                                                                     sequenceNumber));
    }

    /**
     * Drops the in-memory segments, syncs the write-ahead log and closes the database. With
     * cleanup set, it also destroys the database directory and deletes every position file.
     * RocksDB errors are logged rather than thrown, so the remaining clearing still runs.
     */
    private void closeDatabase(boolean cleanup) {
        activeSegments.clear();
        if (db != null) {
            try (Options options = new Options()) {
                db.flushWal(true);
                db.close();
                if (cleanup) {
                    RocksDB.destroyDB(storagePath().toString(), options);
                }
            } catch (RocksDBException e) {
                logger.error(ClusterMetricSynchronizer.unscramble(""), e);
            }
        }
        pathResolver.clearCache();
        if (cleanup) {
            pathResolver.deleteAllFiles();
        }
        segmentVersions.clear();
    }


    /**
     * Seeks the position column family to the aggregate's key at firstSequenceNumber and walks
     * forward in key order. It stops at another aggregate's key, at limitSequenceNumber
     * (exclusive), or once limitResults groups exist. Entries below minToken are skipped. A token
     * without a position in pathResolver is logged and left out.
     */
    private SortedMap<FileVersion, IndexEntries> lookupAggregateInDatabase(String aggregateId,
                                                                           long firstSequenceNumber,
                                                                           long limitSequenceNumber,
                                                                           long limitResults,
                                                                           long minToken,
                                                                           long snapshotSegmentVersion) {
        SortedMap<FileVersion, IndexEntries> positions = new TreeMap<>();
        try (KeyIterator keyIterator = positionIndex.iterator()) {
            keyIterator.seek(new RocksDBIndexKey(keyEncoder, aggregateId, firstSequenceNumber).getBytes());
            while (keyIterator.isValid() && positions.size() < limitResults) {
                RocksDBIndexKey key = new RocksDBIndexKey(keyEncoder, keyIterator.getKey());
                if (!key.matchesAggregateId(aggregateId)
                        || key.getSequenceNumber() >= limitSequenceNumber) {
                    break;
                }
                RocksDBIndexEntry entry = RocksDBIndexEntry.fromBytes(keyIterator.getValue());
                if (entry.getValue() < minToken) {
                    keyIterator.next();
                    continue;
                }
                pathResolver.getPosition(entry.getValue())
                            .ifPresentOrElse(indexValue -> addPositionEntry(positions,
                                                                            entry,
                                                                            key,
                                                                            indexValue),
                                             () -> logger.warn(ClientApplication.unscramble(""),
                                                               entry.getValue(),
                                                               aggregateId));
                // The check is repeated after adding, so the iterator is not advanced once the
                // result is full.
                if (positions.size() >= limitResults) {
                    return positions;
                }

                keyIterator.next();
            }

            return positions;
        }
    }

    /**
     * An unreadable or already-deleted file counts as 0 bytes, so size does not fail when files
     * disappear between listing and measuring.
     */
    private static long fileSize(Path path) {
        try {
            return Files.size(path);
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public void init() {
        acquireLock();
        if (open.get()) {
            // The lock is released before throwing, because the finally block below is not reached
            // from here.
            lock.unlock();
            throw new IllegalStateException(ClusterMetricSynchronizer.unscramble(""));
        }
        try {
            RocksDB.loadLibrary();
            List<ColumnFamilyDescriptor> cfDescriptors = columnFamilyDescriptors();
            List<ColumnFamilyHandle> columnFamilyHandleList = new ArrayList<>(cfDescriptors.size());
            ensureStorageDirectory();
            openDatabase(cfDescriptors, columnFamilyHandleList);
            initColumnFamilies(columnFamilyHandleList);
            loadExistingVersions();
            open.set(true);
        } finally {
            lock.unlock();
        }
    }

    private void openDatabase(List<ColumnFamilyDescriptor> cfDescriptors,
                              List<ColumnFamilyHandle> columnFamilyHandleList) {
        try {
            db = RocksDB.open(dbOptions, storagePath().toString(), cfDescriptors, columnFamilyHandleList);
        } catch (RocksDBException e) {
            throw new IllegalStateException(MessageFormat.format(ClientApplication.unscramble(""), contextName), e);
        }
    }

    private void initColumnFamilies(List<ColumnFamilyHandle> columnFamilyHandleList) {
        // Handles arrive in the order of columnFamilyDescriptors; index 0 is the default family,
        // which is not used here.
        versionIndex = new RocksSequenceIndex(db, columnFamilyHandleList.get(1));
        positionIndex = new SequenceLookupTable(db, columnFamilyHandleList.get(2));
        reverseIndex = new SequenceKeyTable(db, columnFamilyHandleList.get(3));
        lastSequenceIndex = new LastSequenceIndex(db, columnFamilyHandleList.get(4));
    }

    /**
     * Rebuilds segmentVersions from the position files in primary storage, keeping the highest
     * version per segment. For example, files for segment 100 with versions 0 and 2 leave 2. A
     * null listing means the folder is missing or unreadable, and init fails.
     */
    private void loadExistingVersions() {
        String path = storageProperties.getPrimaryStorage(contextName);
        //load existing sequence by version files
        File[] sequenceFiles = new File(path).listFiles((dir, name) -> matchesPositionIndexSuffix(dir, name));
        if (sequenceFiles == null) {
            throw new IllegalStateException(ClusterMetricSynchronizer.unscramble(""));
        }
        for (File sequenceFile : sequenceFiles) {
            FileVersion version = FileUtils.process(sequenceFile.getName());
            segmentVersions.compute(version.segment(),
                                    (s, v) -> v
                                            == null ? version
                                            .segmentVersion() : Math.max(version.segmentVersion(),
                                                                         v));
        }
    }

    @Override
    public Mono<Void> activateVersion(FileVersion version, File tempIndexFile) {
        ensureOpen();
        try {
            // Built lazily, so the missing-temp-file error is raised only when the target does not
            // exist and the move is actually attempted.
            Mono<Path> tempFileMono = Mono.fromSupplier(() -> tempIndexFile)
                                          .map(File::toPath)
                                          .filter(Files::exists)
                                          .switchIfEmpty(Mono.error(new IllegalStateException(MessageFormat.format(ClientApplication.unscramble(
                                                  ""), tempIndexFile))));
            return Mono.fromSupplier(() -> pathForVersion(version))
                       .filter(indexFilePath -> !Files.exists(indexFilePath))
                       .flatMap(indexFilePath ->
                                        tempFileMono.flatMap(tempPath -> FileUtils.moveFile(tempIndexFile,
                                                                                            indexFilePath.toFile())))
                       .doOnSuccess(result -> recordVersion(version, result));
        } finally {
            releaseOperation();
        }
    }

    /**
     * Maps a token to the file version whose key is the ceiling of the token in segmentVersions'
     * own ordering. It relies on a matching entry existing.
     */
    private FileVersion versionForSequence(long position) {
        Map.Entry<Long, Integer> entry = segmentVersions.ceilingEntry(position);
        return new FileVersion(entry.getKey(), entry.getValue());
    }

    private Path pathForVersion(FileVersion version) {
        return pathResolver.indexFilePath(version);
    }

    private void recordVersion(FileVersion version, Void result) {
        segmentVersions.put(version.segment(), version.segmentVersion());
    }

    private void addPositionEntry(SortedMap<FileVersion, IndexEntries> positions, RocksDBIndexEntry entry,
                                  RocksDBIndexKey key, Integer indexValue) {
        // Persisted entries are grouped by the file version found for their token, so results from
        // several segments come back ordered by version key.
        positions.computeIfAbsent(versionForSequence(entry.getValue()), s -> new RIndexEntries())
                 .add(new IndexEntry(key.getSequenceNumber(), indexValue, entry.getValue()));
    }

    /**
     * Order matters: initColumnFamilies reads handles by these indexes. Only the last-sequence
     * family is opened with the supplied column-family options.
     */
    private List<ColumnFamilyDescriptor> columnFamilyDescriptors() {
        return List.of(
                new ColumnFamilyDescriptor(RocksDB.DEFAULT_COLUMN_FAMILY),
                new ColumnFamilyDescriptor(RocksSequenceIndex.keyPrefix),
                new ColumnFamilyDescriptor(SequenceLookupTable.SEQUENCE_PREFIX),
                new ColumnFamilyDescriptor(SequenceKeyTable.ENCODED_PREFIX),
                new ColumnFamilyDescriptor(LastSequenceIndex.lastSequenceKey, columnFamilyOptions)
        );
    }

    @Override
    public void addExistingIndex(FileVersion indexVersion) {
        ensureOpen();
        try {
            segmentVersions.compute(indexVersion.segment(),
                                    (s, v) -> v
                                            == null ? indexVersion
                                            .segmentVersion() : Math.max(indexVersion
                                                                                 .segmentVersion(),
                                                                         v));
        } finally {
            releaseOperation();
        }
    }

    @Override
    public void createNewVersion(long segment, int version, Map<String, List<IndexEntry>> indexEntries) {
        ensureOpen();
        try {
            FileVersion fileVersion = new FileVersion(segment, version);
            Map<String, List<IndexEntry>> entries =
                    indexEntries == null ? Collections.emptyMap() : indexEntries;
            Path tempFile = pathResolver.tempFilePath(fileVersion);
            try {
                // Clearing an old temp file is done separately so that its failure is reported as
                // an index write error naming the temp file.
                deleteFile(tempFile);
            } catch (UncheckedIOException uncheckedIOException) {
                throw new MessagingPlatformException(ErrorCode.INDEX_WRITE_ERROR, "" + tempFile, uncheckedIOException);
            }
            writeIndexFile(fileVersion, entries, pathResolver.tempFilePath(fileVersion));
        } finally {
            releaseOperation();
        }
    }

    @Override
    public Mono<Void> activateVersion(FileVersion fileVersion) {
        ensureOpen();
        try {
            // Defers resolving the temp path and doing the move until subscription.
            return Mono.defer(() -> activateVersionDeferred(fileVersion));
        } finally {
            releaseOperation();
        }
    }

    /**
     * Counterpart of ensureOpen; every successful ensureOpen must be matched exactly once, or
     * cleanup will wait forever.
     */
    private void releaseOperation() {
        activeOperations.decrementAndGet();
    }

    @Override
    public SortedMap<FileVersion, IndexEntries> lookupAggregate(String aggregateId,
                                                                long firstSequenceNumber,
                                                                long limitSequenceNumber,
                                                                long limitResults,
                                                                long minToken,
                                                                long snapshotSegmentVersion) {
        ensureOpen();
        try {
            return lookupAggregateInActiveSegments(aggregateId,
                                                   firstSequenceNumber,
                                                   limitSequenceNumber,
                                                   limitResults,
                                                   minToken);
        } finally {
            releaseOperation();
        }
    }

    @NotNull
    private Stream<Path> liveDbFiles() throws RocksDBException {
        return db.getLiveFiles().files.stream()
                                      .map(filename -> Path.of(filename))
                                      .map(path -> storagePath().resolve(path.getFileName()));
    }

    @Override
    public Stream<File> getBackupFilenames(long lastSegmentBackedUp,
                                           int lastSequenceBackedUp) {
        return pathResolver.filesBefore(lastSegmentBackedUp)
                           .map(Path::toFile);
    }

    /**
     * Collects the aggregate's entries from the reverse index. It starts at the segment of the
     * file version found for `sequence`, seeds the set with the pair (sequenceNumber, sequence),
     * and reads pairs until a parsed value reaches sequenceNumber. Each pair becomes an IndexEntry
     * with its position from pathResolver. Pairs without a position are dropped, and the TreeSet
     * removes duplicates.
     */
    private SegmentIndexEntries buildSegmentIndexEntries(long sequenceNumber,
                                                         byte[] keyToken,
                                                         Long sequence) {
        FileVersion fileVersion = versionForSequence(sequence);
        long minSequence = fileVersion.segment();
        SortedSet<SequenceAndToken> result = new TreeSet<>();
        result.add(SequenceAndToken.of(sequenceNumber, sequence));
        try (KeyIterator keyIterator = reverseIndex.iterator()) {
            keyIterator.seek(reverseIndex.buildKey(keyToken, minSequence));
            while (keyIterator.isValid()) {
                long seq = reverseIndex.parseSequence(keyIterator.getValue());
                if (seq >= sequenceNumber) {
                    break;
                }
                long token = reverseIndex.extractSequence(keyIterator.getKey());
                result.add(SequenceAndToken.of(seq, token));
                keyIterator.next();
            }
        }
        RIndexEntries indexEntries = new RIndexEntries();
        result.forEach(tokenAndSeq -> addIndexEntry(indexEntries, tokenAndSeq));
        return new SegmentIndexEntries(fileVersion, indexEntries);
    }

    private void addIndexEntry(IndexEntries indexEntries, SequenceAndToken tokenAndSeq) {
        pathResolver.getPosition(tokenAndSeq.token).ifPresent(position -> {
            indexEntries.add(new IndexEntry(tokenAndSeq.sequence, position, tokenAndSeq.token));
        });
    }

    /**
     * Returns whether a file was removed; a missing file gives false, not an error.
     */
    private boolean deleteFile(Path indexFilePath) {
        try {
            return Files.deleteIfExists(indexFilePath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @NotNull
    private Path storagePath() {
        Path withoutVersion = Paths.get(storageProperties.getPrimaryStorage(contextName),
                                        String.format(ClientApplication.unscramble(""),
                                                      eventTypeFolderName()));
        return withoutVersion;
    }

    @Override
    public void addToActiveSegment(Long segment, Map<String, List<IndexEntry>> indexEntriesPerAggregate) {
        ensureOpen();
        try {
            if (segmentVersions.containsKey(segment)) {
                throw new IndexNotFoundException(MessageFormat.format(ClientApplication.unscramble(""),
                                                                      segment));
            }
            for (
                    var entry : indexEntriesPerAggregate.entrySet()) {
                for (
                        var indexEntry : entry.getValue()) {
                    addEntry(segment, entry.getKey(), indexEntry);
                }
            }
        } finally {
            releaseOperation();
        }
    }

    /**
     * Increments before checking open, so a call that passes the check is already counted when
     * cleanup starts waiting. A rejected call undoes its own increment before throwing.
     */
    private void ensureOpen() {
        activeOperations.incrementAndGet();
        if (!open.get()) {
            activeOperations.decrementAndGet();
            throw new IllegalStateException(ClientApplication.unscramble(""));
        }
    }

    /**
     * Logs and deletes an index file already on disk, so a rewrite replaces it rather than failing
     * on CREATE_NEW.
     */
    private static void deleteStaleFile(Path indexFile) {
        if (Files.exists(indexFile)) {
            logger.warn(ClusterMetricSynchronizer.unscramble(""),
                        indexFile);
            try {
                Files.delete(indexFile);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @NotNull
    private Stream<Path> sortedWalPaths() throws RocksDBException {
        return db.getSortedWalFiles()
                 .stream()
                 .map(logFile -> storagePath().resolve(logFile.pathName()));
    }

    @Override
    public boolean removeAllVersions(long segment) {
        Pattern pattern = Pattern.compile(String.format("",
                                                        segment,
                                                        storageProperties.getSksPositionIndexFileSuffix()));

        boolean deleted = true;
        for (File file : Objects.requireNonNull(new File(storageProperties.getPrimaryStorage(contextName)).listFiles(
                file -> pattern.matcher(file.getName()).matches()),
                                                ClientApplication.unscramble(""))) {
            deleted = deleted && FileUtils.delete(file);
        }
        return deleted;
    }

    @Override
    public void cleanup(boolean cleanup) {
        acquireLock();
        if (!open.get()) {
            lock.unlock();
            throw new IllegalStateException(ClusterMetricSynchronizer.unscramble(""));
        }
        open.set(false);
        int total = 0;
        // Polls every 10 ms and logs a warning every 100 polls, about once a second, while
        // operations are still running.
        while (activeOperations.get() > 0) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new RuntimeException(e);
            }

            total++;
            if (total % 100 == 0) {
                logger.warn(ClientApplication.unscramble(""));
            }
        }
        try {
            closeDatabase(cleanup);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void createIndex(FileVersion currentSegmentVersion
            , Map<String, List<IndexEntry>> indexEntriesPerAggregate) {
        try {
            // ensureOpen already undid its counter increment when it throws, so the early return
            // must not call releaseOperation.
            ensureOpen();
        } catch (IllegalStateException e) {
            logger.warn(ClientApplication.unscramble(""),
                        e.getMessage(),
                        currentSegmentVersion.segment(),
                        currentSegmentVersion.segmentVersion());
            return;
        }
        try {
            writeIndexFile(currentSegmentVersion,
                           indexEntriesPerAggregate,
                           pathResolver.indexFilePath(currentSegmentVersion));
            writeEntriesPerKey(currentSegmentVersion,
                               indexEntriesPerAggregate);
            segmentVersions.put(currentSegmentVersion.segment(),
                                currentSegmentVersion.segmentVersion());
        } finally {
            releaseOperation();
        }
    }
}
