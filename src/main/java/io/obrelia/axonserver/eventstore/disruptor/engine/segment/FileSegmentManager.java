/*
 * Tracks the segments of one folder in a sorted map from base sequence to metadata and keeps
 * opened segment files in a cache. Reads find a segment by floor lookup on the base, writes always
 * go to the last segment, and sealing marks its metadata and records its last sequence. Every
 * access through cached reports use to the eviction strategy and closes the segments it picks,
 * except the last one. initialize must run first: it rebuilds the map and the running size from
 * disk.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.FileSegmentProperties;
import io.obrelia.axonserver.eventstore.disruptor.engine.FileSegmentDiscovery;
import io.obrelia.axonserver.eventstore.disruptor.engine.ReadableSegment;
import io.obrelia.axonserver.eventstore.disruptor.engine.SegmentManager;
import io.obrelia.axonserver.eventstore.disruptor.engine.WritableSegment;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.DataConsistencyException;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.pos_index.FileBasedPositionIndexManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

/**
 * The segment files of one storage folder: the last one is written to, the others are sealed and read. Open
 * segments are kept in a cache that the eviction strategy bounds.
 */
public class FileSegmentManager implements SegmentManager {

    private final SegmentStorageLocator storageLocator;
    private final FileBasedPositionIndexManager positionIndexManager;
    private final FileSegmentProperties properties;
    private final SegmentEvictionStrategy evictionStrategy;
    private final ScheduledExecutorService executor;
    private final String contextName;
    private final boolean createIfEmpty;
    private final long startSequence;
    /**
     * Bytes attributed to the segments: the configured segment size for each new one, the file
     * length for each accepted one; initialize zeroes it and hands it to the startup loader.
     */
    private final AtomicLong totalSize = new AtomicLong();
    /**
     * Segments opened through cached, by base sequence; entries are closed on eviction, deletion
     * and stop.
     */
    private final Map<Long, ReadWriteFileSegment> openSegments = new ConcurrentHashMap<>();
    private final ReentrantLock sealLock = new ReentrantLock();
    /**
     * Replaced as a whole by initialize, hence volatile; its last key is the segment being
     * written.
     */
    private volatile NavigableMap<Long, SegmentMetadata> segments = new ConcurrentSkipListMap<>();
    private volatile long immutabilityMarker = -1;

    public FileSegmentManager(SegmentStorageLocator storageLocator,
                              FileBasedPositionIndexManager positionIndexManager,
                              FileSegmentProperties properties,
                              SegmentEvictionStrategy evictionStrategy,
                              ScheduledExecutorService executor,
                              String contextName,
                              boolean createIfEmpty,
                              long startSequence) {
        this.storageLocator = storageLocator;
        this.positionIndexManager = positionIndexManager;
        this.properties = properties;
        this.evictionStrategy = evictionStrategy;
        this.executor = executor;
        this.contextName = contextName;
        this.createIfEmpty = createIfEmpty;
        this.startSequence = startSequence;
    }

    /**
     * Reads the segment files of the folder, and creates the first one when there is none.
     */
    public void initialize() throws DataConsistencyException {
        openSegments.values().forEach(ReadWriteFileSegment::close);
        openSegments.clear();
        totalSize.set(0);
        // The loader gets this manager and the zeroed size counter, and the map it returns
        // replaces the segment map.
        segments = new FileSegmentManagerStartup(storageLocator, new FileSegmentDiscovery(), properties,
                                                 contextName, this, totalSize, createIfEmpty, startSequence)
                .loadSegments();
    }

    /**
     * Builds the request with the located path for this id and version, the configured segment
     * size and writable or create as its flag.
     */
    ReadWriteFileSegment openSegment(long segmentId, int version, boolean writable, boolean cache, boolean create) {
        ReadWriteFileSegmentFactory.SegmentRequest request = new ReadWriteFileSegmentFactory.SegmentRequest(
                segmentId, storageLocator.locate(segmentId, version), properties.getSegmentSize(),
                positionIndexManager, version, writable || create);
        return ReadWriteFileSegmentFactory.createSegment(request);
    }

    private ReadWriteFileSegment cached(long segmentId) {
        // On a miss, an id with no metadata opens at version 0 and writable; a known id opens
        // writable only while unsealed.
        ReadWriteFileSegment segment = openSegments.computeIfAbsent(segmentId, id -> {
            SegmentMetadata metadata = segments.get(id);
            int version = metadata == null ? 0 : metadata.getSegmentVersion();
            return openSegment(id, version, metadata == null || !metadata.isSealed(), true, false);
        });
        evictionStrategy.segmentUsed(segmentId);
        // The map must not be empty here, since lastKey throws NoSuchElementException on an empty
        // map; the flag tells the strategy whether this is not the last segment.
        evictionStrategy.recordOpeningAndFindEvictionCandidates(segmentId, segments.lastKey() != segmentId)
                        .forEach(this::evict);
        // Returns the retained segment; readHeadFromDisk releases its copy with
        // try-with-resources.
        return segment.retain();
    }

    private void evict(long segmentId) {
        // The last segment is being written and is never evicted, even if the strategy names it.
        if (segmentId == segments.lastKey()) {
            return;
        }
        ReadWriteFileSegment segment = openSegments.remove(segmentId);
        if (segment != null) {
            segment.close();
        }
        evictionStrategy.segmentEvicted(segmentId);
    }

    @Override
    public ReadableSegment readableSegment(long sequence) {
        // floorEntry picks the greatest base at or below the sequence: with bases 0, 1000 and
        // 2000, sequence 1500 reads from 1000, and anything past the head still maps to 2000.
        Map.Entry<Long, SegmentMetadata> entry = segments.floorEntry(sequence);
        if (entry == null) {
            throw new EventNotFoundException("No segment holds sequence " + sequence);
        }
        return cached(entry.getKey());
    }

    @Override
    public WritableSegment writableSegment(long base) {
        // The argument is ignored; the last segment is always the one written.
        return cached(segments.lastKey());
    }

    @Override
    public WritableSegment newSegment(long base) {
        // Only an unknown base adds metadata (unsealed, version 0) and one segment size to the
        // total; a known base just returns its segment.
        if (segments.putIfAbsent(base, new SegmentMetadata(base, Optional.empty(), false, 0)) == null) {
            totalSize.addAndGet(properties.getSegmentSize());
        }
        return cached(base);
    }

    @Override
    public void submitForCompletion(WritableSegment segment) {
        ReadWriteFileSegment fileSegment = (ReadWriteFileSegment) segment;
        fileSegment.seal();
        // The segment must be in the map, else setSealed hits a null; with base 1000 and head 1500
        // the recorded last sequence is 1499.
        SegmentMetadata metadata = segments.get(fileSegment.firstGlobalSequence());
        metadata.setSealed(true);
        metadata.setLastSequence(Optional.of(fileSegment.headOfSegment() - 1));
        evictionStrategy.segmentSealed(fileSegment.firstGlobalSequence());
    }

    @Override
    public void performCompletion() {
        syncActiveSegments();
    }

    @Override
    public boolean tryLockSealProcess() {
        // Does not wait; only after a true result may the caller call unlockSealProcess, which
        // throws IllegalMonitorStateException on a thread not holding the lock.
        return sealLock.tryLock();
    }

    @Override
    public void unlockSealProcess() {
        sealLock.unlock();
    }

    @Override
    public Sequence tail() {
        // With no segments the tail is the configured start sequence.
        return segments.isEmpty() ? RegularSequence.seq(startSequence) : RegularSequence.seq(segments.firstKey());
    }

    @Override
    public long size() {
        return totalSize.get();
    }

    @Override
    public long readHeadFromDisk() {
        if (segments.isEmpty()) {
            return startSequence;
        }
        // Reads the head of the last segment through the cache and releases it on leaving the
        // block.
        try (ReadableSegment last = readableSegment(segments.lastKey())) {
            return last.headOfSegment();
        }
    }

    @Override
    public void syncActiveSegments() {
        openSegments.values().forEach(ReadWriteFileSegment::force);
    }

    @Override
    public void setImmutabilityMarker(long sequence) {
        immutabilityMarker = sequence;
    }

    @Override
    public void stop() {
        syncActiveSegments();
        openSegments.values().forEach(ReadWriteFileSegment::close);
        openSegments.clear();
        // Shuts down the executor given to the constructor, after syncing and closing the open
        // segments.
        executor.shutdown();
    }

    @Override
    public void deleteAllSegments() {
        openSegments.values().forEach(ReadWriteFileSegment::close);
        openSegments.clear();
        // Iterates a copy of the keys because forgetAndDeleteSegment removes them from the map.
        new ArrayList<>(segments.keySet()).forEach(this::forgetAndDeleteSegment);
        totalSize.set(0);
        try {
            // Rebuilds from the emptied folder as at startup; DataConsistencyException is rethrown
            // unchecked.
            initialize();
        } catch (DataConsistencyException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public Set<Long> knownSegmentIds() {
        // A sorted copy, so callers do not see later changes to the map.
        return new TreeSet<>(segments.keySet());
    }

    public boolean isSealed(long segmentId) {
        SegmentMetadata metadata = segments.get(segmentId);
        return metadata != null && metadata.isSealed();
    }

    public List<SegmentInfo> sealedSegmentInfo() {
        List<SegmentInfo> sealed = new ArrayList<>();
        segments.values().stream().filter(SegmentMetadata::isSealed).forEach(metadata -> {
            Path data = segmentFilePaths(metadata.getBaseSequence()).dataFile();
            // File.length and lastModified return 0 for a missing file, so such a segment reports
            // size 0 and the epoch.
            sealed.add(new SegmentInfo(metadata.getBaseSequence(), data.toFile().length(),
                                       Instant.ofEpochMilli(data.toFile().lastModified())));
        });
        return sealed;
    }

    public void forgetAndDeleteSegment(long segmentId) {
        // An id without metadata falls back to version 0 for its paths.
        SegmentMetadata metadata = segments.remove(segmentId);
        ReadWriteFileSegment open = openSegments.remove(segmentId);
        if (open != null) {
            open.close();
        }
        int version = metadata == null ? 0 : metadata.getSegmentVersion();
        SegmentFilePaths paths = versionedSegmentFilePaths(segmentId, version);
        try {
            // The length is subtracted before the delete, since a deleted file reports 0; a
            // missing data or index file is not an error.
            totalSize.addAndGet(-paths.dataFile().toFile().length());
            Files.deleteIfExists(paths.dataFile());
            Files.deleteIfExists(paths.positionIndexFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Takes in a sealed segment moved here from another tier.
     */
    public void acceptSegment(long segmentId, int version, Supplier<InputStream> dataSupplier,
                              Supplier<InputStream> indexSupplier) throws IOException {
        SegmentFilePaths paths = versionedSegmentFilePaths(segmentId, version);
        try (InputStream data = dataSupplier.get()) {
            Files.copy(data, paths.dataFile(), StandardCopyOption.REPLACE_EXISTING);
        }
        try (InputStream index = indexSupplier.get()) {
            // The index stream may be null, in which case only the data file is copied;
            // try-with-resources skips closing a null resource.
            if (index != null) {
                Files.copy(index, paths.positionIndexFile(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Opened read-only and outside the cache only to read its head: a head of 2000 records the
        // segment as sealed with last sequence 1999 at the given version.
        try (ReadWriteFileSegment segment = openSegment(segmentId, version, false, false, false)) {
            segments.put(segmentId, new SegmentMetadata(segmentId, Optional.of(segment.headOfSegment() - 1),
                                                        true, version));
        }
        // Adds the data file's real length, unlike newSegment, which adds the configured segment
        // size.
        totalSize.addAndGet(paths.dataFile().toFile().length());
    }

    public SegmentFilePaths segmentFilePaths(long segmentId) {
        SegmentMetadata metadata = segments.get(segmentId);
        // Unknown ids fall back to version 0.
        return versionedSegmentFilePaths(segmentId, metadata == null ? 0 : metadata.getSegmentVersion());
    }

    public SegmentFilePaths versionedSegmentFilePaths(long segmentId, int version) {
        return new SegmentFilePaths(storageLocator.locate(segmentId, version),
                                    positionIndexManager.indexFilePath(segmentId, version));
    }

    @Override
    public BackupContext getBackupContext() {
        return new BackupContext() {
            @Override
            public List<Path> getImmutableFiles() {
                List<Path> files = new ArrayList<>();
                // Both the data and the position index file of each sealed segment count as
                // immutable.
                segments.values().stream().filter(SegmentMetadata::isSealed).forEach(metadata -> {
                    SegmentFilePaths paths = segmentFilePaths(metadata.getBaseSequence());
                    files.add(paths.dataFile());
                    files.add(paths.positionIndexFile());
                });
                return files;
            }

            @Override
            public void dumpActiveSegments(Path destDir) {
                // Forces open segments to disk first so the copies hold what was written; only the
                // data files of unsealed segments are copied, replacing any file of that name in
                // destDir.
                syncActiveSegments();
                segments.values().stream().filter(metadata -> !metadata.isSealed()).forEach(metadata -> {
                    Path data = segmentFilePaths(metadata.getBaseSequence()).dataFile();
                    try {
                        Files.copy(data, destDir.resolve(data.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
            }
        };
    }

    public record SegmentFilePaths(Path dataFile, Path positionIndexFile) {

    }

    /**
     * A segment file that cannot be used as it stands.
     */
    public static class AxonServerEnterpriseException extends RuntimeException {

        public AxonServerEnterpriseException(String message) {
            super(message);
        }
    }
}
