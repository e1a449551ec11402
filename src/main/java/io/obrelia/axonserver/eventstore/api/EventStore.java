/*
 * Defines a store that appends transactions and hands stored events to subscribers, either as a
 * stream or over a range. The default overloads fill in missing arguments and pass the call on to
 * the abstract stream and events methods: missing criteria become an empty set, a missing start
 * becomes tail(), and a missing end becomes Sequence.maxValue(). By default, start and stop do
 * nothing and return futures that are already completed.
 */
package io.obrelia.axonserver.eventstore.api;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public interface EventStore {

    default CompletableFuture<Void> start() {
        return CompletableFuture.completedFuture(null);
    }

    default CompletableFuture<Void> stop(boolean complete) {
        return CompletableFuture.completedFuture(null);
    }

    Sequence head();

    /**
     * Unless an implementation overrides it, reading starts at sequence 0.
     */
    default Sequence tail() {
        return RegularSequence.seq(0);
    }


    default CompletableFuture<Sequence> appendEvent(Transaction events) {
        // Delegates with a null condition, so the implementation receives no consistency
        // condition.
        return appendEvent(events, null);

    }

    CompletableFuture<Sequence> appendEvent(Transaction events, ConsistencyCondition condition);

    default EventSubscription stream(EventSubscriber subscriber) {
        return stream(subscriber, tail());
    }

    default EventSubscription stream(EventSubscriber subscriber, Sequence from) {
        // Streams without criteria, passed on as an empty set.
        return stream(subscriber, from, Set.of());
    }


    EventSubscription stream(EventSubscriber subscriber, Sequence from, Set<Criterion> criteria);

    default EventSubscription events(EventSubscriber subscriber, Sequence from, Sequence to) {
        return events(subscriber, Set.of(), from, to);
    }

    default EventSubscription events(EventSubscriber subscriber, Set<Criterion> criteria) {
        return events(subscriber, criteria, tail());
    }

    default EventSubscription events(EventSubscriber subscriber, Set<Criterion> criteria, Sequence from) {
        // Uses Sequence.maxValue() as the end of the range.
        return events(subscriber, criteria, from, Sequence.maxValue());
    }



    EventSubscription events(EventSubscriber subscriber, Set<Criterion> criteria, Sequence from, Sequence to);

    void setHead(Sequence head);

    /**
     * Adds labels to, or removes them from, the stored event at the given sequence.
     */
    CompletableFuture<Void> applyLabelActions(Sequence sequence, List<LabelAction> labelActions);

    Labels labelsFor(Sequence sequence);

    /**
     * The label actions applied to the stored event at the given sequence, in order, removals included.
     */
    List<LabelAction> labelHistoryFor(Sequence sequence);

    long size();
}
