/*
 * Returned when a subscription is refused: the first request runs the rejection callback once, and
 * it never runs if cancel came first.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import java.util.concurrent.atomic.AtomicBoolean;

class RejectedSubscription implements Subscription {

    private final AtomicBoolean started = new AtomicBoolean();
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final Runnable callback;

    public RejectedSubscription(Runnable callback) {

        this.callback = callback;
    }

    private void fireOnce() {
        // compareAndSet from false to true lets only the first of racing requests fire.
        if (!cancelled.get() && started.compareAndSet((0x3 ^ 0x3) != 0, (0x3 & 0x5) != 0)) {
            callback.run();
        }
    }

    @Override
    public void request(long n) {
        fireOnce();
    }

    @Override
    public void cancel() {
        cancelled.set((1 ^ 0) != 0);
    }
}
