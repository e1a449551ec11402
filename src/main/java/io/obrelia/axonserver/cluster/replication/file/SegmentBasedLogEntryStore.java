/*
 * Stores a replicated log as segments keyed by the index of their first entry, and can chain to a
 * further store through next. Chaining lets lookups, file listings and continuity checks reach
 * past this store's own segments. Subclasses supply the segment set, entry sources and read
 * positions. This class routes an index to a segment base with findSegmentBase, opens that segment
 * with findSource and starts reading at positionOf. validateSegments runs a cleanup and can then
 * check that neighbouring segments join without gaps, truncating the log at the first gap.
 */
package io.obrelia.axonserver.cluster.replication.file;

import io.obrelia.axonserver.cluster.exception.ErrorCode;
import io.obrelia.axonserver.cluster.exception.LogException;
import io.obrelia.axonserver.cluster.exception.UncommittedTermException;
import io.obrelia.axonserver.grpc.cluster.Entry;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;
import java.util.function.LongSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the log files in blocks (segments).
 * provides iterator over entries.
 * Indexing of segments is done using index of first entry in the segment.
 */
public abstract class SegmentBasedLogEntryStore {

    protected final static Logger logger = LoggerFactory.getLogger(SegmentBasedLogEntryStore.class);
    protected final String storageName;
    protected final StorageProperties properties;
    static final byte marker = 0;

    /**
     * Next store in the chain; appendStore always attaches at the tail, so stores are searched in
     * the order they were appended.
     */
    protected volatile SegmentBasedLogEntryStore next;

    public SegmentBasedLogEntryStore(String storageName, StorageProperties properties) {
        this.storageName = storageName;
        this.properties = properties;
    }

    /**
     * Positions the iterator inside the segment covering startIndex. If this store has no source
     * for that base, the call is handed to next, and it returns null once the chain runs out.
     */
    public LogSegmentEntryIterator createIterator(long startIndex) {
        long segmentBase = findSegmentBase(startIndex);
        Optional<EntrySource> sourceOptional = findSource(segmentBase);
        if (sourceOptional.isPresent()) {
            return sourceOptional.get().createLogEntryIterator(startIndex, positionOf(segmentBase, startIndex));
        }

        if (next != null) {
            return next.createIterator(startIndex);
        }

        return null;
    }

    public Stream<String> listLogFiles() {
        // Lists this store's segment files first, then those of every chained store.
        Stream<String> localFiles = getSegmentOffsets().stream().map(segment -> FileUtils.fileName(properties.logFile(storageName, segment)));
        if( next == null) return localFiles;
        return Stream.concat(localFiles, next.listLogFiles());
    }

    protected abstract Entry readEntry(long index);

    public abstract void truncate(long index);

    protected ValidationResult validateSegment(long segment) {
        logger.debug(UncommittedTermException.decodeString(""), storageName, segment);
        // Reads the whole segment from its first entry. The last index seen marks the segment's
        // end, or segment - 1 when it is empty; for example, an empty segment 101 reports 100.
        try (LogSegmentEntryIterator entryIterator = findIterator(segment, segment)) {
            Entry lastEntry = null;
            while (entryIterator.hasNext()) {
                lastEntry = entryIterator.next();
            }
            return new ValidationResult(segment, lastEntry == null ? segment - 1 : lastEntry.getIndex());
        } catch (Exception mayHappen) {
            return new ValidationResult(segment, mayHappen.getMessage());
        }
    }

    protected abstract SortedSet<Long> getSegmentOffsets();

    public void validateSegments(boolean fullValidation) {
        cleanUp(Long.MAX_VALUE);
        if (fullValidation) {
            checkContinuity(properties.getValidationSegments());
        }
    }

    public long getLastIndex() {
        // Defers to the chained store once that store holds segments, and returns 0 when this
        // store has none.
        if (next != null && !next.getSegmentOffsets().isEmpty()) {
            return next.getLastIndex();
        }

        if (getSegmentOffsets().isEmpty()) {
            return 0;
        }

        return getSegmentOffsets().last();
    }

    protected abstract Optional<EntrySource> findSource(long segmentBase);

    /**
     * Returns the first offset not above index in getSegmentOffsets order. With the descending set
     * that loadSegments builds, this is the nearest base at or below index; for example, bases
     * 201, 101 and 1 with index 150 give 101. Returns -1 when no store in the chain has such an
     * offset.
     */
    public long findSegmentBase(long index) {
        for (Long segmentOffset : getSegmentOffsets()) {
            if (segmentOffset <= index) {
                return segmentOffset;
            }
        }
        if (next == null) {
            return -1;
        }
        return next.findSegmentBase(index);
    }

    protected abstract void removeSegment(long segment);

    public abstract void cleanUp(long i);

    protected abstract void scheduleClean(long delay, TimeUnit timeUnit, LongSupplier logsToKeep);

    protected abstract int positionOf(long segmentBase, long startIndex);

    public abstract long readTerm(long index);

    public abstract boolean isEmpty();

    public abstract void completeSegment(Long segment, Map<Long, Integer> positions, Runnable cleanup);

    public abstract void trimSegments(int requiredFreeSegments);

    public abstract void configureSync(boolean fsync);

    public void appendStore(SegmentBasedLogEntryStore next) {
        // Walks to the last store so that an existing chain is extended rather than replaced.
        SegmentBasedLogEntryStore tail = this;
        while(tail.next != null) tail = tail.next;
        tail.next = next;
    }

    private Stream<Long> allSegmentOffsets() {
        if( next == null) return getSegmentOffsets().stream();
        return Stream.concat(getSegmentOffsets().stream(), next.getSegmentOffsets().stream()).distinct();
    }

    protected LogSegmentEntryIterator createSourceIterator(EntrySource source, long index, int filePos) {
        return source.createLogEntryIterator(index, filePos);
    }

    protected SortedSet<Long> loadSegments(long indexCallBack) {
        ConcurrentSkipListSet<Long> logSegmentsDescending = new ConcurrentSkipListSet<>(Comparator.reverseOrder());
        File storageDir = new File(properties.getStorage(storageName));
        FileUtils.checkCreateDirectory(storageDir);
        // Takes the part of each log file name before the first '.' as the segment's first index,
        // so 101.log gives 101. Only bases below indexCallBack are kept, and the set holds them in
        // descending order.
        Arrays.stream(FileUtils.getFilesWithSuffix(storageDir, properties.getLogSuffix()))
              .map(name -> Long.valueOf(name.substring(0, name.indexOf('.'))))
              .filter(firstIndex -> firstIndex < indexCallBack)
              .forEach(logSegmentsDescending::add);
        return logSegmentsDescending;
    }

    protected LogSegmentEntryIterator findIterator(long baseIndex, long index) {
        // Opens a reader in this store when it has a source for baseIndex, and otherwise asks
        // next.
        return findSource(baseIndex).map(source -> createSourceIterator(source, index, positionOf(baseIndex, index)))
                .orElseGet(() -> next.findIterator(baseIndex, index));
    }

    public void checkContinuity(int segments) {
        // Validates at most the given number of offsets, taken in stream order, in parallel; the
        // sort below puts the results back in segment order.
        List<ValidationResult> validationResults = allSegmentOffsets().limit(segments).parallel()
                                                                      .map(this::validateSegment)
                                                                      .collect(Collectors.toList());

        // Any segment that could not be read aborts the check with VALIDATION_FAILED before gaps
        // are looked for.
        validationResults.stream().filter(r -> !r.isValid()).findFirst().ifPresent(r -> {
            throw new LogException(ErrorCode.VALIDATION_FAILED, r.getMessage());
        });
        validationResults.sort(Comparator.comparingLong(ValidationResult::getSegment));

        for (int i = 0; i < validationResults.size() - 1; i++) {
            ValidationResult current = validationResults.get(i);
            ValidationResult next = validationResults.get(i + 1);
            // Each segment must start right after the previous one ends; for example, a segment
            // ending at 100 must be followed by segment 101. At the first gap the log is truncated
            // to the earlier segment's last index and checking stops.
            if (current.getLastIndex() + 1 != next.getSegment()) {
                logger.warn(UncommittedTermException.decodeString(""),
                            storageName,
                            current.getSegment(),
                            current.getLastIndex());
                truncate(current.getLastIndex());
                return;
            }
        }
    }
}
