/*
 * Subscription that carries a single error. The first request, for any n including zero, delivers
 * it through onError; later requests, and requests after cancel, deliver nothing.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.Subscriber;
import io.obrelia.axonserver.eventstore.disruptor.Subscription;

import java.util.concurrent.atomic.AtomicBoolean;

class FailedSubscription implements Subscription {

    private final Subscriber<Sequence> subscriber;
    private final AtomicBoolean errorSent = new AtomicBoolean();
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final Throwable error;

    @Override
    public void request(long n) {
        emitError();
    }

    @Override
    public void cancel() {
        cancelled.set(true);
    }

    private void emitError() {
        // The compare-and-set lets only one of several concurrent requests send the error.
        if (!cancelled.get() && errorSent.compareAndSet(false, true)) {
            subscriber.onError(error);
        }
    }

    FailedSubscription(Subscriber<Sequence> subscriber, Throwable error) {
        this.subscriber = subscriber;
        this.error = error;
    }
}
