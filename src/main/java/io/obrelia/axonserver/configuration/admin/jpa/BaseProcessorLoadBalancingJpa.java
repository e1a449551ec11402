/*
 * Holds a load-balancing strategy name for one tracking event processor, with the embedded
 * processor as the primary key, so subclasses mapped to concrete tables store at most one strategy
 * per processor.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.common.EventProcessor;
import io.obrelia.axonserver.configuration.common.TrackingEventProcessor;
import io.obrelia.axonserver.configuration.common.jpa.TrackingEventProcessorJpa;

import jakarta.persistence.Embedded;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

/**
 * Base implementation of {@link EventProcessor} that can be extended with implementation details when
 * storage technology is known.
 */
@MappedSuperclass
public abstract class BaseProcessorLoadBalancingJpa implements EventProcessor {

    private String strategy;
    /**
     * The embedded processor value is the identity, so two rows for the same processor cannot
     * coexist.
     */
    @Id
    @Embedded
    private TrackingEventProcessorJpa processor;

    protected BaseProcessorLoadBalancingJpa(TrackingEventProcessorJpa processorJpa, String strategyName) {
        this.processor = processorJpa;
        this.strategy = strategyName;
    }

    @Override
    public String strategy() {
        return strategy;
    }

    @Override
    public TrackingEventProcessor processor() {
        return processor;
    }

    /**
     * JPA needs this no-argument constructor to create instances when loading rows.
     */
    protected BaseProcessorLoadBalancingJpa() {
    }

}
