/*
 * Subscribers register with a set of criteria and a start and stop sequence and receive updates as
 * sequenced events through onNext, then onComplete or onError. Updates come in two kinds, each at
 * a sequence: a single labeled event, or a list of label actions.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import io.obrelia.axonserver.eventstore.api.Criterion;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.disruptor.Subscription;

import java.util.List;
import java.util.Set;

/**
 * Committed events and label changes, published by the commit stage and delivered to live subscribers.
 */
public interface LiveUpdates {

    /**
     * The returned Subscription is the caller's handle on this one subscriber.
     */
    Subscription subscribe(Set<Criterion> criteria, Sequence startSequence, Sequence stopSequence,
                           UpdateSubscriber subscriber);

    void publish(EventUpdate update);

    void publish(LabelUpdate labelUpdate);

    interface EventUpdate {

        Sequence sequence();

        LabeledEvent labeledEvent();

        /**
         * Plain value forms of the two update kinds, for publishers that have nothing more to
         * carry.
         */
        record SimpleEventUpdate(Sequence sequence, LabeledEvent labeledEvent) implements EventUpdate {

        }
    }

    interface LabelUpdate {

        Sequence sequence();

        List<LabelAction> labels();

        record SimpleLabelUpdate(Sequence sequence, List<LabelAction> labels) implements LabelUpdate {

        }
    }

    interface UpdateSubscriber {

        String name();

        void onNext(SequencedEvent event);

        void onError(Throwable error);

        void onComplete();

        /**
         * The requested start lies before what is still held in memory: read from storage up to here first.
         */
        void onRejection(Sequence firstAvailable);
    }
}
