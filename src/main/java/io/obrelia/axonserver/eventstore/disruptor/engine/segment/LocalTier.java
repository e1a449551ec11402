/*
 * Adapts a FileSegmentManager to the Tier interface. Nearly every call is forwarded unchanged, and
 * the class adds only a fixed migration policy, unchecked wrapping of initialization failures, and
 * per-version lazy stream suppliers for a segment's files. The manager instance is the only shared
 * state. Every tier call acts on it directly, so stop or deleteAllSegments here affect anyone else
 * holding the same manager.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.engine.ReadableSegment;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.DataConsistencyException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Wraps the existing FileSegmentManager as a Tier.
 */
public final class LocalTier implements Tier {

    private final FileSegmentManager segmentManager;
    /**
     * Returned as-is by migrationPolicy; this class never consults it itself.
     */
    private final TierMigrationPolicy policy;

    public LocalTier(FileSegmentManager segmentManager, TierMigrationPolicy policy) {
        this.segmentManager = segmentManager;
        this.policy = policy;
    }

    @Override
    public ReadableSegment readableSegment(long segmentId) {
        return segmentManager.readableSegment(segmentId);
    }

    @Override
    public Sequence tail() {
        return segmentManager.tail();
    }

    @Override
    public long size() {
        return segmentManager.size();
    }

    @Override
    public Set<Long> knownSegmentIds() {
        return segmentManager.knownSegmentIds();
    }

    @Override
    public boolean isSegmentSealed(long segmentId) {
        return segmentManager.isSealed(segmentId);
    }

    @Override
    public TierMigrationPolicy migrationPolicy() {
        return policy;
    }

    @Override
    public void init() {
        // Tier.init declares no checked exceptions, so a DataConsistencyException from the manager
        // is rethrown as IllegalStateException with the original kept as the cause.
        try {
            segmentManager.initialize();
        } catch (DataConsistencyException e) {
            throw new IllegalStateException(SegmentMetadata.decode(""), e);
        }
    }

    @Override
    public void deleteAllSegments() {
        segmentManager.deleteAllSegments();
    }

    @Override
    public void stop() {
        segmentManager.stop();
    }

    @Override
    public void acceptSegment(long segmentId, int segmentVersion,
                              Supplier<InputStream> dataSupplier, Supplier<InputStream> indexSupplier)
            throws IOException {
        segmentManager.acceptSegment(segmentId, segmentVersion, dataSupplier, indexSupplier);
    }

    @Override
    public List<Tier.SegmentFilePaths> segmentFilePaths(long segmentId) throws IOException {
        // Only the data file's parent directory is used from these paths; that directory is
        // scanned for every stored version of the segment.
        var segmentPaths = segmentManager.segmentFilePaths(segmentId);
        var baseDir = segmentPaths.dataFile().getParent();
        var versions = FileDiscoveryTool.findSegmentIds(baseDir, segmentId);
        // Each discovered version becomes one entry whose suppliers open a file only when called,
        // so nothing is opened here. The list is sorted ascending by version: versions found as 3,
        // 1, 2 come back as 1, 2, 3.
        return versions.stream()
                       .map(v -> {
                           var paths = segmentManager.versionedSegmentFilePaths(segmentId, v);
                           return new Tier.SegmentFilePaths(
                                   v,
                                   () -> openSegmentFile(paths.dataFile()),
                                   () -> openSegmentFile(paths.positionIndexFile())
                           );
                       })
                       .sorted(Comparator.comparing(Tier.SegmentFilePaths::version))
                       .toList();
    }

    /**
     * Returns null when the file is absent, so a version without its index file still yields an
     * entry whose index supplier gives null. IOException is wrapped unchecked because Supplier
     * cannot throw checked exceptions, and this also happens if the file vanishes between the
     * exists check and the open. The caller owns and must close a returned stream.
     */
    private InputStream openSegmentFile(Path path) {
        var file = path.toFile();
        if (!file.exists()) return null;
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new RuntimeException("Failed to open segment file " + path, e);
        }
    }

    @Override
    public List<SegmentInfo> sealedSegmentInfo() {
        return segmentManager.sealedSegmentInfo();
    }

    @Override
    public void forgetAndDeleteSegment(long segmentId) {
        segmentManager.forgetAndDeleteSegment(segmentId);
    }

    /**
     * Returns the underlying FileSegmentManager.
     */
    FileSegmentManager getSegmentManager() {
        return segmentManager;
    }
}
