/*
 * Merges several sources into one stream ordered by a comparator, combining items that compare
 * equal with a merger. The builder wraps each source in a Filter that feeds a SourceBuffer, keyed
 * by that Filter, and build requests one item from each source. Each emission scans all buffers,
 * picks the smallest head item, merges the equal ones, removes them and asks those sources for one
 * more. An error held in any buffer goes downstream as onError, and cancel forwards cancellation
 * once to every source.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.subscription;

import io.obrelia.axonserver.eventstore.disruptor.Subscriber;
import io.obrelia.axonserver.eventstore.disruptor.Subscription;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

public class MultiSourceSortedSubscription<T> implements Subscription {

    private final Merger<T> merger;
    private final Comparator<T> comparator;
    private final Map<Subscription, SourceBuffer<T>> sources;
    private final Subscriber<T> downstream;
    private final AtomicLong requested = new AtomicLong();
    private final AtomicBoolean completed = new AtomicBoolean();
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean closed = new AtomicBoolean();
    private final AtomicBoolean cancelling = new AtomicBoolean();

    /**
     * Returns the head of the first non-empty buffer in map order, or null when all are empty.
     * mergeAndEmit uses it only as the starting point for its scan, which then finds the smallest
     * head.
     */
    private T peekMinimum() {
        for (SourceBuffer<T> buffer : sources.values()) {
            if (buffer.hasBuffered())
                return buffer.peekBuffered();
        }
        return null;
    }

    public interface Merger<T> extends BiFunction<T, T, T> {
        default T merge(T current, T next) {
            return apply(current, next);
        }
    }


    @Override
    public void request(long count) {
        requested.addAndGet(count);
        drain();
    }

    @Override
    public void cancel() {
        cancelled.set(true);
        cancelSources();
    }

    private MultiSourceSortedSubscription(Map<Subscription, SourceBuffer<T>> sources, Subscriber<T> downstream, Comparator<T> comparator,
                                          Merger<T> merger) {
        this.downstream = downstream;
        this.comparator = comparator;
        this.sources = sources;
        this.merger = merger;
    }

    private void cancelSources() {
        // The closed flag makes the cancel fan-out happen at most once. Cancelling is the same
        // flag that drain holds, so the fan-out is skipped during a merge, and drain calls this
        // again afterwards once cancelled is set.
        if (!closed.get() && cancelling.compareAndSet(false, true)) {
            try {
                if (closed.compareAndSet(false, true)) {
                    sources.keySet().forEach(Subscription::cancel);
                }
            } finally {
                cancelling.set(false);
            }
        }
    }

    private void requestOneFromEach() {
        this.sources.keySet().forEach(s -> s.request(1));
    }

    private void mergeAndEmit() {
        while (canEmit()) {
            T current = peekMinimum();
            List<Map.Entry<Subscription, SourceBuffer<T>>> list = new ArrayList<>();
            for (Iterator<Map.Entry<Subscription, SourceBuffer<T>>> it = sources.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Subscription, SourceBuffer<T>> entry = it.next();
                if (entry.getValue().getError() != null) {
                    completed.set(true);
                    downstream.onError(entry.getValue().getError());
                    return;
                }
                if (entry.getValue().hasBuffered()) {
                    T next = entry.getValue().peekBuffered();
                    // The starting item is met again here and compares equal to itself, so its
                    // source joins the list; a smaller item clears the list and starts it over.
                    // Example: heads 4, 2 and 2 give current 2, taken from the last two sources
                    // and merged into one emission.
                    int compare = comparator.compare(current, next);
                    if (compare > 0) {
                        current = next;
                        list.clear();
                        list.add(entry);
                    } else if (compare == 0) {
                        current = merger.merge(current, next);
                        list.add(entry);
                    }
                }
            }

            if (list.isEmpty()) {
                completed.set(true);
                downstream.onComplete();
                return;
            }

            // Each emission spends one unit of demand. After a cancel, the item is still taken
            // from its buffers but not delivered.
            requested.getAndDecrement();
            if(!cancelled.get())
                downstream.onNext(current);
            // Each source that contributed replaces its consumed item with one new request.
            list.forEach(entry -> {
                entry.getValue().removeBuffered();
                entry.getKey().request(1);
            });
        }
    }

    public static <T> Builder<T> builder(Subscriber<T> subscriber, Comparator<T> comparator) {
        return new Builder<>(subscriber, comparator);
    }

    private void drain() {
        // The cancelling flag serves as the emission lock, so one caller merges at a time and
        // cancelSources cannot run during a merge.
        while (canEmit() && cancelling.compareAndSet(false, true)) {
            try {
                mergeAndEmit();
            } finally {
                cancelling.set(false);
            }

        }

        if (cancelled.get()) {
            cancelSources();
        }
    }

    private boolean canEmit() {
        return !completed.get() && !cancelled.get() && requested.get() > 0;
    }

    /**
     * Holds one source's items in arrival order, along with any error it reported; mergeAndEmit
     * checks that error during its scan.
     */
    private static class SourceBuffer<T> implements Subscriber<T> {
        private final Deque<T> buffer = new LinkedList<>();
        private Throwable error;
        private boolean done;


        public boolean hasBuffered() {
            return !buffer.isEmpty();
        }

        @Override
        public void onError(Throwable e) {
            this.error = e;
        }

        public T peekBuffered() {
            return buffer.peek();
        }

        public void removeBuffered() {
            buffer.removeFirst();
        }

        @Override
        public void onNext(T item) {
            buffer.addLast(item);
        }

        @Override
        public void onComplete() {
            done = true;
        }

        public boolean isDone() {
            return done;
        }

        public Throwable getError() {
            return error;
        }
    }

    public static class Builder<T> {

        private final Comparator<T> comparator;
        private final Map<Subscription, SourceBuffer<T>> sources = new HashMap<>();
        private final Subscriber<T> downstream;
        /**
         * By default the merger keeps the first of two equal items, so a tie emits the item met
         * first in the scan.
         */
        private Merger<T> merger = (a, b) -> a;

        public Builder(Subscriber<T> downstream, Comparator<T> comparator) {
            this.downstream = downstream;
            this.comparator = comparator;
        }

        public MultiSourceSortedSubscription<T> build() {
            MultiSourceSortedSubscription<T> subscription = new MultiSourceSortedSubscription<>(sources,
                                                                                                downstream,
                                                                                                comparator, merger);
            // Requesting one item from each source fills every buffer before downstream demand
            // arrives, so build must run after all sources are added.
            subscription.requestOneFromEach();
            return subscription;
        }

        public Builder<T> withMerger(Merger<T> merger) {
            this.merger = merger;
            return this;
        }

        public Builder<T> addFilteredSource(
                Function<Subscriber<T>, Subscription> sourceFactory,
                Predicate<T> predicate) {

            SourceBuffer<T> buffer = new SourceBuffer<>();
            // The Filter subscribes to its source through the factory as soon as it is added.
            // Items it accepts land in the buffer, and the Filter is the map key used for later
            // requests and cancellation.
            sources.put(new Filter<>(sourceFactory, buffer, predicate), buffer);
            return this;
        }


    }

}
