/*
 * Selects for eviction every segment whose timestamp lies strictly before the clock's current
 * instant minus a fixed positive age. The clock can be injected, and the one-argument constructor
 * uses the system UTC clock.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.util.List;

public class AgeBasedTierMigrationPolicy implements TierMigrationPolicy {

    private final Duration maxAge;
    private final Clock clock;

    public Duration getMaxAge() {
        return maxAge;
    }

    public AgeBasedTierMigrationPolicy(Duration maxAge) {
        this(maxAge, Clock.systemUTC());
    }

    public AgeBasedTierMigrationPolicy(Duration maxAge, Clock clock) {
        // Zero and negative ages are rejected, so the threshold always lies before the clock's
        // current instant.
        if (maxAge.isNegative() || maxAge.isZero()) {
            throw new IllegalArgumentException("Max age must be positive, got: " + maxAge);
        }
        this.maxAge = maxAge;
        this.clock = clock;
    }

    @Override
    public List<Long> selectSegmentsToEvict(List<SegmentInfo> segments, long currentSegmentId) {
        // Example: with the clock at 12:00 and maxAge 1h the threshold is 11:00, so a segment
        // stamped 10:59 is selected and one stamped exactly 11:00 is kept, because isBefore is
        // strict. The result keeps the input order.
        Instant threshold = clock.instant().minus(maxAge);
        return segments.stream()
                .filter(info -> info.timestamp().isBefore(threshold))
                .map(SegmentInfo::segmentId)
                .toList();
    }
}
