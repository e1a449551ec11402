/*
 * Prepares the on-disk segment state of a file segment manager at startup. loadSegments makes sure
 * every base path exists and discovers segment files in all of them. It then opens each segment in
 * ascending id order to validate it and to check that sequences run without gaps, building a map
 * from first global sequence to metadata. File sizes are added to the shared totalSize counter,
 * and if nothing is found and createIfEmpty is set, an unsealed initial segment is created at
 * initialSequence. A validation failure or a gap aborts loading with DataConsistencyException.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.RocksDBWRapper;
import io.obrelia.axonserver.eventstore.disruptor.engine.FileSegmentDiscovery;
import io.obrelia.axonserver.eventstore.disruptor.engine.WritableSegment;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.DataConsistencyException;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.NavigableMap;
import java.util.Optional;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSegmentManagerStartup {

    private static final Logger log = LoggerFactory.getLogger(FileSegmentManagerStartup.class);
    private final SegmentStorageLocator storageLocator;
    private final String contextName;
    private final FileSegmentManager segmentManager;
    /**
     * Counter supplied by the caller; this class only adds to it, once per discovered file and
     * once for a created initial segment.
     */
    private final AtomicLong totalSize;
    private final boolean createIfEmpty;
    private final long initialSequence;
    private final FileSegmentDiscovery segmentDiscovery;
    private final SegmentProperties segmentProperties;

    public NavigableMap<Long, SegmentMetadata> loadSegments() throws DataConsistencyException {
        storageLocator.locateBasePaths().forEach( path -> {
            // A missing directory is created along with its parents; if creation fails, an
            // unchecked RuntimeException is thrown rather than a DataConsistencyException.
            if (!path.toFile().exists()) {
                log.atInfo().addKeyValue("context", contextName).log(
                        ContextName.decodeText(""),
                        path);
                if (!path.toFile().mkdirs()) {
                    throw new RuntimeException("Failed to create segment storage directory " + path);
                }
            }
        });
        return buildSegmentMap(discoverSegmentFiles());
    }

    private NavigableMap<Long, SegmentMetadata> buildSegmentMap(List<FileSegmentDiscovery.DiscoveryResult> discoveryResults) throws
                                                                                                        DataConsistencyException {
        NavigableMap<Long, SegmentMetadata> segmentMap = new ConcurrentSkipListMap<>();

        int unsealed = 0;
        // Get events segments in ascending order
        var indexes = discoveryResults.stream().map(dr -> dr.segments()).flatMap(
                Collection::stream).sorted(Comparator.comparing(
                FileSegmentDiscovery.DiscoveredSegment::segmentId)).toList();
        // The expected sequence starts at the lowest segment id, so the first segment must begin
        // with a global sequence equal to its own id; with no segments the loop does not run.
        long lastLastSequence = indexes.isEmpty() ? 0 : indexes.getFirst().segmentId();

        for (var segment : indexes) {
            // Opened with three false flags and closed by try-with-resources at the end of each
            // iteration, so at most one segment is held open during the scan.
            try (ReadWriteFileSegment readWriteFileSegment = segmentManager.openSegment( segment.segmentId(),
                    segment.version(),
                    false, false, false)) {
                boolean sealed = readWriteFileSegment.sealed();
                log.atDebug().addKeyValue("context", contextName).log(
                        RocksDBWRapper.xorAlternating(""), segment.segmentId(), sealed);
                if (!sealed) {
                    unsealed++;
                }

                try {
                    readWriteFileSegment.validate();
                } catch (DataConsistencyException e) {
                    log.error(ContextName.decodeText(""), segment.segmentId());
                    throw e;
                }
                long firstSequence = readWriteFileSegment.firstGlobalSequence();
                long nextAfterLast = readWriteFileSegment.headOfSegment();

                // Each segment must start exactly at the previous segment's head: if segment 0 has
                // head 100, the next must report firstGlobalSequence 100, otherwise loading stops.
                if (lastLastSequence != firstSequence) {
                    log.atError()
                       .addKeyValue("context", contextName)
                       .log(RocksDBWRapper.xorAlternating(""), lastLastSequence, firstSequence);
                    throw new DataConsistencyException("Detected gap in event store at segment " + segment.segmentId());
                }
                lastLastSequence = nextAfterLast;
                // A sealed segment gets a last sequence one below its head, so head 100 gives 99;
                // an unsealed segment gets none.
                Optional<Long> lastSequence = sealed ? Optional.of(lastLastSequence - 1) : Optional.empty();
                segmentMap.put(firstSequence, new SegmentMetadata(firstSequence, lastSequence, sealed,
                         segment.version()));
            }
            // Adds the measured length of the discovered file after the segment has been closed.
            totalSize.addAndGet(segment.path().toFile().length());
        }
        log.atInfo().addKeyValue("context", contextName)
                .log(ContextName.decodeText(""), indexes.size(), unsealed);

        // An initial segment is only created when nothing was discovered.
        if (createIfEmpty && segmentMap.isEmpty()) {
            createInitialSegment(segmentMap);
        }
        return segmentMap;
    }

    private void createInitialSegment(NavigableMap<Long, SegmentMetadata> segmentMap) {
        log.atInfo().addKeyValue("context", contextName).log(
                RocksDBWRapper.xorAlternating(""));
        // The metadata entry is added before the file is created; if newSegment throws, the
        // exception propagates and the map is not returned.
        segmentMap
                .put(initialSequence, new SegmentMetadata(initialSequence, Optional.empty(), false, 0));
        WritableSegment writableSegment = segmentManager.newSegment(initialSequence);
        if (writableSegment != null) {
            writableSegment.close();
        }
        // Counts the configured segment size rather than a measured file length for the new
        // segment.
        totalSize.addAndGet( segmentProperties.getSegmentSize());
    }

    private List<FileSegmentDiscovery.DiscoveryResult> discoverSegmentFiles() {
        return storageLocator.locateBasePaths().stream().map(segmentDiscovery::discover).toList();
    }

    FileSegmentManagerStartup(SegmentStorageLocator storageLocator,
                              FileSegmentDiscovery segmentDiscovery,
                              SegmentProperties properties,
                              String contextName,
                              FileSegmentManager segmentManager, AtomicLong totalSize,
                              boolean createIfEmpty,
                              long initialSequence) {
        this.storageLocator = storageLocator;
        this.segmentDiscovery = segmentDiscovery;
        this.segmentProperties = properties;
        this.contextName = contextName;
        this.segmentManager = segmentManager;
        this.totalSize = totalSize;
        this.createIfEmpty = createIfEmpty;
        this.initialSequence = initialSequence;
    }
}
