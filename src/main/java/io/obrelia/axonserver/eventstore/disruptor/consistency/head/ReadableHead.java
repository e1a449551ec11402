/*
 * Reads the current head and registers consumers that receive a Sequence whenever the head moves.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.head;

import io.obrelia.axonserver.eventstore.api.Sequence;

import java.util.function.Consumer;

/**
 * The head of an event store: the sequence that the next committed event gets.
 */
public interface ReadableHead {

    Sequence value();

    void onHeadMove(Consumer<Sequence> consumer);
}
