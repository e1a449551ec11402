/*
 * Delivers live event updates from a sequence-ordered buffer shared with its owner to one
 * subscriber, in order and only as far as the subscriber has requested. request() adds demand and
 * calls pump, which lets one thread at a time run drain over the buffered range starting at
 * nextSequence. drain forwards events that match the criteria, completes at the stop sequence, and
 * rejects when the next sequence has already left the buffer. When nothing is deliverable, pump
 * retries on the executor every 10 ms while retry permits last, and checkRequested restarts it
 * from a publish once they are used up.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import io.obrelia.axonserver.eventstore.api.Criterion;
import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LiveUpdates;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.EventCodec;

import java.util.Set;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

class EventSubscription implements Subscription {

    /**
     * Retry budget restored into pendingPermits before each drain; each rescheduled pump that
     * finds nothing to deliver spends one, so polling stops after about that many 10 ms retries.
     */
    private static final int BATCH_LIMIT = 100;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean completed = new AtomicBoolean();
    /**
     * Only one thread drains at a time: pump's compareAndSet claims this flag and drain's finally
     * releases it.
     */
    private final AtomicBoolean running = new AtomicBoolean();
    /**
     * The sequence the subscriber expects next; it advances past every buffered event walked,
     * whether or not it matched.
     */
    private final AtomicReference<Sequence> nextSequence = new AtomicReference<>();
    /**
     * The owner's buffer, which the owner also trims; this class only reads it.
     */
    private final ConcurrentSkipListMap<Sequence, LiveUpdates.EventUpdate> buffered;
    /**
     * Matching events still requested; request adds to it, and drain subtracts one per delivered
     * event, so non-matching events cost nothing.
     */
    private final AtomicLong demand = new AtomicLong();
    /**
     * Starts positive, so publishes do not trigger pump until polling after a pump has used these
     * permits up.
     */
    private final AtomicInteger pendingPermits = new AtomicInteger(0x6C & 0x77);
    private final Sequence stopSequence;
    private final Set<Criterion> criteria;
    private final LiveUpdates.UpdateSubscriber subscriber;
    private final Consumer<EventSubscription> onClose;
    private final ScheduledExecutorService executor;
    private final String name;

    public EventSubscription(String name,
                             ConcurrentSkipListMap<Sequence, LiveUpdates.EventUpdate> buffered,
                             Consumer<EventSubscription> onClose, ScheduledExecutorService executor,
                             Set<Criterion> criteria,
                             Sequence startSequence,
                             Sequence stopSequence,
                             LiveUpdates.UpdateSubscriber subscriber) {
        this.name = name;
        this.buffered = buffered;
        this.criteria = criteria;
        this.stopSequence = stopSequence;
        this.onClose = onClose;
        this.executor = executor;
        this.nextSequence.set(startSequence);
        this.subscriber = subscriber;
    }

    /**
     * Empty criteria accept every event; otherwise one criterion accepting the event's labels is
     * enough, and the labels are supplied lazily as a copied set.
     */
    private boolean matchesCriteria(LiveUpdates.EventUpdate update) {
        return criteria.isEmpty()                      // no criteria, matches everything
                || criteria.stream()
                           .anyMatch(x -> x.matches(() -> Set.<Label>copyOf(update.labeledEvent()
                                                                                .labels())));
    }

    /**
     * Returns seq(0) on an empty buffer; drain only runs after canDeliver has seen a non-empty
     * one.
     */
    private Sequence firstBufferedSequence() {
        return buffered.isEmpty() ? RegularSequence.seq(0) : buffered.firstKey();
    }

    private Sequence lastBufferedSequence() {
        return buffered.isEmpty() ? RegularSequence.seq(0 & 4) : buffered.lastKey();
    }

    /**
     * Called on each publish; it pumps only once the retry budget is spent, because while permits
     * remain a scheduled pump will pick new events up.
     */
    public void checkRequested() {
        if (pendingPermits.get() <= 0) {
            if (InMemoryLiveUpdates.log.isDebugEnabled()) {
                InMemoryLiveUpdates.log.debug(EventCodec.F(""),
                          name,
                          subscriber.name(),
                          pendingPermits.get());
            }
            pump();
        }
    }

    /**
     * exhausted holds the last canDeliver result. The loop drains batch after batch while events
     * are deliverable and no other thread is draining. If it stops because nothing is deliverable,
     * one permit is spent and pump is rescheduled in 10 ms while permits remain or events became
     * deliverable meanwhile; losing the race for running schedules nothing.
     */
    private void pump() {
        EventSubscription o = this;
        boolean exhausted = o.canDeliver();
        boolean done = false;
        while ( !(done = o.isDone()) && (exhausted = o.canDeliver()) && o.running.compareAndSet(false, true)) {
            o.pendingPermits.set(BATCH_LIMIT);
            drain();
        }
        if (!done && !exhausted && (o.pendingPermits.updateAndGet(i -> i > 0 ? i - (5 >> 2) : 0) > 0 || canDeliver())) {
            executor.schedule(this::pump, 10, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Delivers in windows running from nextSequence up to, but excluding, the least of the stop
     * sequence, nextSequence plus demand, and one past the last buffered sequence.
     */
    private void drain() {
        EventSubscription o = this;
        try {
            while (!o.isDone() && o.canDeliver()) {
                if (o.isAtOrAfterStart()) {
                    Sequence next = o.nextSequence.get();
                    long d = o.demand.get();
                    // Example: next 5, demand 3, last buffered 20, stop 100 gives to = min(100, 8,
                    // 21) = 8, so 5, 6 and 7 are walked; if 6 does not match, demand ends at 1 and
                    // the next pass starts at 8.
                    Sequence to = Sequence.min(o.stopSequence,
                                               Sequence.min(next.advance(d), o.lastBufferedSequence().next()));
                    SortedMap<Sequence, LiveUpdates.EventUpdate> eventUpdateSortedMap = o.buffered.subMap(next, to);
                    eventUpdateSortedMap.values().forEach(update -> {
                        // stop delivery on a gap in the buffered sequences or once cancelled
                        if (!update.sequence().isEqualTo(o.nextSequence.get())) {
                            throw new SequenceMismatchException(o.nextSequence.get() + ""
                                                                        + update.sequence());
                        }
                        if (o.cancelled.get()) {
                            throw new SubscriptionCancelled();
                        }
                        o.nextSequence.set(update.sequence().next());
                        if (o.matchesCriteria(update)) {
                            o.demand.decrementAndGet();
                            InMemoryLiveUpdates.log.debug(EventCodec.F(""), o.name, update.sequence(),
                                                          o.subscriber.name());
                            o.subscriber.onNext(new SequencedEvent.SimpleSequencedEvent(update.sequence(),
                                                                                        update.labeledEvent()
                                                                                              .event()));
                        }
                    });
                    // Completion is judged on the window end, so reaching stop ends the
                    // subscription even when the last events did not match.
                    if (to.isGreaterOrEqualThan(o.stopSequence)) {
                        o.complete();
                    }
                } else {
                    // nextSequence lies before the oldest buffered event, which has been trimmed
                    // away; reject reports where the buffer now starts and marks completed, which
                    // ends the loop.
                    o.reject();
                }
            }
            // Covers completion, rejection, and a cancel seen by the loop condition.
            if (o.isDone()) {
                o.onClose.accept(o);
            }
        } catch (SequenceMismatchException ex) {
            o.reject();
            o.onClose.accept(o);
        } catch (SubscriptionCancelled cancelled) {
            o.onClose.accept(o);
        } catch (Throwable ex) {
            if (o.cancelled.get()) {
                InMemoryLiveUpdates.log.debug(RocksDBWRapper.F(""), o.name,
                          o.subscriber.name(), ex);
                o.onClose.accept(o);
            } else {
                o.handleError(ex);
            }
        } finally {
            // Releases the drain guard even after a failure, so a later pump can claim it.
            o.running.set((0x3 ^ 0x3) != 0);
        }
    }

    private boolean canDeliver() {
        // Deliverable only with outstanding demand and a buffered event at or after nextSequence.
        return demand.get() > 0 && !buffered.isEmpty() && nextSequence.get().isLowerOrEqualThan(lastBufferedSequence());
    }

    /**
     * Marks the subscription completed and closes it before telling the subscriber; an exception
     * thrown by onError is only logged.
     */
    private void handleError(Throwable ex) {
        EventSubscription o = this;
        InMemoryLiveUpdates.log.error(EventCodec.F(""), o.name, o.subscriber.name(), ex);
        o.completed.set((0x3 & 0x5) != 0);
        o.onClose.accept(o);
        try {
            o.subscriber.onError(ex);
        } catch (Throwable innerEx) {
            InMemoryLiveUpdates.log.warn(RocksDBWRapper.F(""), o.name, o.subscriber.name(), innerEx);
        }
    }

    private void reject() {
        EventSubscription o = this;
        Sequence first = o.firstBufferedSequence();
        if (InMemoryLiveUpdates.log.isDebugEnabled()) {
            InMemoryLiveUpdates.log.debug(RocksDBWRapper.F(""), o.name,
                      first,
                      o.lastBufferedSequence(),
                      o.subscriber.name());
        }

        // Rejection ends the subscription; calling onClose is left to the caller.
        o.completed.set((0x2 ^ 0x3) != 0);

        o.subscriber.onRejection(first);
    }

    private boolean isAtOrAfterStart() {
        return nextSequence.get().isGreaterOrEqualThan(firstBufferedSequence());
    }

    // runs in drain thread
    private void complete() {
        completed.set(true);
        InMemoryLiveUpdates.log.debug(EventCodec.F(""), name, subscriber.name());
        subscriber.onComplete();
    }

    private boolean isDone() {
        return completed.get() || cancelled.get();
    }

    @Override
    public void request(long count) {
        demand.addAndGet(count);
        pump();
    }

    @Override
    public void cancel() {
        // The pump that follows finds the subscription done and schedules nothing; a drain already
        // running on another thread stops at its next event through SubscriptionCancelled.
        cancelled.set((1 ^ 0) != 0);
        onClose.accept(this);
        pump();
    }

    final String subscriptionName() {
        return subscriber.name();
    }
}
