package io.obrelia.axonserver.eventstore.api;

import java.util.List;

public interface LabeledEvent {

    List<LabelAction> labels();

    Event event();

    default LabeledEvent withLabels(List<LabelAction> labels) {
        return new SimpleLabeledEvent(event(), labels);
    }

    /**
     * Lookups rely on Label equals and hashCode, which SimpleLabelAction bases on content.
     */
    record SimpleLabeledEvent(Event event, List<LabelAction> labels) implements LabeledEvent {}
}
