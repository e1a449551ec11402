/*
 * Pushes entries from a CloseableIterator to a subscriber only as demand allows. request adds to a
 * shared counter, and drain emits one entry per unit of demand until demand, the iterator or the
 * subscription runs out. The draining flag keeps a single thread in the emit loop while other
 * callers only add demand. The outer loop rechecks after the flag is released, so demand added
 * meanwhile is not lost. Completion and errors both end with the iterator closed.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb.impl;

import io.obrelia.axonserver.snapshotstore.api.CloseableIterator;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;
import io.obrelia.axonserver.snapshotstore.api.Subscriber;
import io.obrelia.axonserver.snapshotstore.api.Subscription;

import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class IteratorSubscription<T extends SnapshotEntry> implements Subscription {

    private final AtomicLong requested = new AtomicLong();
    private final CloseableIterator<T> iterator;
    private final AtomicBoolean draining = new AtomicBoolean();
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean completed = new AtomicBoolean();

    private final Subscriber<T> subscriber;

    public IteratorSubscription(CloseableIterator<T> iterator, Subscriber<T> subscriber) {
        this.iterator = iterator;
        this.subscriber = subscriber;
    }

    @Override
    public void request(long amount) {
        requested.addAndGet(amount);
        drain();
    }

    @Override
    public void cancel() {
        cancelled.set(true);
        drain();
    }

    private void complete() {
        // Several drains can reach this point, but onComplete and the iterator close happen only
        // once.
        if (completed.compareAndSet(false, true)) {
            subscriber.onComplete();
            closeIterator();
        }
    }

    private void closeIterator() {
        iterator.close();
    }

    private void drain() {
        try {
            emitEntries();
        } catch (NoSuchElementException e) {
            complete();
        } catch (Exception e) {
            subscriber.onError(e);
            closeIterator();
        }
    }

    private void emitEntries() {

        while (canEmit() && draining.compareAndSet(false, true)) {
            try {
                while (canEmit()) {
                    SnapshotEntry entry = iterator.next();
                    // With requested=3 and five entries left, exactly three entries are emitted
                    // and the loop stops when demand reaches zero.
                    requested.decrementAndGet();
                    subscriber.onNext((T) entry);
                }
            } finally {
                draining.set(false);
            }
        }
        // Cancel also ends here: a cancelled subscription gets onComplete and its iterator closed,
        // and an exhausted iterator completes even when demand is left.
        if (cancelled.get() || !iterator.hasNext() ) {
            complete();
        }

    }

    private boolean canEmit() {
        return requested.get() > 0 && !cancelled.get()
                && !completed.get() && iterator.hasNext();
    }


}
