/*
 * Checks how AxonServerHealthAggregator picks one status: DOWN beats OUT_OF_SERVICE and UP, the
 * storage status beats UP, and UNKNOWN does not pull UP down.
 */
package io.obrelia.axonserver.config;

import org.junit.jupiter.api.Test;
import org.springframework.boot.health.contributor.Status;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AxonServerHealthAggregatorTest {

    private final AxonServerHealthAggregator aggregator = new AxonServerHealthAggregator();

    @Test
    void theWorstKnownStatusWins() {
        assertEquals(Status.DOWN, aggregator.getAggregateStatus(Set.of(Status.UP, Status.OUT_OF_SERVICE, Status.DOWN)));
        assertEquals(HealthStatus.STORAGE_STATUS, aggregator.getAggregateStatus(Set.of(Status.UP, HealthStatus.STORAGE_STATUS)));
        assertEquals(Status.UP, aggregator.getAggregateStatus(Set.of(Status.UP, Status.UNKNOWN)));
    }
}
