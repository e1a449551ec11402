/*
 * Emits consecutive sequence positions from a start position, never past the latest known head,
 * and completes right after emitting the end position. The registrar receives a callback that
 * raises the head and drains again, so emission resumes as the head moves. A request also adds
 * demand and drains. For example, start 5, head 7 and a request of 10 emit 5, 6 and 7; a later
 * head update to 9 emits 8 and 9.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.subscription;

import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.Subscriber;
import io.obrelia.axonserver.eventstore.disruptor.Subscription;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

public class FollowTheHeadSubscription implements Subscription {

    private final Subscriber<Sequence> subscriber;
    private final long endPosition;

    private final AtomicLong nextPosition;
    private final AtomicLong headPosition;

    private final AtomicLong requested = new AtomicLong();
    private final AtomicBoolean emitting = new AtomicBoolean();
    private final AtomicBoolean cancelled = new AtomicBoolean();

    @Override
    public void cancel() {
        markCancelled();
    }


    private boolean hasDemand() {
        return requested.get() > 0 && nextPosition.get() <= headPosition.get() && !cancelled.get();
    }

    private void markCancelled() {
        cancelled.set(true);
    }

    public FollowTheHeadSubscription(Subscriber<Sequence> subscriber, Sequence start, Sequence end, Sequence head,
                                     Consumer<Consumer<Sequence>> registrar) {
        this.subscriber = subscriber;
        nextPosition = new AtomicLong(start.value());
        headPosition = new AtomicLong(head.value());
        endPosition = end.value();

        registrar.accept(headSequence -> {
            this.headPosition.set(headSequence.value());
            drain();
        });

    }

    @Override
    public void request(long count) {
        requested.addAndGet(count);
        drain();
    }

    private void drain() {
        // The emitting flag lets one caller emit at a time. The outer loop rechecks demand after
        // releasing the flag, so a request or head update that arrived during emission is not
        // missed.
        while (hasDemand() && emitting.compareAndSet(false, true)) {
            while (hasDemand()) {
                long position = nextPosition.getAndIncrement();
                subscriber.onNext(RegularSequence.seq(position));
                requested.decrementAndGet();
                // Reaching the end position sets the cancelled flag, which stops hasDemand from
                // emitting anything further.
                if (position == endPosition) {
                    markCancelled();
                    subscriber.onComplete();
                    break;
                }
            }
            emitting.set(false);
        }
    }
}
