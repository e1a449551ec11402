/*
 * Describes a readable segment: it returns single events by global sequence or walks transactions
 * from a given sequence through an iterator, and callers close it when done.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine;

import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.DataConsistencyException;

import java.util.List;

public interface ReadableSegment extends Segment, AutoCloseable {

    boolean sealed();

    TransactionIterator transactionIterator(long globalSequence) throws DataConsistencyException;

    Event read(long globalSequence);

    void verify();

    /**
     * next returns the events of one transaction as a list; hasNext tells whether this segment
     * holds another one.
     */
    interface TransactionIterator {

        List<SequencedEvent> next() throws DataConsistencyException;

        boolean hasNext();
    }

    @Override
    void close();
}
