/*
 * Abstraction over running tasks: immediate execution, one-shot and fixed-delay scheduling that
 * return registrations, a clock, and shutdown.
 */
package io.obrelia.axonserver.cluster.scheduler;

import java.time.Clock;
import java.util.concurrent.TimeUnit;

public interface Scheduler {

    void execute(Runnable task);

    Clock clock();

    ScheduledRegistration scheduleWithFixedDelay(Runnable task, long initialDelay, long delay, TimeUnit timeUnit);

    ScheduledRegistration schedule(Runnable task, long timeout, TimeUnit timeUnit);

    void shutdown();

}
