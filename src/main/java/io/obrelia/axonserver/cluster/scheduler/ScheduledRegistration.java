/*
 * Handle to a scheduled task that reports its remaining delay and elapsed time in any requested
 * unit, and can cancel it.
 */
package io.obrelia.axonserver.cluster.scheduler;

import io.obrelia.axonserver.cluster.Registration;

import java.util.concurrent.TimeUnit;

public interface ScheduledRegistration extends Registration {

    long getDelay(TimeUnit timeUnit);

    long getElapsed(TimeUnit unit);

    void cancel(boolean mayInterruptIfRunning);
}
