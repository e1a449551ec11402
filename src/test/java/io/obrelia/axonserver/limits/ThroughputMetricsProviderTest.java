/*
 * Checks the per-client rates of ThroughputMetricsProvider. The provider registers two listeners
 * with the limiter, and both are fed every report here. calculateMetrics divides the period's
 * counts by the seconds since the previous reading of the clock, and delays are kept as
 * milliseconds. Each calculation then starts a new period from zero.
 */
package io.obrelia.axonserver.limits;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import java.time.Clock;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

class ThroughputMetricsProviderTest {

    /**
     * Rates per client over the period since the last calculation, from what the limiter reports: messages let
     * through, let through on credit, rejected and the delays. A new period starts from zero.
     */
    @Test
    void ratesPerClientComeFromTheLimitersReportsOfThePeriod() {
        MessageThroughputLimiter limiter = mock(MessageThroughputLimiter.class);
        Clock clock = mock(Clock.class);
        // The first reading starts the first period, and each calculateMetrics takes the next one,
        // so both periods are 2 seconds long.
        when(clock.millis()).thenReturn(1_000L, 3_000L, 5_000L);
        ThroughputMetricsProvider provider = new ThroughputMetricsProvider(limiter, clock);
        ArgumentCaptor<MessageThroughputListener> listeners = ArgumentCaptor.forClass(MessageThroughputListener.class);
        // Both registrations are captured. Feeding both listeners reaches whichever one records
        // each kind of report.
        verify(limiter, times(2)).registerListener(listeners.capture());
        List<MessageThroughputListener> all = listeners.getAllValues();

        for (MessageThroughputListener listener : all) {
            listener.onAcquire("app", 6, MessageType.EVENT, false);
            listener.onAcquire("app", 2, MessageType.QUERY, false);
            listener.onCredited("app", 4, MessageType.SNAPSHOT, false);
            listener.onReject("app", 2, MessageType.QUERY, false);
            listener.onDelay("app", 30);
            listener.onDelay("app", 10);
        }
        provider.calculateMetrics();

        // 6 events, 2 queries and 4 credited snapshots make 12 messages in 2 seconds, giving 6.0.
        assertEquals(6.0, provider.getCurrentThroughputPerClient().get("app"));
        // The 6 events and 4 snapshots count as event throughput: 10 in 2 seconds gives 5.0.
        assertEquals(5.0, provider.getCurrentEventThroughput().get("app"));
        assertEquals(1.0, provider.getCurrentQueryThroughput().get("app"));
        // The 2 rejected queries over 2 seconds give 1.0. No commands were reported, so the
        // command rate is 0.0.
        assertEquals(1.0, provider.getCurrentQueryRejections().get("app"));
        assertEquals(0.0, provider.getCurrentCommandThroughput().get("app"));
        // The 4 credited messages over 2 seconds give 2.0.
        assertEquals(2.0, provider.getCurrentCreditedPerClient().get("app"));
        // Delays are not rates: the maximum is 30 ms and the sum of 30 and 10 is 40 ms.
        assertEquals(30L, provider.getCurrentMaxDelayMs().get("app"));
        assertEquals(40L, provider.getCurrentTotalDelayMs().get("app"));

        for (MessageThroughputListener listener : all) {
            listener.onAcquire("app", 2, MessageType.EVENT, true);
        }
        provider.calculateMetrics();
        // The new period counts only its own 2 events over 2 seconds. No delay was reported in it,
        // so the maximum is 0.
        assertEquals(1.0, provider.getCurrentThroughputPerClient().get("app"));
        assertEquals(0L, provider.getCurrentMaxDelayMs().get("app"));
    }
}
