/*
 * Declares a source of sequence positions between start and end for the given criteria, pushed to
 * a Subscriber and controlled through the returned Subscription.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import io.obrelia.axonserver.eventstore.api.Criterion;
import io.obrelia.axonserver.eventstore.api.Sequence;

import java.util.Set;

public interface SequenceProvider {
    Subscription positions(Sequence start, Sequence end, Set<Criterion> criteria, Subscriber<Sequence> subscriber);
}
