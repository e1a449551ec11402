package io.obrelia.axonserver.limits;

import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.config.ThroughputConfiguration;
import org.junit.jupiter.api.Test;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class BucketMessageThroughputLimiterTest {

    /**
     * With a throughput limit of 10 a second, each application has its own bucket: a message within the bucket passes,
     * one over it waits for the tokens to come (500 ms for 5), one that would wait longer than its type's maximum is
     * refused (-1); without a limit every message passes.
     */
    @Test
    void eachApplicationWaitsForItsOwnBucketAndIsRefusedPastTheMaximumWait() {
        ThroughputConfiguration configuration = new ThroughputConfiguration();
        configuration.setMaxWait(Map.of(MessageType.EVENT, 1000));
        Clock clock = Clock.fixed(Instant.parse("2026-12-14T00:00:00Z"), ZoneOffset.UTC);
        FeatureChecker licence = mock(FeatureChecker.class);
        when(licence.isThroughputLimitingEnabled()).thenReturn(true);
        when(licence.getThroughputPerSecond()).thenReturn(Optional.of(10));
        when(licence.getThroughputMaxCapacity()).thenReturn(Optional.of(10));
        when(licence.getThroughputInitialCapacity()).thenReturn(Optional.of(10));
        BucketMessageThroughputLimiter limiter = new BucketMessageThroughputLimiter(licence, configuration, clock);

        assertEquals(0, limiter.tryAcquire("orders", 10, MessageType.EVENT));
        assertEquals(500, limiter.tryAcquire("orders", 5, MessageType.EVENT));
        assertEquals(-1, limiter.tryAcquire("orders", 20, MessageType.EVENT));
        assertEquals(0, limiter.tryAcquire("billing", 10, MessageType.EVENT));

        BucketMessageThroughputLimiter unlimited = new BucketMessageThroughputLimiter(mock(FeatureChecker.class),
                                                                                      configuration, clock);
        assertEquals(0, unlimited.tryAcquire("orders", 1000, MessageType.EVENT));
    }

    /**
     * Usage that another node reports for an application charges its bucket here, also when the application has no
     * bucket on this node yet, or no longer has one since it disconnected from this node.
     */
    @Test
    void remoteUsageChargesTheApplicationsBucket() {
        FeatureChecker licence = mock(FeatureChecker.class);
        when(licence.isThroughputLimitingEnabled()).thenReturn(true);
        when(licence.getThroughputPerSecond()).thenReturn(Optional.of(10));
        when(licence.getThroughputMaxCapacity()).thenReturn(Optional.of(10));
        when(licence.getThroughputInitialCapacity()).thenReturn(Optional.of(10));
        BucketMessageThroughputLimiter limiter = new BucketMessageThroughputLimiter(
                licence, new ThroughputConfiguration(), Clock.fixed(Instant.parse("2026-12-14T00:00:00Z"), ZoneOffset.UTC));

        limiter.applyRemoteUsage("orders", 4, 0, 0, 0, 0, 0, 0, 0, 0);
        assertEquals(new BucketState(6, 10, 10), limiter.getAllClientBucketStates().get("orders"));

        limiter.onApplicationDisconnected(new TopologyEvents.ApplicationDisconnected("default", "orders", "orders", "node-1"));
        limiter.applyRemoteUsage("orders", 3, 0, 0, 0, 0, 0, 0, 0, 0);
        assertEquals(new BucketState(7, 10, 10), limiter.getAllClientBucketStates().get("orders"));
    }
}
