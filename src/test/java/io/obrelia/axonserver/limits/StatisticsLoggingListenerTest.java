/*
 * Checks StatisticsLoggingListener. At construction it registers a listener with the limiter that
 * counts acquired and rejected messages per client. logStatistics reads the limiter's bucket
 * states only when a throughput limit is set and the period had messages, and each call starts a
 * new period.
 */
package io.obrelia.axonserver.limits;

import io.obrelia.axonserver.config.FeatureChecker;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import java.time.Clock;
import java.util.Optional;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

class StatisticsLoggingListenerTest {

    /**
     * Each minute the listener logs the clients' counts of the period with their buckets, and then starts a new
     * period: a minute without messages lists no client. Without a throughput limit nothing is logged.
     */
    @Test
    void logsTheCountsOfEachPeriodOnceAndNothingWithoutALimit() {
        FeatureChecker featureChecker = mock(FeatureChecker.class);
        MessageThroughputLimiter limiter = mock(MessageThroughputLimiter.class);
        Clock clock = mock(Clock.class);
        // Successive clock readings are one minute apart.
        when(clock.millis()).thenReturn(0L, 60_000L, 120_000L, 180_000L);
        // The limit of 10 is there for the first two reads and gone after that.
        when(featureChecker.getThroughputPerSecond()).thenReturn(Optional.of(10), Optional.of(10), Optional.empty());
        StatisticsLoggingListener listener = new StatisticsLoggingListener(featureChecker, limiter, clock);
        ArgumentCaptor<MessageThroughputListener> counts = ArgumentCaptor.forClass(MessageThroughputListener.class);
        // The captor takes the listener registered at construction, so the test can feed it
        // acquire and reject reports.
        verify(limiter).registerListener(counts.capture());

        counts.getValue().onAcquire("app", 6, MessageType.EVENT, false);
        counts.getValue().onReject("app", 2, MessageType.QUERY, false);
        // The period had messages, so the bucket states are read once.
        listener.logStatistics();
        verify(limiter, times(1)).getAllClientBucketStates();

        // No messages since the last log, so the count stays at one.
        listener.logStatistics();
        verify(limiter, times(1)).getAllClientBucketStates();

        // A message arrives, but the limit is now gone, so nothing is read and the count still
        // stays at one.
        counts.getValue().onAcquire("app", 1, MessageType.EVENT, false);
        listener.logStatistics();
        verify(limiter, times(1)).getAllClientBucketStates();
    }
}
