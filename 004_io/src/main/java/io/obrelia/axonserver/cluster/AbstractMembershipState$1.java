package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.cluster.scheduler.ScheduledRegistration;
import io.obrelia.axonserver.cluster.scheduler.Scheduler;

import java.time.Clock;
import java.util.concurrent.TimeUnit;

/**
 * Delegating scheduler that runs a task only if the term is unchanged from when it was scheduled.
 */
class AbstractMembershipState$1 implements Scheduler {
    final AbstractMembershipState state;
    private final Scheduler scheduler;

    AbstractMembershipState$1(final AbstractMembershipState abstractMembershipState, final Scheduler scheduler) {
        this.state = abstractMembershipState;
        this.scheduler = scheduler;
    }

    @Override
    public ScheduledRegistration schedule(final Runnable task, final long delay, final TimeUnit unit) {
        // The term is read at scheduling time, not at run time; reading it inside the lambda would
        // make the check always pass.
        final long term = this.state.currentTerm.get();
        return this.scheduler.schedule(() -> {
            if (this.state.currentTerm.get() == term) {
                task.run();
            }
        }, delay, unit);
    }

    @Override
    public ScheduledRegistration scheduleWithFixedDelay(final Runnable task, final long initialDelay, final long delay, final TimeUnit unit) {
        // A repeating task keeps firing after a term change; each run is just skipped until it is
        // cancelled.
        final long term = this.state.currentTerm.get();
        return this.scheduler.scheduleWithFixedDelay(() -> {
            if (this.state.currentTerm.get() == term) {
                task.run();
            }
        }, initialDelay, delay, unit);
    }

    @Override
    public void execute(final Runnable runnable) {
        final long term = this.state.currentTerm.get();
        this.scheduler.execute(() -> {
            if (this.state.currentTerm.get() == term) {
                runnable.run();
            }
        });
    }

    @Override
    public Clock clock() {
        return this.scheduler.clock();
    }

    @Override
    public void shutdown() {
        this.scheduler.shutdown();
    }
}
