package io.obrelia.axonserver.eventstore.api;

import java.util.Set;

public interface LabeledEvent {

    Set<Label> labels();

    Event event();

    /**
     * Set lookups rely on Label equals and hashCode, which SimpleLabel bases on content.
     */
    record SimpleLabeledEvent(Event event, Set<Label> labels) implements LabeledEvent {}
}
