package io.obrelia.axonserver.eventstore.disruptor.consistency;

import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.Subscriber;
import io.obrelia.axonserver.eventstore.disruptor.Subscription;

/**
 *
 * Subscribe to sequences in a range (to included). It provides all sequences for a label.
 *
 */
public interface SequencesPerLabelProvider {


    /**
     * Provides the label occurrences in a range.
     * @param from start
     * @param to final (to included)
     * @param label the targeted label
     * @param subscriber the subscriber
     * @return The subscription
     */
    Subscription sequences(Sequence from, Sequence to,
                           Label label,
                           Subscriber<Sequence> subscriber);
}
