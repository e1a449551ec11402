package io.obrelia.axonserver.component.processor.balancing;

import jakarta.persistence.Embeddable;

/**
 * A tracking event processor in a context, the key of its load-balancing strategy.
 */
@Embeddable
public record TrackingEventProcessor(String name, String context, String tokenStoreIdentifier) implements
        io.obrelia.axonserver.configuration.common.TrackingEventProcessor {

}
