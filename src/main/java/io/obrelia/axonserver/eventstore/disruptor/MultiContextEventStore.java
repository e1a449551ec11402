/*
 * Declares an event store API keyed by context name. It covers subscribing to a whole stream or to
 * criteria-filtered events from a start sequence, reading a context's head and tail, appending a
 * transaction with an optional consistency condition, and setting the head. The default methods
 * fill in missing arguments and hand everything to the fully specified abstract overloads.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import io.obrelia.axonserver.eventstore.api.ConsistencyCondition;
import io.obrelia.axonserver.eventstore.api.Criterion;
import io.obrelia.axonserver.eventstore.api.EventSubscriber;
import io.obrelia.axonserver.eventstore.api.EventSubscription;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.Transaction;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

interface MultiContextEventStore {

    default EventSubscription stream(String context, EventSubscriber subscriber) {
        // With no start position, the stream begins at tail(context), which is sequence 0 unless
        // an implementation overrides tail.
        return stream(context, subscriber, tail(context));
    }

    EventSubscription stream(String context, EventSubscriber subscriber, Sequence startPosition);

    default EventSubscription events(String context, EventSubscriber subscriber, Set<Criterion> criteria) {
        return events(context, subscriber, criteria, tail(context));
    }

    default EventSubscription events(String context, EventSubscriber subscriber, Set<Criterion> criteria,
                                     Sequence startSequence) {
        // With no end given, Sequence.maxValue() is passed as the end sequence.
        return events(context, subscriber, criteria, startSequence, Sequence.maxValue());
    }

    default EventSubscription events(String context, EventSubscriber subscriber, Sequence startSequence, Sequence endSequence) {
        // With no criteria argument, an immutable empty set is passed rather than null.
        return events(context, subscriber, Set.of(), startSequence, endSequence);
    }

    EventSubscription events(String context, EventSubscriber subscriber, Set<Criterion> criteria,
                             Sequence startSequence, Sequence endSequence);

    default Sequence tail(String context) {
        // Default used by both stream and events when no start is given: every context's tail is
        // sequence 0.
        return RegularSequence.seq(0L);
    }

    Sequence head(String context);

    default CompletableFuture<Sequence> appendEvent(String context, Transaction transaction) {
        // A null condition is passed when none is given, so the three-argument overload must
        // accept null.
        return appendEvent(context, transaction, null);
    }

    CompletableFuture<Sequence> appendEvent(String context, Transaction transaction,
                                             ConsistencyCondition condition);

    void setHead(String context, Sequence sequence);

}
