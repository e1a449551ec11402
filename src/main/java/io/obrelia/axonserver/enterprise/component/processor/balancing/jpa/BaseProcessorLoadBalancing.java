/*
 * Holds the mapping shared by the per-table load-balancing entities: the processor as embedded
 * primary key and the strategy name. Both are exposed through the EventProcessor accessors.
 */
package io.obrelia.axonserver.enterprise.component.processor.balancing.jpa;

import io.obrelia.axonserver.component.processor.balancing.TrackingEventProcessor;
import io.obrelia.axonserver.configuration.common.EventProcessor;

import jakarta.persistence.EmbeddedId;
import jakarta.persistence.MappedSuperclass;

/**
 * The load-balancing strategy of a tracking processor in a context, keyed by the processor.
 */
@MappedSuperclass
public abstract class BaseProcessorLoadBalancing implements EventProcessor {

    /**
     * The processor is the whole primary key, so each table holds at most one strategy per
     * processor.
     */
    @EmbeddedId
    private TrackingEventProcessor processor;

    private String strategy;

    /**
     * Used by JPA, which fills the fields by reflection after construction.
     */
    protected BaseProcessorLoadBalancing() {
    }

    protected BaseProcessorLoadBalancing(TrackingEventProcessor processor, String strategy) {
        this.processor = processor;
        this.strategy = strategy;
    }

    @Override
    public TrackingEventProcessor processor() {
        return processor;
    }

    @Override
    public String strategy() {
        return strategy;
    }
}
