/*
 * Keeps older, completed log segments of a context on disk and serves reads from them through
 * read-only memory-mapped files. Segments live in a set ordered newest first. completeSegment adds
 * a segment with its index-to-offset map. When more than the configured number are held, it hands
 * the oldest to the next store (next), whose callback drops them here, closes their source and
 * deletes their files later. Reads resolve a segment base, find the byte offset from the cached
 * map or by scanning the file, then read through a cached mapped source. A single-thread executor
 * runs delayed and retried file deletion until configureSync shuts it down.
 */
package io.obrelia.axonserver.cluster.replication.file;

import io.obrelia.axonserver.cluster.OtherPeers;
import io.obrelia.axonserver.cluster.exception.ErrorCode;
import io.obrelia.axonserver.cluster.exception.LogException;
import io.obrelia.axonserver.cluster.util.AxonThreadFactory;
import io.obrelia.axonserver.grpc.cluster.Entry;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.LongSupplier;
import java.util.stream.Collectors;

public class SecondaryLogEntryStore extends SegmentBasedLogEntryStore {

    /**
     * Cap on mapped sources kept after each completeSegment; the lowest segment keys are closed
     * first.
     */
    public static final int MAX_OPEN_SOURCES = 5;

    /**
     * Reverse order makes first() the newest segment and last() the oldest, so skip(n) in
     * completeSegment yields the oldest ones.
     */
    private final SortedSet<Long> segments = new ConcurrentSkipListSet<>(Comparator.reverseOrder());
    private final ScheduledExecutorService cleanupExecutor;
    /**
     * Segment base to (log index to byte offset); completeSegment removes keys below the segment
     * it adds, so only the newest segments keep a map and the others fall back to computeOffset.
     */
    private final Map<Long, Map<Long, Integer>> offsetCache = new ConcurrentHashMap<>();
    /**
     * Ascending key order, so firstKey() is the lowest (oldest) open segment.
     */
    private final ConcurrentSkipListMap<Long, ByteBufferEntrySource> openSources = new ConcurrentSkipListMap<>();

    public SecondaryLogEntryStore(String context, StorageProperties storageProperties){
        super(context, storageProperties);
        cleanupExecutor = Executors.newSingleThreadScheduledExecutor(new AxonThreadFactory(context + "", true));
    }

    @Override
    public void cleanUp(long lastLogIndex) {
        // Segments found on disk up to lastLogIndex are added, and next cleans up below the oldest
        // of them, or below lastLogIndex when none were found.
        segments.addAll(loadSegments(lastLogIndex));
        if( next != null) next.cleanUp( segments.isEmpty() ? lastLogIndex :  segments.last());
    }

    @Override
    protected SortedSet<Long> getSegmentOffsets() {
        return segments;
    }

    @Override
    protected void removeSegment(long segment) {
        // Only a segment that was still tracked is closed and deleted, so a repeated remove does
        // nothing.
        boolean isRemoved = segments.remove(segment);

        if( isRemoved) {
            ByteBufferEntrySource t = openSources.remove(segment);
            if( t != null) t.close(0);
            verifySegmentFiles(segment);
        }
    }

    @Override
    protected void scheduleClean(long retentionTime, TimeUnit timeUnit, LongSupplier lastAppliedIndex) {
        // Cutoff in epoch millis: with a retention of 7 days and now T it is T − 604800000, and
        // files last modified at or before it count as expired.
        long expireBefore = System.currentTimeMillis() - timeUnit.toMillis(retentionTime);

        SortedSet<Long> currentSegments = segments;
        long appliedIndex = lastAppliedIndex.getAsLong();
        // Only segments strictly below the newest segment at or under the applied index may go.
        // For segments {1, 1001, 2001} and applied index 1500, minSegment is 1001, so only segment
        // 1 is removed, and only if its file is expired.
        long minSegment = findLatestBefore(currentSegments, appliedIndex);

        List<Long> expiredSegments = currentSegments.stream()
                .filter(s -> isBefore(s, minSegment))
                .filter(s -> isExpired(s, expireBefore))
                .collect(Collectors.toList());
        String expiredSegmentsAsString = expiredSegments.stream().map(Object::toString)
                .collect(Collectors.joining(OtherPeers.decodeString("")));
        if( expiredSegments.isEmpty()) {
            logger.debug(OtherPeers.decodeString(""), storageName, expiredSegmentsAsString);
        } else {
            logger.info(Synchronizer.decodeString(""), storageName, expiredSegmentsAsString);
        }

        expiredSegments.forEach(this::removeSegment);

        logger.debug(Synchronizer.decodeString(""), storageName, expiredSegmentsAsString);
    }

    @Override
    public void completeSegment(Long segment, Map<Long, Integer> segmentIndex, Runnable callback) {
        segments.add(segment);
        offsetCache.put(segment, segmentIndex);
        // Older segments lose their offset map; their reads then scan the file in computeOffset.
        offsetCache.entrySet().removeIf(e -> e.getKey() < segment);
        // For example, with 5 allowed and 7 held, skip(5) yields the two oldest. Each is passed to
        // next with an empty map. When next runs the callback, the segment is dropped here, its
        // source is closed after the secondary cleanup delay, and its files are deleted 20 seconds
        // later.
        if( next != null && segments.size() > properties.getNumberOfSegments()) {
            segments.stream().skip( properties.getNumberOfSegments())
                    .forEach(oldSegment -> next.completeSegment(oldSegment, Collections.emptyMap(), () -> {
                        segments.remove(oldSegment);
                        ByteBufferEntrySource bes = openSources.remove(oldSegment);
                        if( bes != null) bes.close(properties.getSecondaryCleanupDelay());
                        cleanupExecutor.schedule(() -> verifySegmentFiles(oldSegment), 20, TimeUnit.SECONDS);
                    }));
        }
        // Evicts the lowest open segments until at most MAX_OPEN_SOURCES remain.
        while( openSources.size() > MAX_OPEN_SOURCES) {
            closeSource(openSources.firstKey());
        }
        // The callback runs on the caller's thread, after eviction.
        callback.run();
    }

    private void closeSource(long segment) {
        logger.debug(OtherPeers.decodeString(""), storageName, segment);
        ByteBufferEntrySource source = openSources.remove(segment);
        // A source is closed only once, even if it was already closed, for example by
        // trimSegments.
        if( source != null && ! source.isClosed()) {
            source.close(properties.getSecondaryCleanupDelay());
        }
    }

    @Override
    public void trimSegments(int cleanupDelay) {
    	// Closes every open source with the given delay but leaves it in openSources, so
    	// openSource keeps returning it.
    	openSources.forEach((k,s) -> s.close(cleanupDelay));
    }

    @Override
    public void configureSync(boolean deleteData) {
        // Sources are closed at once and forgotten. With deleteData every segment and its files
        // are removed as well, and the executor is shut down, after which isClosed reports true.
        openSources.forEach((k,s) -> s.close(0));
        if(next != null) next.configureSync(deleteData);
        openSources.clear();
        if( deleteData) {
            segments.forEach(this::removeSegment);
            segments.clear();
        }
        cleanupExecutor.shutdown();
    }

    public boolean isClosed() {
        return cleanupExecutor.isShutdown() || cleanupExecutor.isTerminated();
    }

    @Override
    public boolean isEmpty() {
        return segments.isEmpty();
    }

    @Override
    protected Optional<EntrySource> findSource(long segment) {
        return Optional.ofNullable(openSource(segment));
    }

    @Override
    protected Entry readEntry(long index) {
        // Returns null when the segment is not tracked or has no source; readTerm returns -1 in
        // the same cases.
        long segment = findSegmentBase(index);
        if( segments.contains(segment)) {
            int offset = positionOf(segment, index);
            EntrySource source = findSource(segment).orElse(null);
            if(source != null) {
                return source.readLogEntry(offset, index);
            }
        }
        return null;
    }

    @Override
    public long readTerm(long index) {
        long segment = findSegmentBase(index);
        if( segments.contains(segment)) {
            int offset = positionOf(segment, index);
            EntrySource source = findSource(segment).orElse(null);
            if( source != null) {
                return source.readTerm(offset);
            }
        }
        return -1;
    }

    // Highest segment not above the given index, or 1 when there is none
    private long findLatestBefore(Collection<Long> segments, long index) {
        return segments.stream()
                .filter(s -> s.compareTo(index) <= 0)
                .sorted()
                .max(Long::compareTo)
                .orElse(1L);
    }

    @Override
    public void truncate(long index) {
        // Removes every segment whose base is above index. Only when none remain does next
        // truncate too. For {1, 1001, 2001} and index 1500, only 2001 goes and next is not called.
        for(Long s : getSegmentOffsets()) {
            if( s > index) {
                removeSegment(s);
            }
        }
        if( segments.isEmpty() && next != null) {
            next.truncate(index);
        }
    }

    private boolean isExpired(Long segment, long expireBefore) {
        // File.lastModified returns 0 for a file that does not exist, so a missing log file counts
        // as expired.
        return properties.logFile(storageName, segment).lastModified() <= expireBefore;
    }

    private boolean isBefore(Long segment, long index) {
        return segment < index;
    }

    @Override
    protected int positionOf(long segment,long index) {
        // Uses the cached offset when the segment's map holds the index, otherwise scans the file.
        Integer offset = offsetCache.getOrDefault(segment, Collections.emptyMap()).get(index);
        if( offset != null) return offset;
        return computeOffset(segment, index);
    }

    // Walks the entries of the segment's log file up to the requested index
    private int computeOffset(long segment, long index) {
        if( logger.isDebugEnabled()) logger.debug(Synchronizer.decodeString(""), storageName, index, segment);
        try (DataInputStream logStream = new DataInputStream(Files.newInputStream(properties.logFile(storageName,segment).toPath()))) {
            // The scan starts at offset 5 and reads the first length. Each step past an entry adds
            // 17 + length for the skipped bytes plus 4 for the next length read. It stops at the
            // requested index or at a length of 0 or less. For base 1001, index 1003 and lengths
            // 10 and 20, the offset goes 5 → 36 → 77. Reading past the end of the file throws
            // EOFException, which is wrapped in LogException.
            long current = segment;
            int offset = 5;
            logStream.skipBytes(5);
            int length = logStream.readInt();
            while (index > current && length > 0) {
                logStream.skipBytes(17 + length);
                offset += 17 + length;
                offset += 4;
                current++;
                length = logStream.readInt();
            }
            return offset;
        }catch (IOException e) {
            throw new LogException(ErrorCode.DATAFILE_READ_ERROR, "" + segment, e);
        }
    }

    private ByteBufferEntrySource openSource(long segment) {
        // Untracked segments yield null instead of being mapped.
        if( ! segments.contains(segment)) return null;

        ByteBufferEntrySource source = openSources.get(segment);
        if( source != null) return source;

        File file = properties.logFile(storageName, segment);
        long size = file.length();
        try (RandomAccessFile raf = new RandomAccessFile(file, Synchronizer.decodeString(""));
             FileChannel channel = raf.getChannel()) {
            // A mapped buffer stays valid after its channel and file are closed, so the
            // try-with-resources block does not invalidate the cached source.
            MappedByteBuffer mappedByteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            source = new ByteBufferEntrySource(file.getAbsolutePath(), mappedByteBuffer, properties);
            openSources.put(segment, source);
            return source;
        } catch (IOException e) {
            throw new LogException(ErrorCode.DATAFILE_READ_ERROR, storageName + "" + segment, e);
        }
    }

    private void verifySegmentFiles(Long segment) {
        logger.debug(OtherPeers.decodeString(""), storageName, segment);
        File indexFile = properties.indexFile(storageName,segment);
        File logFile = properties.logFile(storageName, segment);

        // The && short-circuits, so a failed index-file delete skips the log file. The whole check
        // is retried every minute until both deletes succeed.
        boolean allOk =  FileUtils.delete(indexFile) && FileUtils.delete(logFile);
        if( ! allOk){
            logger.warn(Synchronizer.decodeString(""), storageName, segment);
            cleanupExecutor.schedule(() -> verifySegmentFiles(segment), 1, TimeUnit.MINUTES);
        };
    }

}
