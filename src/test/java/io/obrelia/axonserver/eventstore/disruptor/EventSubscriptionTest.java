/*
 * Buffers live updates at sequences 0 and 2, leaving sequence 1 missing. It then requests ten
 * events from a subscription given sequences 0 and 10, and checks that the subscriber gets one
 * rejection with sequence 0 as first available. It also checks that the subscription hands itself
 * to the close callback once.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LiveUpdates;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Delivery of buffered live updates to a subscription.
 */
class EventSubscriptionTest {

    @Test
    void subscriptionRejectedOnAGapIsClosed() {
        ConcurrentSkipListMap<Sequence, LiveUpdates.EventUpdate> buffered = new ConcurrentSkipListMap<>();
        // Sequence 1 is never added, so the buffer jumps from 0 to 2.
        for (long seq : new long[]{0, 2}) {
            buffered.put(RegularSequence.seq(seq), new LiveUpdates.EventUpdate.SimpleEventUpdate(
                    RegularSequence.seq(seq), new LabeledEvent.SimpleLabeledEvent(null, List.of())));
        }
        List<Sequence> rejections = new ArrayList<>();
        List<EventSubscription> closed = new ArrayList<>();
        // closed::add is the close callback. The subscriber below ignores events, errors and
        // completion and only records the sequence passed with each rejection.
        EventSubscription subscription = new EventSubscription("default", buffered, closed::add, null, Set.of(),
                                                               RegularSequence.seq(0), RegularSequence.seq(10),
                                                               new LiveUpdates.UpdateSubscriber() {
            public String name() {
                return "live";
            }

            public void onNext(SequencedEvent event) {
            }

            public void onError(Throwable error) {
            }

            public void onComplete() {
            }

            public void onRejection(Sequence firstAvailable) {
                rejections.add(firstAvailable);
            }
        });
        // Requesting ten events drives delivery from the buffer, which is when the gap produces
        // the rejection and the close.
        subscription.request(10);
        assertEquals(List.of(RegularSequence.seq(0)), rejections);
        assertEquals(List.of(subscription), closed);
    }
}
