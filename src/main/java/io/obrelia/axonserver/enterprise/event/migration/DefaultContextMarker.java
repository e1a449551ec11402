package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.applicationevents.ContextEvents;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Default Spring Application Event based context marker, which marks a context as read-only
 * by publishing an event to the Spring ApplicationEventPublisher.
 */
@Component
public class DefaultContextMarker implements ContextMarker {

    private final ApplicationEventPublisher publisher;

    public DefaultContextMarker(ApplicationEventPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public void markContextAsReadOnly(String context) {
        publisher.publishEvent(new ContextEvents.ContextSetToReadOnly(context));
    }

    @Override
    public void unmarkContextAsReadOnly(String context) {
        publisher.publishEvent(new ContextEvents.ContextSetToWriteable(context));
    }
}
