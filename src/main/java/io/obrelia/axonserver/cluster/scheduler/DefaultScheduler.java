/*
 * Adapts a ScheduledExecutorService to the Scheduler interface. Each scheduled future is wrapped
 * in a DefaultScheduledRegistration, and all of them share one UTC clock, so delay and elapsed
 * time come from the same time source.
 */
package io.obrelia.axonserver.cluster.scheduler;

import io.obrelia.axonserver.cluster.replication.file.PreparedTransaction;
import io.obrelia.axonserver.cluster.util.AxonThreadFactory;

import java.time.Clock;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DefaultScheduler implements Scheduler {

    private final ScheduledExecutorService executor;
    private final Clock clock = Clock.systemUTC();

    public DefaultScheduler(String name, int threads) {
        // Threads are created by an AxonThreadFactory built from the given name, and threads sets
        // the pool's core size.
        this(Executors.newScheduledThreadPool(threads, new AxonThreadFactory(name)));
    }

    public DefaultScheduler(String name) {
        this(name, 2);
    }

    /**
     * The executor is used as given, and shutdown() shuts it down even if other code also uses it.
     */
    public DefaultScheduler(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public DefaultScheduler() {
        this(Executors.newScheduledThreadPool(2, new AxonThreadFactory(PreparedTransaction.decodeString(""))));
    }

    @Override
    public Clock clock() {
        return clock;
    }

    @Override
    public ScheduledRegistration schedule(Runnable task, long delay, TimeUnit unit) {
        ScheduledFuture<?> scheduledFuture = executor.schedule(task, delay, unit);
        return new DefaultScheduledRegistration(clock, scheduledFuture);
    }

    @Override
    public ScheduledRegistration scheduleWithFixedDelay(Runnable task, long initialDelay, long delay,
                                                        TimeUnit unit) {
        ScheduledFuture<?> scheduledFuture = executor.scheduleWithFixedDelay(task, initialDelay, delay, unit);
        return new DefaultScheduledRegistration(clock, scheduledFuture);
    }

    @Override
    public void shutdown() {
        // Stops accepting new tasks without waiting for running ones to finish.
        executor.shutdown();
    }

    @Override
    public void execute(Runnable task) {
        // Runs the task without delay and returns no registration, so it cannot be cancelled
        // through this interface.
        executor.execute(task);
    }
}
