/*
 * Models the items of a sourcing result as two records. Because the interface is sealed, a switch
 * over them can be exhaustive.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;

/**
 * What sourcing emits: the matching events, then one end marker that carries the consistency marker for a
 * following append.
 */
public sealed interface SourceResult {

    record SourcedEvent(SequencedEvent event) implements SourceResult {
    }

    record EndOfSource(Sequence consistencyMarker) implements SourceResult {

        /**
         * Returns the consistency marker under another name.
         */
        public Sequence sequence() {
            return consistencyMarker;
        }
    }
}
