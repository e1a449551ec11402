/*
 * Contract for a segment's index from a long sequence to an int position: add builds it, seal
 * fixes it, and initFromDisk reloads it.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment.pos_index;

import java.io.IOException;
import java.util.Optional;

public interface PositionIndex {

    void add(long sequence, int position);

    void initEmpty();

    void initFromDisk() throws MappedPositionIndex.IndexStateException;

    Optional<Integer> find(long sequence);

    void seal();

    void release();

    long indexHead();

    void dropAfter(long afterSequence);

    boolean isSealed();

    void delete() throws IOException;
}
