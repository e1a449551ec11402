/*
 * Pairs an event with its position in the store; the record keeps both as given.
 */
package io.obrelia.axonserver.eventstore.api;

public interface SequencedEvent {
    Sequence sequence();
    Event event();

    record SimpleSequencedEvent(Sequence sequence,
                                Event event) implements SequencedEvent {
    }
}
