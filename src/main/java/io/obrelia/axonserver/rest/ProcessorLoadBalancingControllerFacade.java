/*
 * Declares storing one processor's load balancing setting and listing the settings of one context.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.configuration.common.EventProcessor;

import java.util.List;

/**
 * Stores the load balancing strategies of event processors and lists those of a context.
 */
public interface ProcessorLoadBalancingControllerFacade {

    void save(EventProcessor eventProcessor);

    List<EventProcessor> findByContext(String context);
}
