/*
 * Declares what MultiTierSegmentManager needs from a tier: lookups by segment id, size and tail
 * across the store, and the copy-then-forget pair used in migration, where acceptSegment takes
 * input streams that are opened on demand.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.engine.ReadableSegment;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/**
 * One storage tier of an event store's segments; segments move from a tier to the next as its migration policy
 * selects them.
 */
public interface Tier {

    ReadableSegment readableSegment(long segmentId);

    Sequence tail();

    long size();

    /**
     * A segment's id is its first sequence, so these ids are what reads search with floor.
     */
    Set<Long> knownSegmentIds();

    boolean isSegmentSealed(long segmentId);

    TierMigrationPolicy migrationPolicy();

    void init();

    void deleteAllSegments();

    void stop();

    void acceptSegment(long segmentId, int segmentVersion,
                       Supplier<InputStream> dataSupplier, Supplier<InputStream> indexSupplier) throws IOException;

    /**
     * Returns one entry per stored version of the segment, and migration copies each of them to
     * the next tier.
     */
    List<SegmentFilePaths> segmentFilePaths(long segmentId) throws IOException;

    List<SegmentInfo> sealedSegmentInfo();

    void forgetAndDeleteSegment(long segmentId);

    /**
     * One version of a segment's data and position index files, opened on demand (null when the file is absent).
     */
    record SegmentFilePaths(int version, Supplier<InputStream> dataFile, Supplier<InputStream> positionIndexFile) {

    }
}
