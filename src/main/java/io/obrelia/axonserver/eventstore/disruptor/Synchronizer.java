/*
 * Single sync action; StreamSubscription skips live events that implement this type.
 */
package io.obrelia.axonserver.eventstore.disruptor;

@FunctionalInterface
public interface Synchronizer {

    void sync();
}
