/*
 * Tiers form a chain through the supplier of the next tier, and most operations walk that chain.
 * During initialisation each tier receives the oldest segment claimed by the tier above, so it
 * only takes files older than that. A read falls through to the next tier when this tier has no
 * source for the segment. Subclasses decide how a segment is read and removed. This class keeps
 * the segment map, registers existing indexes with the shared index manager, and counts file opens
 * per context and event type.
 */
package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.Tags;

import java.io.File;
import java.util.Comparator;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A storage tier of a context that keeps its closed segments as files in one folder. Its segments, newest first,
 * map to their current version; the tier below, if any, takes the segments that this tier hands over.
 */
public abstract class AbstractFileStorageTier implements StorageTier {

    protected final Logger logger = LoggerFactory.getLogger(getClass());
    protected final EventTypeContext eventTypeContext;
    protected final String context;
    protected final IndexManager indexManager;
    protected final Supplier<StorageProperties> storagePropertiesSupplier;
    protected final Supplier<StorageTier> nextSegmentsHandler;
    protected final String storagePath;
    /**
     * Sorted newest first, so firstKey is the highest segment number and lastKey the oldest. Each
     * value is the version in use for its segment.
     */
    protected final ConcurrentSkipListMap<Long, Integer> segments =
            new ConcurrentSkipListMap<>(Comparator.reverseOrder());
    protected final Counter fileOpenMeter;

    protected AbstractFileStorageTier(EventTypeContext eventTypeContext, IndexManager indexManager,
                                      Supplier<StorageProperties> storagePropertiesSupplier,
                                      Supplier<StorageTier> nextSegmentsHandler, MeterFactory meterFactory,
                                      String storagePath) {
        this.eventTypeContext = eventTypeContext;
        this.context = eventTypeContext.getContext();
        this.indexManager = indexManager;
        this.storagePropertiesSupplier = storagePropertiesSupplier;
        this.nextSegmentsHandler = nextSegmentsHandler;
        this.storagePath = storagePath;
        this.fileOpenMeter = meterFactory.counter(BaseMetricName.AXON_FILE_OPEN,
                                                  Tags.of("context", context,
                                                          "type", eventTypeContext.getEventType().name()));
    }

    public EventTypeContext getType() {
        return eventTypeContext;
    }

    public Set<Long> getSegments() {
        return segments.keySet();
    }

    /**
     * Finds the segment files of this tier from before the first segment of the tier above, with the indexes that
     * they have, then lets the tier below do the same.
     */
    public void initSegments(long lastInitializedSegment) {
        // Only files with the events suffix count, so index files in the same folder are skipped.
        // listFiles gives null when the folder cannot be read, which is treated as no files.
        File[] files = FileUtils.checkCreateDirectory(new File(storagePath))
                                .listFiles((dir, name) -> name.endsWith(storagePropertiesSupplier.get()
                                                                                                .getEventsSuffix()));
        for (File file : files == null ? new File[0] : files) {
            FileVersion fileVersion = FileUtils.process(file.getName());
            // Segments at or above the bound belong to the tier above. When a segment has several
            // versions, the highest one is kept. Example: files for segment 0 in versions 0 and 1
            // leave 0 mapped to 1.
            if (fileVersion.segment() < lastInitializedSegment) {
                segments.merge(fileVersion.segment(), fileVersion.segmentVersion(), Math::max);
            }
        }
        // For every kept segment, the index of its current version is registered with the index
        // manager.
        segments.forEach((segment, version) -> indexManager.addExistingIndex(new FileVersion(segment, version)));
        // Because of the reverse order, the oldest segment here is lastKey; it becomes the bound
        // for the tier below. With no segments, the bound is passed on unchanged. Example: a bound
        // of 200 with files 0 and 100 keeps both segments and passes 0 down.
        long first = segments.isEmpty() ? lastInitializedSegment : segments.lastKey();
        applyOnNext(next -> next.initSegments(first));
    }

    public abstract boolean removeSegment(long segment, int segmentVersion);

    protected abstract Optional<EventSource> localEventSource(long segment);

    @Override
    public Optional<EventSource> eventSource(long segment) {
        Optional<EventSource> source = localEventSource(segment);
        // A tier without a local source asks the next one; the end of the chain gives empty.
        return source.isPresent() ? source : invokeOnNext(next -> next.eventSource(segment), Optional.empty());
    }

    public Integer currentSegmentVersion(long segment) {
        return segments.get(segment);
    }

    /**
     * @return the versions of a segment up to the given one whose files exist
     */
    protected IntStream versions(long segment, int version) {
        // The given version is always included, even without a file; older versions are included
        // only when their data file exists. Example: version 2 with files for versions 0 and 2
        // gives 0 and 2.
        return IntStream.rangeClosed(0, version)
                        .filter(v -> v == version || dataFile(new FileVersion(segment, v)).exists());
    }

    protected File dataFile(FileVersion fileVersion) {
        return storagePropertiesSupplier.get().dataFile(storagePath, fileVersion);
    }

    protected Stream<AggregateSequence> latestSequenceNumbers(FileVersion fileVersion) {
        // Each aggregate's last sequence number is taken from the last of its index entries for
        // that segment version.
        return indexManager.latestSequenceNumbers(fileVersion)
                           .map(entries -> new AggregateSequence(entries.aggregateId(),
                                                                 entries.entries().lastSequenceNumber()));
    }

    protected void applyOnNext(Consumer<AbstractFileStorageTier> action) {
        invokeOnNext(next -> {
            action.accept(next);
            return null;
        }, null);
    }

    protected <R> R invokeOnNext(Function<AbstractFileStorageTier, R> action, R defaultValue) {
        StorageTier next = nextSegmentsHandler.get();
        // A next tier that is missing, or is not file based, yields the default value, so the
        // chain stops there.
        return next instanceof AbstractFileStorageTier tier ? action.apply(tier) : defaultValue;
    }
}
