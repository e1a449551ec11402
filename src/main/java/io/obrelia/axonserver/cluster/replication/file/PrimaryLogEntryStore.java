/*
 * Appends log entries to memory-mapped segment files, where each segment is named by the index of
 * its first entry, and reads them back. A caller reserves space with prepare, which advances a
 * shared write position atomically, then appends, which writes the bytes and registers a callback
 * with the synchronizer; only when that callback completes is the entry's byte position recorded
 * and lastWritten advanced. Reads consult positionsBySegment and activeSources, which are keyed by
 * segment offset, and pass anything not held locally to the next store. When the synchronizer
 * finishes a segment, it is handed to next and then dropped here. Recovery paths (cleanUp,
 * truncate, compact) reopen the newest segment, rescan its entries and re-init the synchronizer.
 */
package io.obrelia.axonserver.cluster.replication.file;

import io.obrelia.axonserver.cluster.PreparedEntry;
import io.obrelia.axonserver.cluster.StateChanged;
import io.obrelia.axonserver.cluster.exception.ErrorCode;
import io.obrelia.axonserver.cluster.exception.IteratorClosedException;
import io.obrelia.axonserver.cluster.exception.LogEntryApplyException;
import io.obrelia.axonserver.cluster.exception.LogException;
import io.obrelia.axonserver.cluster.replication.EntryIterator;
import io.obrelia.axonserver.grpc.cluster.Entry;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.SortedSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Log entry store that appends entries to memory-mapped segment files.
 */
public class PrimaryLogEntryStore extends SegmentBasedLogEntryStore {

    private static final Logger logger = LoggerFactory.getLogger(PrimaryLogEntryStore.class);
    /**
     * Upper bound on payload length checked in reserveSpace; with the 21 bytes of overhead added,
     * 2147483617 + 21 = 2147483638 still fits in an int.
     */
    private static final int MAX_ENTRY_SIZE = 0x7FFFFFE1;
    /**
     * ENTRY_OVERHEAD plus SIZE_BYTES is added to each payload length; HEADER_BYTES matches the one
     * version byte and four flag bytes written at the start of a new segment.
     */
    private static final int ENTRY_OVERHEAD = 17;
    private static final int HEADER_BYTES = 5;
    private static final int SIZE_BYTES = 4;
    private static final int MARKER_BYTES = 4;
    /**
     * Next free slot (sequence, byte position, source, segment); reserveSpace hands out the old
     * value and stores the advanced one, and openSegment replaces it.
     */
    private final AtomicReference<WritePosition> currentPosition = new AtomicReference<>();
    /**
     * Segment offset to (entry index to byte position in that segment); its keys also define
     * getSegmentOffsets.
     */
    private final ConcurrentNavigableMap<Long, Map<Long, Integer>> positionsBySegment = new ConcurrentSkipListMap<>();
    /**
     * Mapped buffers per segment; a segment present here is read locally, otherwise reads go to
     * next.
     */
    private final Map<Long, ByteBufferEntrySource> activeSources = new ConcurrentHashMap<>();
    private final Synchronizer synchronizer;
    /**
     * Highest index confirmed by the synchronizer; reads above it return null or -1.
     */
    private final AtomicLong lastWritten = new AtomicLong(0);
    private final Consumer<Path> pathListener;
    private final Path storagePath;

    public PrimaryLogEntryStore(String context, StorageProperties storageProperties, Consumer<Path> onWrite) {
        super(context, storageProperties);
        pathListener = onWrite;
        storagePath = new File(storageProperties.getLogStorageFolder()).toPath();
        // The synchronizer calls this back with a segment offset once that segment is complete.
        this.synchronizer = new Synchronizer(context, storageProperties, segment -> {
            try {
                logger.debug(LogEntryApplyException.decode(""), storageName, segment);
            } catch (RuntimeException ex) {
                logger.warn(StateChanged.decode(""), storageName, ex);
            }
            // Without a next store, a completed segment simply stays in both maps.
            if (next != null) {
                // The segment is forgotten and its buffer released only when next runs this
                // callback, so until then reads still find it locally.
                next.completeSegment(segment, positionsBySegment.get(segment), () -> {
                    positionsBySegment.remove(segment);
                    ByteBufferEntrySource source = activeSources.remove(segment);
                    logger.debug(StateChanged.decode(""), storageName, segment, positionsBySegment.keySet());
                    source.clean(properties.getPrimaryCleanupDelay());
                });
            }
        });
    }

    /**
     * Deletes every file whose name ends in the index suffix; listFiles returns null when dir is
     * not a readable directory, which is why it is checked.
     */
    private void deleteIndexFiles(File dir) {
        String indexSuffix = properties.getIndexSuffix() + "";
        File[] indexes = dir.listFiles((folder, name) -> name.endsWith(indexSuffix));
        if (indexes != null) {
            for (File file : indexes) {
                FileUtils.delete(file);
            }
        }
    }

    /**
     * Deletes zero-length log files; cleanUp runs this before reopen so an empty file is gone
     * before the newest segment is chosen.
     */
    private void deleteEmptyFiles(File dir) {
        File[] logs = dir.listFiles((folder, name) -> name.endsWith(properties.getLogSuffix()));
        if (logs != null) {
            for (File file : logs) {
                if (file.length() == 0) {
                    FileUtils.delete(file);
                }
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return synchronizer.isEmpty();
    }

    @Override
    public void truncate(long toIndex) {
        // Example: lastWritten 100 and toIndex 100 returns at once, leaving everything in place.
        logger.info(LogEntryApplyException.decode(""),
                    storageName,
                    toIndex);
        if (toIndex >= getLastWrittenIndex()) {
            return;
        }

        // The synchronizer is stopped before files are deleted so it does not finish a segment
        // that is being removed.
        synchronizer.shutdown(false);
        // Segment offsets come from a concurrent map's key view, so removeSegment may delete keys
        // while this loop runs; every segment starting after toIndex goes.
        getSegmentOffsets().forEach(offset -> {
            if (offset > toIndex) {
                removeSegment(offset);
            }
        });
        // Only when no local segment is left does the truncation reach the next store; with
        // segments 1 and 101 and toIndex 50, 101 is removed, 1 stays and next is untouched.
        if (this.positionsBySegment.isEmpty() && next != null) {
            next.truncate(toIndex);
        }
        File dir = new File(properties.getStorage(storageName));
        // Reopens the highest remaining segment, scans up to toIndex and clears bytes after it, so
        // later appends overwrite from index toIndex + 1.
        reopen(Long.MAX_VALUE, toIndex + 1, dir, true);
    }

    /**
     * Opens or creates the mapped file for a segment, sized at least segmentSize and at least
     * size; an existing file keeps its own length unless resizeFile is set and it is smaller than
     * size.
     */
    private WritableEntrySource openWritableSource(long segment, long size, boolean resizeFile) {
        File file = properties.logFile(storageName, segment);
        long minSize = properties.getSegmentSize();
        long actualSize = Math.max(minSize, size);
        boolean exists = file.exists();
        if (exists) {
            if (resizeFile && file.length() < size) {
                // The old mapping of this segment is released immediately before its too-small
                // file is deleted and recreated.
                ByteBufferEntrySource closedSource = activeSources.remove(segment);
                if (closedSource != null) {
                    closedSource.clean(0);
                }
                logger.debug(LogEntryApplyException.decode(""),
                             storageName, segment, file.length(), actualSize);
                FileUtils.delete(file);
            } else {
                actualSize = file.length();
                logger.debug(StateChanged.decode(""),
                             storageName,
                             segment,
                             actualSize);
            }
        } else {
            logger.info(LogEntryApplyException.decode(""),
                        storageName,
                        segment,
                        actualSize);
        }

        try (RandomAccessFile writeFile = new RandomAccessFile(file, StateChanged.decode(""));
             FileChannel channel = writeFile.getChannel()) {
            // Guarantees a position map exists for this segment before entries are written into
            // it.
            positionsBySegment.computeIfAbsent(segment, key -> new ConcurrentHashMap<>());
            MappedByteBuffer byteBuffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, actualSize);
            int fileSize = byteBuffer.limit();
            logger.debug(LogEntryApplyException.decode(""), storageName, segment, fileSize);
            // A zero-length mapping throws here, before any header is written.
            verifyWritten(segment, actualSize, fileSize);

            // A new file gets the five-byte header; an existing one is positioned past it so
            // entries start at byte 5.
            if (!exists) {
                byteBuffer.put((byte) 0); // version
                byteBuffer.putInt(properties.getFlags()); // flags
            } else {
                byteBuffer.position(5);
            }
            WritableEntrySource source = new WritableEntrySource(file.getAbsolutePath(),
                                                                 byteBuffer,
                                                                 properties);
            // If the segment already had a source, the replaced one is cleaned after the
            // configured delay.
            Optional.ofNullable(activeSources.put(segment, source))
                    .ifPresent(previous -> previous.clean(properties.getPrimaryCleanupDelay()));
            return source;
        } catch (IOException ioException) {
            throw new LogException(ErrorCode.STORAGE_ERROR,
                                   storageName + "" + segment,
                                   ioException);
        }
    }

    /**
     * Maps a segment and scans it from byte 5, recording each entry's position until endpos or the
     * end of written data. Example: segment 101 with three entries records 101, 102 and 103, sets
     * lastWritten to 103 and leaves the next write at index 104; an empty segment sets lastWritten
     * to 100.
     */
    private WritePosition openSegment(long segment, boolean clearRemainder, long endpos) {
        WritableEntrySource source = openWritableSource(segment, properties.getSegmentSize(), false);
        long currentIndex = segment;
        int position;
        try (LogSegmentEntryIterator iterator = source.createLogEntryIterator(segment, 5)) {
            Map<Long, Integer> entryPositions = new ConcurrentHashMap<>();
            // Replaces any map previously held for this segment with the freshly scanned
            // positions.
            this.positionsBySegment.put(segment, entryPositions);
            while (currentIndex < endpos && iterator.hasNext()) {
                int entryPosition = iterator.position();
                entryPositions.put(iterator.next().getIndex(), entryPosition);
                currentIndex++;
            }
            lastWritten.set(currentIndex - 1);
            position = iterator.position();
        }

        logger.trace(LogEntryApplyException.decode(""), storageName, position, currentIndex);

        // A zero marker at the write position marks the end of written entries for readers.
        source.writeMarker(position, 0);
        WritePosition writePosition = new WritePosition(currentIndex, position, source, segment, 0);
        currentPosition.set(writePosition);
        // Used by truncate to wipe entries after endpos that the scan skipped.
        if (clearRemainder) {
            source.clearFrom(position);
        }
        return writePosition;
    }

    /**
     * Picks the largest segment whose numeric file-name prefix is below currentMax; with files 1
     * and 101 and currentMax Long.MAX_VALUE it returns 101. With none, it starts a new segment at
     * lastWritten + 1.
     */
    private long maxSegmentBefore(long currentMax, File file) {
        return Arrays.stream(FileUtils.getFilesWithSuffix(file, properties.getLogSuffix()))
                     .map(f -> Long.valueOf(f.substring(0, f.indexOf('.'))))
                     .filter(s -> s < currentMax)
                     .max(Long::compareTo)
                     .orElse(lastWritten.get() + 1);
    }

    @Override
    protected SortedSet<Long> getSegmentOffsets() {
        // Newest segment first, since the descending view of positionsBySegment is returned.
        return positionsBySegment.descendingKeySet();
    }

    /**
     * Returns an iterator on the entries, starting at the specified index.
     *
     * @param fromEntryIndex the index of the first entry returned by the iterator
     * @return an iterator on the entries
     */
    public EntryIterator createEntryIterator(long fromEntryIndex) {
        // The bound is read through getLastWrittenIndex, so the iterator uses the current
        // lastWritten rather than a snapshot.
        return new MultiSegmentIterator(this::createIterator, this::getLastWrittenIndex, fromEntryIndex);
    }

    @Override
    public LogSegmentEntryIterator createIterator(long fromIndex) {
        // Indexes past the last confirmed entry yield no iterator rather than an exception.
        if (fromIndex > lastWritten.get()) {
            return null;
        }
        logger.trace(LogEntryApplyException.decode(""), storageName, fromIndex);
        return super.createIterator(fromIndex);
    }

    /**
     * The callback is registered before the bytes are written and the synchronizer notified; any
     * runtime failure, including a PreparedEntry that is not a FilePreparedTransaction, completes
     * the future exceptionally instead of throwing.
     */
    private CompletableFuture<Long> writeEntry(long term, int type, PreparedEntry entry) {
        FilePreparedTransaction transaction = (FilePreparedTransaction) entry;
        logger.trace(StateChanged.decode(""), storageName, term, type);
        CompletableFuture<Long> result = new CompletableFuture<>();
        try {
            WritePosition position = transaction.getWritePosition();
            synchronizer.register(position, new StorageCallback() {
                private final AtomicBoolean completed = new AtomicBoolean();

                @Override
                public boolean complete(long firstToken) {
                    // Only the first completion records the position and advances lastWritten; a
                    // repeated call returns false and changes nothing.
                    if (completed.compareAndSet(false, true)) {
                        positionsBySegment.get(position.segment).put(position.sequence, position.position);
                        // lastWritten takes the token passed by the synchronizer, not
                        // position.sequence.
                        lastWritten.set(firstToken);
                        result.complete(firstToken);
                        return true;
                    }
                    return false;
                }

                @Override
                public void error(Throwable cause) {
                    result.completeExceptionally(cause);
                }
            });
            writeEntryBytes(position, term, type, transaction.data());
            synchronizer.notifyWritten();
            return result;
        } catch (RuntimeException runtimeException) {
            result.completeExceptionally(runtimeException);
            return result;
        }
    }

    public long getLastWrittenIndex() {
        return lastWritten.get();
    }

    private void writeEntryBytes(WritePosition position, long term, int type, byte[] bytes) {
        position.source.write(position.position, term, type, bytes);
    }

    /**
     * Returns null past lastWritten or when an active segment lacks the index; segments no longer
     * active are read from next.
     */
    @Override
    public Entry readEntry(long index) {
        if (index > lastWritten.get()) {
            return null;
        }
        long segmentOffset = findSegmentBase(index);
        ByteBufferEntrySource entrySource = activeSources.get(segmentOffset);
        if (entrySource != null) {
            Integer pos = positionsBySegment.get(segmentOffset).get(index);
            if (pos == null) {
                return null;
            }
            return entrySource.readLogEntry(pos, index);
        }
        if (next != null) {
            return next.readEntry(index);
        }
        return null;
    }

    @Override
    public void completeSegment(Long segment, Map<Long, Integer> positions, Runnable callback) {
        callback.run();
    }

    /**
     * Chooses the newest segment below firstSegmentToKeep, rebuilds the write position from it,
     * lets next clean up from that segment, then restarts the synchronizer there.
     */
    private void reopen(long firstSegmentToKeep, long endpos, File dir, boolean createMissingSegment) {
        long startSegment = maxSegmentBefore(firstSegmentToKeep, dir);
        WritePosition writePosition = openSegment(startSegment, createMissingSegment, endpos);
        if (next != null) {
            next.cleanUp(startSegment);
        }

        synchronizer.init(writePosition);
    }

    @Override
    protected int positionOf(long segmentOffset, long index) {
        try {
            // A missing segment map or index surfaces as a NullPointerException, which is turned
            // into a storage error naming the index and lastWritten.
            return positionsBySegment.get(segmentOffset).get(index);
        } catch (NullPointerException npe) {
            throw new LogException(ErrorCode.STORAGE_ERROR,
                                   String.format(StateChanged.decode(""),
                                                 index, lastWritten.get()));
        }
    }

    @Override
    public void trimSegments(int trailingSegments) {
        synchronizer.shutdown(false);
        activeSources.forEach((key, value) -> value.clean(trailingSegments));
        activeSources.clear();
        if (next != null) {
            next.trimSegments(trailingSegments);
        }
    }

    /**
     * Rejects empty payloads, then reserves space and writes in one step.
     */
    public CompletableFuture<Long> append(long term, int type, byte[] bytes) {
        if (bytes.length == 0) {
            throw new LogException(ErrorCode.EMPTY_DATA, StateChanged.decode(""));
        }

        PreparedEntry entry = prepare(bytes);
        return writeEntry(term, type, entry);
    }

    @Override
    protected void removeSegment(long segmentOffset) {
        logger.info(StateChanged.decode(""), storageName, segmentOffset);
        positionsBySegment.remove(segmentOffset);
        ByteBufferEntrySource buffer = activeSources.remove(segmentOffset);
        if (buffer != null) {
            buffer.clean(0);
        }
        FileUtils.delete(properties.logFile(storageName, segmentOffset));
    }

    /**
     * Stops at the first file that cannot be deleted; files deleted before it stay deleted.
     */
    private void deleteFiles(String[] files, String dir) {
        for (String file : files) {
            File deleteFile = new File(dir + File.separator + file);
            if (!FileUtils.delete(deleteFile)) {
                throw new LogException(ErrorCode.STORAGE_ERROR,
                                       storageName + ""
                                               + deleteFile.getAbsolutePath());
            }
        }
    }

    /**
     * Moves the files into a new subdirectory named with the current time; if that directory
     * cannot be created, or any rename fails, a storage error is thrown and earlier moves are
     * kept.
     */
    private void moveFiles(String dir, String[] files) {
        File lostAndFound = new File(dir + File.separator + "" + System.currentTimeMillis());
        if (!lostAndFound.mkdirs()) {
            throw new LogException(ErrorCode.STORAGE_ERROR,
                                   storageName + ""
                                           + lostAndFound.getAbsolutePath());
        }
        for (String file : files) {
            File f = new File(dir + File.separator + file);
            File destination = new File(lostAndFound.getAbsolutePath() + File.separator + file);
            if (!f.renameTo(destination)) {
                throw new LogException(ErrorCode.STORAGE_ERROR,
                                       storageName + ""
                                               + f.getAbsolutePath() + "" + destination.getAbsolutePath());
            }
        }
    }

    @Override
    public void configureSync(boolean sync) {
        synchronizer.shutdown(true);
        activeSources.forEach((segmentOffset, source) -> {
            source.clean(0);
            if (sync) {
                removeSegment(segmentOffset);
            }
        });
        if (next != null) {
            next.configureSync(sync);
        }

        if (sync) {
            resetStorage();
        }
    }

    @Override
    public void cleanUp(long firstToKeep) {
        logger.info(LogEntryApplyException.decode(""), storageName);
        File dir = new File(properties.getStorage(storageName));
        FileUtils.checkCreateDirectory(dir);
        deleteEmptyFiles(dir);
        deleteIndexFiles(dir);

        reopen(firstToKeep, Long.MAX_VALUE, dir, false);
    }

    /**
     * Validates 1 to MAX_ENTRY_SIZE bytes, then claims the slot atomically; for 100 bytes
     * entryLength is 100 + 17 + 4 = 121.
     */
    private WritePosition reserveSpace(int length) {
        if (length > MAX_ENTRY_SIZE || length <= 0) {
            throw new LogException(ErrorCode.ENTRY_TOO_LARGE,
                                   String.format(LogEntryApplyException.decode(""),
                                                 length));
        }

        int entryLength = length + ENTRY_OVERHEAD + SIZE_BYTES;

        while (true) {
            // The previous value is the slot handed out; the stored value is advanced by one index
            // and entryLength bytes so concurrent callers get distinct slots.
            WritePosition current = currentPosition.getAndUpdate(prev -> prev.incrementedWith(1,
                                                                                             entryLength));
            // When the entry does not fit, a new segment starting at this slot's sequence is
            // opened, sized at least entryLength + 9 bytes (130 for a 100-byte payload), and the
            // position is moved to it.
            if (current.isOverflow(entryLength)) {
                logger.debug(StateChanged.decode(""),
                             storageName,
                             current.sequence);

                // -1 tells readers to continue in the next segment
                current.source.writeMarker(current.position, -1);
                WritableEntrySource writableEntrySource = this.openWritableSource(current.sequence,
                                                                                  entryLength + HEADER_BYTES
                                                                                          + MARKER_BYTES,
                                                                                  true);
                currentPosition.set(current.withSource(writableEntrySource));
            }

            // If the slot is still not writable, the loop claims another one.
            if (current.isWritable(entryLength)) {
                return current;
            }
        }
    }

    /**
     * Sets the store that receives completed segments and serves reads for indexes no longer held
     * here.
     */
    public void appendStore(SegmentBasedLogEntryStore newStore) {
        this.next = newStore;
    }

    /**
     * Deletes every segment here and in next, releases buffers and forgets positions, then sets
     * lastWritten so the next entry is lastIndex + 1.
     */
    public void reset(long lastIndex) {
        logger.info(LogEntryApplyException.decode(""),
                    storageName,
                    lastIndex);
        if (this.next != null) {
            this.next.getSegmentOffsets().forEach(this.next::removeSegment);
        }
        getSegmentOffsets().forEach(this::removeSegment);

        trimSegments(0);
        positionsBySegment.clear();
        lastWritten.set(lastIndex);
    }

    /**
     * Reserves space but writes nothing; the returned entry must be passed to appendPrepared to be
     * written and confirmed.
     */
    public PreparedEntry prepare(byte[] bytes) {
        if (bytes.length == 0) {
            throw new LogException(ErrorCode.EMPTY_DATA, LogEntryApplyException.decode(""));
        }
        pathListener.accept(storagePath);
        WritePosition position = reserveSpace(bytes.length);
        return new FilePreparedTransaction(position, bytes);
    }

    public CompletableFuture<Long> appendPrepared(long term, int type, PreparedEntry entry) {
        return writeEntry(term, type, entry);
    }

    /**
     * A size mismatch only logs a warning; a zero-size mapping throws.
     */
    private void verifyWritten(long segment, long actualSize, int fileSize) {
        if (fileSize != actualSize) {
            logger.warn(StateChanged.decode(""),
                        storageName,
                        fileSize,
                        actualSize);
        }
        if (fileSize == 0) {
            String message = storageName + "" + segment + "" + actualSize;

            logger.error(message);
            throw new LogException(ErrorCode.STORAGE_ERROR, message);
        }
    }

    /**
     * Segments starting after lastWritten are reported from lastWritten alone without being read.
     */
    @Override
    protected ValidationResult validateSegment(long segment) {
        if (segment > lastWritten.get()) {
            return new ValidationResult(segment, lastWritten.get());
        }
        return super.validateSegment(segment);
    }

    @Override
    public long readTerm(long index) {
        if (index > lastWritten.get()) {
            return -1;
        }
        long segmentOffset = findSegmentBase(index);

        ByteBufferEntrySource entrySource = activeSources.get(segmentOffset);
        Map<Long, Integer> offsets = positionsBySegment.get(segmentOffset);
        if (entrySource != null && offsets != null) {
            Integer pos = offsets.get(index);
            if (pos == null) {
                return -1;
            }
            try {
                return entrySource.readTerm(pos);
            } catch (IteratorClosedException itce) {
                /* NO OP */
            }
        }
        if (next != null) {
            return next.readTerm(index);
        }
        return -1;
    }

    /**
     * Empties the store with reset(0), deletes the storage directory, then shuts the synchronizer
     * down.
     */
    public void resetStorage() {
        logger.info(StateChanged.decode(""),
                    storageName);
        reset(0);

        File dir = new File(properties.getStorage(storageName));
        FileUtils.delete(dir);
        synchronizer.shutdown(true);
    }

    /**
     * lastWritten is captured before trimming to decide the fate of old files: moved aside if
     * anything had been written, deleted otherwise. A new segment then starts at lastIndex + 1;
     * for lastIndex 500 it is segment 501 and lastWritten becomes 500.
     */
    public void compact(long lastIndex) {
        long previousLastWritten = lastWritten.get();
        trimSegments(0);
        String path = properties.getStorage(storageName);
        String[] files = FileUtils.getFilesWithSuffix(new File(path), properties.getLogSuffix());
        if (files.length > 0) {
            if (previousLastWritten > 0) {
                moveFiles(path, files);
            } else {
                deleteFiles(files, path);
            }
        }

        WritePosition writePosition = openSegment(lastIndex + 1, false, Long.MAX_VALUE);
        synchronizer.init(writePosition);
    }

    @Override
    public void scheduleClean(long before, TimeUnit unit, LongSupplier lastAppliedSupplier) {
        if (next != null) {
            next.scheduleClean(before, unit, lastAppliedSupplier);
        }
    }

    @Override
    protected Optional<EntrySource> findSource(long segmentOffset) {
        if (this.activeSources.containsKey(segmentOffset)) {
            return Optional.of(activeSources.get(segmentOffset));
        }
        return Optional.empty();
    }
}
