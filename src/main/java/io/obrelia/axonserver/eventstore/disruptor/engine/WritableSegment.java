/*
 * Extends Segment with writing event batches, checking space for a batch, verification, deletion
 * and closing.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine;

import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.DataConsistencyException;

import java.util.List;

public interface WritableSegment extends Segment, AutoCloseable {

    void verify();

    void delete();

    void write(long timestamp, List<Event> payload) throws DataConsistencyException;

    /**
     * Redeclared without throws Exception, so try-with-resources on a WritableSegment needs no
     * checked-exception handling.
     */
    @Override
    void close();

    boolean hasEnoughSpace(long base, List<Event> payload) throws DataConsistencyException;

}
