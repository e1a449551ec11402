package io.obrelia.axonserver.component.processor.balancing;

import jakarta.persistence.Embeddable;

import java.io.Serializable;

/**
 * A tracking event processor in a context, the key of its load-balancing strategy.
 */
@Embeddable
public record TrackingEventProcessor(String name, String context, String tokenStoreIdentifier) implements Serializable {

}
