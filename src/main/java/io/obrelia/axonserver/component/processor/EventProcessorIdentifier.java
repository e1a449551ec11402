/*
 * Identifies a processor by name, context and token store; record equality compares all three.
 */
package io.obrelia.axonserver.component.processor;

import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessorId;
import io.obrelia.axonserver.component.processor.balancing.TrackingEventProcessor;

/**
 * Identifies an event processor: its name, context and token store.
 */
public record EventProcessorIdentifier(String name, String context, String tokenStoreIdentifier)
        implements EventProcessorId {

    /**
     * Copies the three values from a tracking processor.
     */
    public EventProcessorIdentifier(TrackingEventProcessor processor) {
        this(processor.name(), processor.context(), processor.tokenStoreIdentifier());
    }
}
