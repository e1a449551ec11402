package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import java.time.Instant;

/**
 * A sealed segment of a tier: its id (its first sequence), its size in bytes and when it was last written.
 */
public record SegmentInfo(long segmentId, long size, Instant timestamp) {

}
