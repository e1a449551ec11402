/*
 * Presents an ordered list of storage tiers as a single segment manager. Writing, sealing,
 * completion and head recovery go only to the first tier, which must be a LocalTier. Reads go to
 * the first tier, in list order, that knows a segment id at or below the wanted sequence. Once
 * start is called, a scheduled task copies the segments each tier's migration policy selects into
 * the next tier, and only then deletes them from the source. Size and deletion cover all tiers;
 * backup looks only at local ones.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.engine.FileSegmentDiscovery;
import io.obrelia.axonserver.eventstore.disruptor.engine.ReadableSegment;
import io.obrelia.axonserver.eventstore.disruptor.engine.SegmentManager;
import io.obrelia.axonserver.eventstore.disruptor.engine.WritableSegment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.TreeSet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The segments of an event store over its storage tiers: new events go to the first (local) tier, older segments
 * move on to the next tier when a tier's migration policy selects them, checked at a fixed interval.
 */
public class MultiTierSegmentManager implements SegmentManager {

    private static final Logger log = LoggerFactory.getLogger(MultiTierSegmentManager.class);
    final List<Tier> tiers;
    private final ScheduledExecutorService executor;
    private final String name;
    private final long checkIntervalMillis;

    public MultiTierSegmentManager(List<Tier> tiers, ScheduledExecutorService executor, String name,
                                   long checkIntervalMillis) {
        this.tiers = tiers;
        this.executor = executor;
        this.name = name;
        this.checkIntervalMillis = checkIntervalMillis;
    }

    /**
     * The first check runs one interval after this call, and each later one an interval after the
     * previous one ended, so checks never overlap.
     */
    public void start() {
        executor.scheduleWithFixedDelay(this::migrate, checkIntervalMillis, checkIntervalMillis,
                                        TimeUnit.MILLISECONDS);
    }

    void migrate() {
        // Only tiers with a successor give segments away: with three tiers the pairs are (0,1) and
        // (1,2), and the last tier keeps everything it holds.
        for (int i = 0; i < tiers.size() - 1; i++) {
            Tier tier = tiers.get(i);
            Tier next = tiers.get(i + 1);
            if (tier.migrationPolicy() == null) {
                continue;
            }
            for (Long segmentId : tier.migrationPolicy().selectSegmentsToEvict(tier.sealedSegmentInfo(),
                                                                               tier.size())) {
                try {
                    // All versions are copied before the source forgets the segment, so a copy
                    // that fails leaves the segment in its source tier.
                    for (Tier.SegmentFilePaths paths : tier.segmentFilePaths(segmentId)) {
                        next.acceptSegment(segmentId, paths.version(), paths.dataFile(), paths.positionIndexFile());
                    }
                    tier.forgetAndDeleteSegment(segmentId);
                } catch (IOException | RuntimeException e) {
                    log.warn("{}: moving segment {} to the next tier failed", name, segmentId, e);
                    return;
                }
            }
        }
    }

    /**
     * Casts without a check: if the first tier is not a LocalTier, every write path fails here
     * with a ClassCastException.
     */
    FileSegmentManager localSegmentManager() {
        return ((LocalTier) tiers.getFirst()).getSegmentManager();
    }

    @Override
    public ReadableSegment readableSegment(long sequence) {
        for (Tier tier : tiers) {
            // Takes the first tier with a known segment id at or below the sequence. Example:
            // local ids {1000, 2000}, next tier ids {0, 500}, sequence 700: the local floor is
            // null and the next tier's floor is 500, so the next tier answers. A sequence below
            // every id in every tier ends in the exception.
            if (new TreeSet<>(tier.knownSegmentIds()).floor(sequence) != null) {
                return tier.readableSegment(sequence);
            }
        }
        throw new EventNotFoundException("No tier holds sequence " + sequence);
    }

    @Override
    public Sequence tail() {
        // Starts at the maximum so that min keeps the smallest tail among the non-empty tiers; if
        // all tiers are empty the value stays at the maximum and the local manager's own tail is
        // returned instead.
        Sequence tail = Sequence.maxValue();
        for (Tier tier : tiers) {
            if (!tier.knownSegmentIds().isEmpty()) {
                tail = Sequence.min(tail, tier.tail());
            }
        }
        return tail.isMax() ? localSegmentManager().tail() : tail;
    }

    @Override
    public long size() {
        return tiers.stream().mapToLong(Tier::size).sum();
    }

    @Override
    public void stop() {
        // The executor is shut down without waiting for a running migration before the tiers are
        // stopped.
        executor.shutdown();
        tiers.forEach(Tier::stop);
    }

    @Override
    public void deleteAllSegments() {
        tiers.forEach(Tier::deleteAllSegments);
    }

    @Override
    public WritableSegment newSegment(long base) {
        return localSegmentManager().newSegment(base);
    }

    @Override
    public WritableSegment writableSegment(long base) {
        return localSegmentManager().writableSegment(base);
    }

    @Override
    public boolean tryLockSealProcess() {
        return localSegmentManager().tryLockSealProcess();
    }

    @Override
    public void unlockSealProcess() {
        localSegmentManager().unlockSealProcess();
    }

    @Override
    public void performCompletion() throws WriteStallException {
        localSegmentManager().performCompletion();
    }

    @Override
    public void submitForCompletion(WritableSegment segment) throws WriteStallException {
        localSegmentManager().submitForCompletion(segment);
    }

    @Override
    public long readHeadFromDisk() {
        return localSegmentManager().readHeadFromDisk();
    }

    @Override
    public void syncActiveSegments() {
        localSegmentManager().syncActiveSegments();
    }

    @Override
    public void setImmutabilityMarker(long sequence) {
        localSegmentManager().setImmutabilityMarker(sequence);
    }

    @Override
    public BackupContext getBackupContext() {
        MultiTierSegmentManager manager = this;
        return new BackupContext() {
            @Override
            public Optional<Path> relocate(Path path) {
                // The file name gives the segment id; a name ending in .pos means the position
                // index is wanted, any other name the data file.
                long segmentId = FileSegmentDiscovery.parse(path).segmentId();
                boolean positionIndex = path.toString().endsWith(".pos");

                // Returns the first local tier's file that exists on disk; non-local tiers are
                // never searched, so a segment that has already migrated away gives an empty
                // result.
                for (Tier tier : manager.tiers) {
                    if (tier instanceof LocalTier) {
                        LocalTier localTier = (LocalTier) tier;
                        FileSegmentManager.SegmentFilePaths paths = localTier.getSegmentManager()
                                                                             .segmentFilePaths(segmentId);
                        Path candidate = positionIndex ? paths.positionIndexFile() : paths.dataFile();
                        if (Files.exists(candidate, new LinkOption[0])) {
                            return Optional.of(candidate);
                        }
                    }
                }

                return Optional.empty();
            }

            @Override
            public List<Path> getImmutableFiles() {
                List<Path> files = new LinkedList<>();

                for (Tier tier : manager.tiers) {
                    if (tier instanceof LocalTier) {
                        LocalTier localTier = (LocalTier) tier;
                        files.addAll(localTier.getSegmentManager().getBackupContext().getImmutableFiles());
                    }
                }

                return files;
            }

            @Override
            public void dumpActiveSegments(Path path) {
                // Only the first tier receives new and writable segments, so only it is asked to
                // dump its active ones.
                manager.localSegmentManager().getBackupContext().dumpActiveSegments(path);
            }
        };
    }
}
