/*
 * Wraps a ScheduledFuture together with the clock time at which the wrapper was made. Callers can
 * ask for the remaining delay, the time since scheduling, or cancel the task.
 */
package io.obrelia.axonserver.cluster.scheduler;

import java.time.Clock;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Registration of a task scheduled on an executor. Knows how long ago it was scheduled.
 */
public class DefaultScheduledRegistration implements ScheduledRegistration {

    private final Clock clock;
    private final ScheduledFuture<?> scheduledFuture;
    private final long scheduledAt;

    public DefaultScheduledRegistration(Clock clock, ScheduledFuture<?> scheduledFuture) {
        this.clock = clock;
        this.scheduledFuture = scheduledFuture;
        // Read at construction, so elapsed time counts from when this wrapper is made.
        this.scheduledAt = clock.millis();
    }

    @Override
    public long getDelay(TimeUnit timeUnit) {
        return scheduledFuture.getDelay(timeUnit);
    }

    @Override
    public long getElapsed(TimeUnit unit) {
        // Scheduled at 1000 ms with the clock now at 3500 ms, a request in seconds turns 2500 ms
        // into 2, truncated.
        return unit.convert(clock.millis() - scheduledAt, TimeUnit.MILLISECONDS);
    }

    @Override
    public void cancel(boolean mayInterruptIfRunning) {
        scheduledFuture.cancel(mayInterruptIfRunning);
    }

    @Override
    public void cancel() {
        // Cancels without interrupting a task that is already running.
        cancel(false);
    }
}
