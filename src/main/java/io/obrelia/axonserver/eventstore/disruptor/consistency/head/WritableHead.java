/*
 * Write side of a head store; close has an empty default, so an implementation without resources
 * need not override it.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.head;

import io.obrelia.axonserver.eventstore.api.Sequence;

public interface WritableHead {
    void write(Sequence sequence);

    default void close(boolean keepData) {

    }
}
