/*
 * Caps the number of segments recorded as open. Usage and sealing are ignored, and only openings
 * and confirmed evictions change the tracked set.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.stream.Collectors;

class MaxOpenSegmentsEvictionStrategy implements SegmentEvictionStrategy {

    private final SortedSet<Long> openSegments = new ConcurrentSkipListSet<>();

    private final int maxOpenSegments;

    MaxOpenSegmentsEvictionStrategy(int maxOpenSegments) {
        this.maxOpenSegments = maxOpenSegments;
    }


    @Override
    public void segmentUsed(long segmentId) {
        // No need to do anything
    }

    @Override
    public void segmentSealed(long segmentId) {
        // No need to do anything
    }

    @Override
    public Set<Long> recordOpeningAndFindEvictionCandidates(long segmentId, boolean readonly) {
        // Read-only and writable openings count alike, and an id that is already tracked is not
        // counted twice.
        openSegments.add(segmentId);
        if (openSegments.size() > maxOpenSegments) {
            // The set is sorted ascending, so the lowest ids other than the one just opened are
            // chosen. With a cap of 2 and ids 1 and 2 open, opening 3 returns {1}. Ids stay
            // tracked until segmentEvicted removes them.
            return openSegments.stream()
                               .filter(id -> id != segmentId)
                               .limit(openSegments.size() - maxOpenSegments)
                               .collect(Collectors.toSet());
        }
        return Set.of();
    }

    @Override
    public void segmentEvicted(long segmentId) {
        openSegments.remove(segmentId);
    }


}
