/*
 * Immutable carrier of one committed event for live subscribers: its sequence plus the event and
 * its label actions. The commit handler builds one of these for each appended event.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.Sequence;

import java.util.List;

class CommittedEventUpdate implements LiveUpdates.EventUpdate {

    final Event event;
    final List<LabelAction> labels;
    private final Sequence sequence;

    @Override
    public Sequence sequence() {
        return sequence;
    }

    @Override
    public LabeledEvent labeledEvent() {
        // Each call creates a fresh view, but the view returns the same stored event and label
        // list rather than copies.
        return new LabeledEvent() {
            @Override
            public List<LabelAction> labels() {
                return labels;
            }

            @Override
            public Event event() {
                return event;
            }
        };
    }

    CommittedEventUpdate(Sequence sequence, Event event, List<LabelAction> labels) {
        this.sequence = sequence;
        this.event = event;
        this.labels = labels;
    }
}
