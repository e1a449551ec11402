package io.obrelia.axonserver.enterprise.event.replication;

import io.obrelia.axonserver.eventstore.api.Sequence;

/**
 * A label update as stored in the label updates store: its own sequence, the sequence of the event it labels and
 * the index of the label action within that event.
 */
public record SequencedLabelUpdate(long updateSequence, Sequence eventSequence, long index) {
}
