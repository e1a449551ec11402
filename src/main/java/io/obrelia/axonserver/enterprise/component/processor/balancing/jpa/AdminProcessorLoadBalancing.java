/*
 * Maps a processor's load-balancing strategy to the admin table. The key and strategy columns come
 * from the base class.
 */
package io.obrelia.axonserver.enterprise.component.processor.balancing.jpa;

import io.obrelia.axonserver.component.processor.balancing.TrackingEventProcessor;

import jakarta.persistence.Entity;
import jakarta.persistence.Table;

/**
 * The load-balancing strategy of a processor, as stored in the adm_processor_load_balancing table.
 */
@Entity
@Table(name = "adm_processor_load_balancing")
public class AdminProcessorLoadBalancing extends BaseProcessorLoadBalancing {

    /**
     * JPA needs a no-argument constructor to build entities read from the database, and protected
     * keeps it out of normal use.
     */
    protected AdminProcessorLoadBalancing() {
    }

    public AdminProcessorLoadBalancing(TrackingEventProcessor processor, String strategy) {
        super(processor, strategy);
    }
}
