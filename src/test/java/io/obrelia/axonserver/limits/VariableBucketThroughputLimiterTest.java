package io.obrelia.axonserver.limits;

import org.junit.jupiter.api.Test;

import java.time.Clock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class VariableBucketThroughputLimiterTest {

    /**
     * A bucket without a limit reports its full capacity after it has been idle for a few seconds.
     */
    @Test
    void idleUnlimitedBucketReportsItsFullCapacity() {
        Clock clock = mock(Clock.class);
        when(clock.millis()).thenReturn(0L, 2000L);
        VariableBucketThroughputLimiter bucket = new VariableBucketThroughputLimiter(Integer.MAX_VALUE, Integer.MAX_VALUE,
                                                                                     0, clock);

        assertEquals(Integer.MAX_VALUE, bucket.getState().getTokens());
    }
}
