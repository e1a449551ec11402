/*
 * Serves as a Subscription that carries no data and only reports a fixed error. The first request
 * delivers it through onError, and later requests do nothing. A cancel before the first request
 * suppresses it entirely.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb.impl;

import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;
import io.obrelia.axonserver.snapshotstore.api.Subscriber;
import io.obrelia.axonserver.snapshotstore.api.Subscription;

import java.util.concurrent.atomic.AtomicBoolean;

class ErrorSubscription implements Subscription {

    private final AtomicBoolean errorSent = new AtomicBoolean();

    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final Throwable error;
    private final Subscriber<SnapshotEntry> subscriber;


    @Override
    public void request(long n) {
        signalError();
    }

    @Override
    public void cancel() {
        cancelled.set(true);
    }

    ErrorSubscription(Subscriber<SnapshotEntry> subscriber, Throwable t) {
        this.subscriber = subscriber;
        this.error = t;
    }

    private void signalError() {
        // The two flags together ensure onError is called at most once and never after cancel; the
        // requested amount is ignored, even if it is zero or negative.
        if (!cancelled.get() && errorSent.compareAndSet(false, true)) {
            subscriber.onError(error);
        }
    }

}
