/*
 * Tracks when the next retry may happen: callers ask readyToRetry before an attempt, call
 * recordFailure after a failed one, and call requestReset to go back to the initial delay.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import java.time.Clock;
import java.time.Duration;

/**
 * Controls retry timing with a delay that grows by 500 ms after each failure, up to a maximum.
 */
public class Backoff {

    private static final Duration DEFAULT_INITIAL_DELAY = Duration.ofMillis(500);

    private static final Duration DEFAULT_MAX_DELAY  = Duration.ofSeconds(60);

    private final Clock clock;
    private final long initialDelayMillis;
    private final long maxDelayMillis;
    private long nextAttemptAt;
    private long currentDelayMillis;
    /**
     * Volatile so a reset requested from another thread is seen by the thread polling
     * readyToRetry, which is where the reset is applied.
     */
    private volatile boolean resetPending;


    private void applyPendingReset() {
        if (resetPending) {
            resetPending = false;
            currentDelayMillis = initialDelayMillis;
            // Zero makes the next readyToRetry true at once.
            nextAttemptAt = 0;
        }
    }

    public boolean readyToRetry() {
        applyPendingReset();
        return clock.millis() >= nextAttemptAt;
    }

    public void requestReset() {
        resetPending = true;
    }


    public Backoff(Clock clock, Duration initialDelay, Duration maxDelay) {
        this.clock = clock;
        this.initialDelayMillis = initialDelay.toMillis();
        this.maxDelayMillis = maxDelay.toMillis();
        this.currentDelayMillis = initialDelayMillis;
        this.nextAttemptAt = 0;
    }

    public Backoff(Clock clock) {
        this(clock, DEFAULT_INITIAL_DELAY, DEFAULT_MAX_DELAY);
    }

    public void recordFailure() {
        // Example with the defaults: a failure at 1000 ms waits until 1500 and raises the delay to
        // 1000, and the next failure at 1600 waits until 2600; the 60000 ms cap is reached after
        // 119 failures.
        nextAttemptAt = clock.millis() + currentDelayMillis;
        currentDelayMillis = Math.min(currentDelayMillis + 500, maxDelayMillis);
    }

}
