/*
 * Callback contract through which a segment manager reports usage, sealing, openings and
 * evictions, and learns which segments to evict.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import java.util.Set;

interface SegmentEvictionStrategy {

    void segmentUsed(long segmentId);

    void segmentSealed(long segmentId);

    Set<Long> recordOpeningAndFindEvictionCandidates(long segmentId, boolean readonly);

    void segmentEvicted(long segmentId);
}
