/*
 * A thin wrapper that hands any object to Spring's ApplicationEventPublisher. Objects that are not
 * ApplicationEvents are wrapped by Spring as payload events, and listeners for their type receive
 * them.
 */
package io.obrelia.axonserver.applicationevents;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Publishes the server's application events.
 */
@Component
public class AxonServerEventPublisher {

    private final ApplicationEventPublisher applicationEventPublisher;

    public AxonServerEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
        this.applicationEventPublisher = applicationEventPublisher;
    }

    public void publishEvent(Object event) {
        applicationEventPublisher.publishEvent(event);
    }
}
