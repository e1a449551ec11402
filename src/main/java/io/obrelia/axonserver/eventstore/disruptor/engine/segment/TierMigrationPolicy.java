package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import java.util.List;

/**
 * Determines which segments should be evicted from a tier when its storage capacity is exceeded.
 */
@FunctionalInterface
public interface TierMigrationPolicy {
    /**
     * Returns segment IDs from the provided list that should be evicted to reduce tier size.
     *
     * @param sealedSegments the tier's metadata for sealed segments
     * @param currentSize most recent tier size measurement
     * @return segment IDs for eviction — empty if nothing should be evicted
     */
    List<Long> selectSegmentsToEvict(List<SegmentInfo> sealedSegments, long currentSize);
}
