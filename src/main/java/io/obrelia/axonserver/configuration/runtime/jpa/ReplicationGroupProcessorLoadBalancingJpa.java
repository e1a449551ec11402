/*
 * JPA entity recording an event processor's load-balancing strategy in table
 * rg_processor_load_balancing. It declares no fields of its own, so all state and mapping come
 * from BaseProcessorLoadBalancingJpa. The protected no-argument constructor is there for JPA.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.admin.jpa.BaseProcessorLoadBalancingJpa;
import io.obrelia.axonserver.configuration.common.jpa.TrackingEventProcessorJpa;

import jakarta.persistence.Entity;
import jakarta.persistence.Table;

@Entity
@Table(name = "rg_processor_load_balancing")
public class ReplicationGroupProcessorLoadBalancingJpa extends BaseProcessorLoadBalancingJpa {

    protected ReplicationGroupProcessorLoadBalancingJpa() {
    }

    ReplicationGroupProcessorLoadBalancingJpa(TrackingEventProcessorJpa processor, String strategy) {
        super(processor, strategy);
    }
}
