/*
 * Picks sealed segments to evict, in the given list order, until the tier's size would fall to the
 * configured maximum.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import java.util.ArrayList;
import java.util.List;

public class SizeBasedTierMigrationPolicy implements TierMigrationPolicy {

    private final long maxSize;

    public SizeBasedTierMigrationPolicy(long maxSize) {
        // Zero or negative limits are rejected at construction.
        if (maxSize <= 0) {
            throw new IllegalArgumentException(
                    "Max tier size must be positive, got: " + maxSize);
        }
        this.maxSize = maxSize;
    }

    @Override
    public List<Long> selectSegmentsToEvict(List<SegmentInfo> sealedSegments, long currentSize) {
        if (currentSize <= maxSize) {
            return List.of();
        }
        List<Long> toEvict = new ArrayList<>();
        long remaining = currentSize;
        // Walks the list from its start, subtracting sizes: with max 100, current 250 and sizes
        // 80, 90, 50, the first two are chosen (250 to 170 to 80). If the list runs out first,
        // every segment is returned even though the size stays above max.
        for (SegmentInfo segment : sealedSegments) {
            if (remaining <= maxSize) {
                break;
            }
            toEvict.add(segment.segmentId());
            remaining -= segment.size();
        }
        return toEvict;
    }

    public long getMaxSize() {
        return maxSize;
    }
}
