/*
 * Keeps events in a sorted map keyed by global sequence, so the lowest key is the tail and the
 * highest key plus one is the head. appendFrom writes consecutive keys after checking for gaps and
 * conflicting identifiers, advanceTailTo discards keys below a given sequence, and the read
 * methods look events up by key. Nothing is persisted; drop just clears the map.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine;

import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.api.TransactionSubscriber;
import io.obrelia.axonserver.eventstore.api.TransactionSubscription;
import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.EventStorageEngine;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.TransactionCodec;

import java.util.List;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

public class InMemoryEventStorageEngine implements EventStorageEngine {

    /**
     * Sorted so that firstKey and lastKey give tail and head; advanceTailTo replaces the whole map
     * rather than trimming it.
     */
    private NavigableMap<Long,Event> events = new TreeMap<>();

    @Override
    public SequencedEventSubscription sequencedEvents(SequencedEventConsumer consumer) {
        return sequences -> {
            // Events go out in the order given; at the first sequence without an event it reports
            // onError and stops, and events already passed to onNext stay delivered.
            for (Sequence sequence : sequences) {
                Event event = events.get(sequence.value());
                if( event != null) {
                    consumer.onNext(new SequencedEvent.SimpleSequencedEvent(sequence, event));
                } else {
                    consumer.onError(new IllegalArgumentException("No event for sequence " + sequence.value()));
                    break;
                }
            }
        };
    }

    @Override
    public CompletableFuture<Void> drop() {
        events.clear();
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public CompletableFuture<Void> advanceTailTo(Sequence sequence) {
        // Moving the tail backwards is rejected; a sequence equal to the current tail keeps every
        // event.
        if( sequence.value() < tail().value()) {
            throw new IllegalArgumentException(ContextName.F(""));
        }
        NavigableMap<Long,Event> newEvents = new TreeMap<>();
        // tailMap with inclusive true keeps the entry at the sequence itself: with keys 0..9,
        // advanceTailTo(4) leaves 4..9 and tail() becomes 4. A sequence beyond the last key
        // empties the map, so tail() and head() fall back to 0.
        newEvents.putAll(events.tailMap(sequence.value(), true));
        events = newEvents;
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void updateImmutabilityMarker(Sequence sequence) {

    }

    @Override
    public CompletableFuture<Void> stop() {
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public TransactionSubscription transactions(TransactionSubscriber subscriber, Sequence sequence, Sequence localOrigin) {
        return null;
    }

    @Override
    public Sequence tail() {
        // An empty store reports 0 for both tail and head.
        if( events.isEmpty()) return RegularSequence.seq(0);

        return RegularSequence.seq(events.firstKey());
    }

    @Override
    public Sequence head() {
        if( events.isEmpty()) return RegularSequence.seq(0);
        // Head is one past the last stored key: keys 0..4 give head 5.
        return RegularSequence.seq(events.lastKey()+1);
    }

    @Override
    public long size() {
        return 0;
    }

    @Override
    public void appendFrom(Sequence startSequence, List<Event> events) {
        if( events == null || events.isEmpty() || startSequence == null) throw new IllegalArgumentException(TransactionCodec.F(""));
        long sequence = startSequence.value();
        if( startSequence.value() < 0) throw new IllegalArgumentException("Event store needs to start at 0 instead of " + startSequence.value());
        // A non-empty store accepts only starts at or below head, so no gap appears: with head 5,
        // start 5 appends and start 6 fails. An empty store accepts any non-negative start, e.g.
        // 10 gives tail 10 and head 11.
        if( ! isEmpty() && head().value() < startSequence.value()) throw new IllegalArgumentException(ContextName.F(""));
        for( Event e : events) {
            Event check = this.events.get(sequence);
            // Overlapping an existing sequence is allowed only with the same identifier, and then
            // the stored event is replaced. A mismatch throws midway, leaving events written
            // before it in place.
            if( check != null && ! Objects.equals(check.identifier(), e.identifier())) {
                throw new IllegalArgumentException(TransactionCodec.F(""));
            }
            this.events.put(sequence, e);
            sequence++;
        }
    }

    private boolean isEmpty() {
        return events.isEmpty();
    }

    @Override
    public SequencedEvent sequencedEvent(Sequence sequence) {
        Event event = events.get(sequence.value());
        if( event == null) throw new IllegalArgumentException("No event found for sequence " + sequence.value());
        return new SequencedEvent.SimpleSequencedEvent(sequence, event);
    }
}
