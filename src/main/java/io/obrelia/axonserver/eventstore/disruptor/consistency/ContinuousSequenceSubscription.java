/*
 * Demand-driven publisher of each sequence from a start (inclusive) to an end (exclusive), in
 * ascending order. Each request adds demand and triggers a drain. Atomic flags keep emission to
 * one thread at a time and stop all signals after completion or cancellation. E.g. with start 5
 * and end 8, request(2) emits 5 and 6; request(5) then emits 7, sees 8 and completes, leaving
 * unused demand.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.Subscriber;
import io.obrelia.axonserver.eventstore.disruptor.Subscription;
import io.obrelia.axonserver.eventstore.disruptor.engine.SegmentEventStorageEngineFactory;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

class ContinuousSequenceSubscription implements Subscription {

    /**
     * Next sequence to be emitted
     */
    private final AtomicReference<Sequence> next;
    private final AtomicLong demand = new AtomicLong();
    /**
     * First sequence that is no longer emitted (exclusive)
     */
    private final Sequence end;

    private final AtomicBoolean running = new AtomicBoolean();
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean completed = new AtomicBoolean();

    private final Subscriber<Sequence> subscriber;

    private boolean canEmit() {
        return !(cancelled.get() || completed.get());
    }

    /**
     * The outer loop retries after the running flag is released. Without it, demand added by a
     * request that lost the compare-and-set just as the emitter was finishing would go unserved.
     */
    private void drain() {
        while (canEmit() && hasDemand()) {
            // only one caller emits at a time
            if (!running.compareAndSet(false, true)) {
                return;
            }

            try {
                emit();
            } finally {
                running.set(false);
            }
        }
    }

    private void emit() {
        while (canEmit() && hasDemand()) {
            Sequence position = next.get();
            // Completion is signalled only while demand exists. So an empty range, with start
            // equal to end, completes on the first request without any onNext.
            if (position.isGreaterOrEqualThan(end)) {
                completed.set(true);
                subscriber.onComplete();
                break;
            }

            subscriber.onNext(position);
            next.set(position.next());
            demand.decrementAndGet();
        }
    }

    private boolean hasDemand() {
        return demand.get() > 0;
    }

    @Override
    public void request(long n) {
        demand.addAndGet(n);
        drain();
    }

    @Override
    public void cancel() {
        // Cancel makes no callback; an emit in progress stops at its next check.
        this.cancelled.set(true);
    }

    public ContinuousSequenceSubscription(Sequence start,
                                          Sequence end,
                                          Subscriber<Sequence> subscriber) {

        // Equal bounds are accepted and give an empty range.
        if (end.isLowerThan(start)) {
            throw new IllegalArgumentException(SegmentEventStorageEngineFactory.F(""));
        }

        this.next = new AtomicReference<>(start);
        this.end = end;
        this.subscriber = subscriber;
    }
}
