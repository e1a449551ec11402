/*
 * Declares a cursor over sequences, marked not thread-safe, that steps with next, jumps with
 * seekTo and reports isValid and current; its Factory builds one from a start, an end and a
 * filtering label.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.Sequence;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public interface SeekableSequenceIterator extends AutoCloseable {

    void next();

    boolean seekTo(Sequence sequence);

    @Override
    void close();

    boolean isValid();

    Sequence current();

    @FunctionalInterface
    interface Factory {

        SeekableSequenceIterator create(Sequence start, Sequence end, Label filteringLabel);
    }

}
