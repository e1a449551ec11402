package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import io.obrelia.axonserver.eventstore.disruptor.engine.FileSegmentDiscovery;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

class MultiTierSegmentManager$1 implements BackupContext {
    final MultiTierSegmentManager manager;

    MultiTierSegmentManager$1(MultiTierSegmentManager manager) {
        this.manager = manager;
    }

    @Override
    public Optional<Path> relocate(Path path) {
        long segmentId = FileSegmentDiscovery.parse(path).segmentId();
        boolean positionIndex = path.toString().endsWith(".pos");

        for (Tier tier : this.manager.tiers) {
            if (tier instanceof LocalTier) {
                LocalTier localTier = (LocalTier) tier;
                FileSegmentManager.SegmentFilePaths paths = localTier.getSegmentManager().segmentFilePaths(segmentId);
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

        for (Tier tier : this.manager.tiers) {
            if (tier instanceof LocalTier) {
                LocalTier localTier = (LocalTier) tier;
                files.addAll(localTier.getSegmentManager().getBackupContext().getImmutableFiles());
            }
        }

        return files;
    }

    @Override
    public void dumpActiveSegments(Path path) {
        this.manager.localSegmentManager().getBackupContext().dumpActiveSegments(path);
    }
}
