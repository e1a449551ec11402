package io.obrelia.axonserver.component.processor;

import org.springframework.stereotype.Component;

/**
 * Publishes the instructions for the clients' event processors, which the event processor admin service is given.
 * No route sends an instruction through it yet: the instructions go out as
 * {@link io.obrelia.axonserver.applicationevents.EventProcessorEvents} (load balancing, other nodes).
 */
@Component
public class ProcessorEventPublisher {
}
