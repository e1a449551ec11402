/*
 * Creates the position index for one segment from its base offset.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment.pos_index;

interface PositionIndexManager {

    PositionIndex createPositionIndex(long baseOffset, int segment);

}
