/*
 * Replays stored events that match a criteria set, from a start position up to the lesser of the
 * requested end and the current readable head. The sequence provider yields matching positions.
 * Each position is looked up in the storage engine and passed on as an event to the caller's
 * subscriber. On completion the subscriber receives the end position that was used.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import io.obrelia.axonserver.eventstore.api.Criterion;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.disruptor.consistency.head.ReadableHead;

import java.util.Set;

public class ColdEventSource {

    private final SequenceProvider sequenceProvider;
    private final ReadableHead head;
    final EventStorageEngine storageEngine;

    public ColdEventSource(SequenceProvider sequenceProvider, ReadableHead head, EventStorageEngine storageEngine) {
        this.sequenceProvider = sequenceProvider;
        this.head = head;
        this.storageEngine = storageEngine;
    }


    public Subscription subscribe(Set<Criterion> criteria, Sequence start, Sequence requested, Subscriber subscriber) {
        // The head is read once, at subscribe time, so events appended later are not part of this
        // replay.
        Sequence end = Sequence.min(requested, head.value());
        return sequenceProvider.positions(start, end, criteria, new io.obrelia.axonserver.eventstore.disruptor.Subscriber<Sequence>() {
            @Override
            public void onComplete() {
                subscriber.onComplete(end);
            }

            @Override
            public void onError(Throwable cause) {
                subscriber.onError(cause);
            }

            @Override
            public void onNext(Sequence sequence) {
                SequencedEvent event = storageEngine.sequencedEvent(sequence);
                subscriber.onNext(event);
            }
        });

    }

    /**
     * Receives each replayed event, an error, or the final position the replay was bounded by.
     */
    public interface Subscriber {
        void onNext(SequencedEvent result);
        void onError(Throwable cause);
        void onComplete(Sequence sequence);
    }


}
