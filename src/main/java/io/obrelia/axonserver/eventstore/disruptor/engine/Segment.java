/*
 * Gives the first global sequence a segment holds and its head.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine;

public interface Segment {
    long firstGlobalSequence();

    long headOfSegment();
}
