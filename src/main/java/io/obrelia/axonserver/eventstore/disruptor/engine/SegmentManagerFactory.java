/*
 * Single-method factory interface for producing SegmentManager instances.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine;

public interface SegmentManagerFactory {

    SegmentManager createSegmentManager();

}
