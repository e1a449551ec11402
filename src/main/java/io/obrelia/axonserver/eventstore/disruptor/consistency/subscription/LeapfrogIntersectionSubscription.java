/*
 * Emits, on demand and in increasing order, the sequences that all the seekable iterators share,
 * then completes. Each round takes the largest current value and seeks the lagging iterators up to
 * it until all agree, then advances them all. A terminated flag allows onComplete or onError at
 * most once and closes the iterators. A draining flag keeps emission to one caller at a time, and
 * a cancel leads to onComplete through terminate.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.subscription;

import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.Subscriber;
import io.obrelia.axonserver.eventstore.disruptor.Subscription;
import io.obrelia.axonserver.eventstore.disruptor.consistency.SeekableSequenceIterator;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class LeapfrogIntersectionSubscription implements Subscription {

    private final Subscriber<Sequence> subscriber;

    private final AtomicLong requested = new AtomicLong();
    private final AtomicBoolean terminated = new AtomicBoolean();
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean draining = new AtomicBoolean();
    private final boolean trivial;
    private final SeekableSequenceIterator[] iterators;

    @Override
    public void cancel() {
        cancelled.set(true);
        drainLoop();
    }


    private Optional<Sequence>  findIntersection() {

        for(SeekableSequenceIterator it : iterators) {
            // Once any iterator is exhausted, no further common value can exist.
            if(!it.isValid()) return Optional.empty();
        }

        // With a single iterator no seeking is needed, because each of its values belongs to the
        // intersection.
        if(iterators.length == 1) {
            Sequence result = iterators[0].current();
            iterators[0].next();
            return Optional.of(result);
        }

        Sequence max;
        boolean allOverlap;
        do {
            max = iterators[0].current();
            for (int i = 1; i < iterators.length; i++) {
                SeekableSequenceIterator iterator = iterators[i];
                Sequence current = iterator.current();
                if (current.isGreaterThan(max))
                    max = current;
            }
            allOverlap = true;
            for (int i = 0; i < iterators.length; i++) {
                // seek to position of max
                SeekableSequenceIterator iterator = iterators[i];
                // Seeking can overshoot. With currents 3, 5 and 4 the max is 5; if the seeks leave
                // the first at 6 and the third at 5, they do not all equal 5, so the loop repeats
                // with max 6. A false from seekTo ends the search with no result.
                if (iterator.current().isLowerThan(max)) {
                    if (!iterator.seekTo(max)) {
                        return Optional.empty();
                    }
                }
                if(!iterator.current().isEqualTo(max))
                    allOverlap = false;
            }
        } while(!allOverlap);


        // Every iterator now stands on the common value, so each is moved past it and the next
        // call starts from the following values.
        for (SeekableSequenceIterator iterator : iterators) {
            iterator.next();
        }

        return Optional.of(max);
    }

        private void fail(Throwable error) {
            if (terminated.compareAndSet(false, true)) {
                subscriber.onError(error);
                closeIterators();
        }
    }

    private boolean hasDemand() {
        return requested.get() > 0 && !cancelled.get() && !terminated.get();
    }

    private void completeDownstream() {
        if (terminated.compareAndSet(false, true)) {
            subscriber.onComplete();
            closeIterators();
        }
    }

    private void emitIntersections() {
        while (hasDemand()) {
            Optional<Sequence> next = findIntersection();
            // An empty result means an iterator ran out, which completes the subscriber.
            if (next.isEmpty()) {
                completeDownstream();
                return;
            }
            requested.decrementAndGet();
            subscriber.onNext(next.get());
        }
    }

    private void drainLoop() {
        while (hasDemand() && draining.compareAndSet(false, true)) {
            // Exceptions from the iterators become onError rather than reaching the requester, and
            // the finally releases the draining flag in that case too.
            try {
                try {
                    emitIntersections();
                } catch (Exception error) {
                    fail(error);
                }
            } finally {
                draining.set(false);
            }
        }

        if (cancelled.get()) {
            terminate();
        }
    }

    @Override
    public void request(long count) {
        // With no iterators, or an invalid one at construction, the intersection is empty, so any
        // request just completes the subscriber.
        if (trivial) {
            terminate();
        } else {
            requested.addAndGet(count);
            drainLoop();
        }
    }

    private void terminate() {
        // Completion is skipped while another caller holds the draining flag. That caller rechecks
        // cancelled after its loop and terminates then.
        if(!terminated.get() && draining.compareAndSet(false, true)){
            try {
                completeDownstream();
            } finally {
                draining.set(false);
            }
        }
    }

    private void closeIterators() {
        for (SeekableSequenceIterator it : iterators) {
            // Each iterator is closed even if an earlier one throws, and close failures are
            // ignored.
            try {
                it.close();
            } catch(Exception ignore) {

            }
        }
    }

    public LeapfrogIntersectionSubscription(List<SeekableSequenceIterator> iterators, Subscriber<Sequence> subscriber){
        this.iterators = iterators.toArray(SeekableSequenceIterator[]::new);
        this.subscriber = subscriber;
        boolean isSomeIteratorInvalid = false;
        for(SeekableSequenceIterator it : this.iterators){
            if (!it.isValid()) {
                isSomeIteratorInvalid = true;
                break;
            }
        }
        trivial = isSomeIteratorInvalid || this.iterators.length == 0;
        if(trivial) {
            closeIterators();
        }
    }

}
