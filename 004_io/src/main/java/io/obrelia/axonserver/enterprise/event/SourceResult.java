package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;

/**
 * What a source of events emits: the events that match, then the end of the source with the consistency marker, the
 * sequence up to which the source was read.
 */
public sealed interface SourceResult {

    record SourcedEvent(SequencedEvent event) implements SourceResult {
    }

    record EndOfSource(Sequence consistencyMarker) implements SourceResult {

        public Sequence sequence() {
            return consistencyMarker;
        }
    }
}
