/*
 * Entity for adm_processor_load_balancing that takes its processor key and strategy mapping from
 * BaseProcessorLoadBalancingJpa. The protected constructor serves JPA, and the package-private one
 * is what AdminEventProcessorsJpa uses.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.common.jpa.TrackingEventProcessorJpa;

import jakarta.persistence.Entity;
import jakarta.persistence.Table;

/**
 * Represents the processor load balancing strategy in the admin context.
 */
@Entity
@Table(name = "adm_processor_load_balancing")
public class AdminProcessorLoadBalancingJpa extends BaseProcessorLoadBalancingJpa {

    protected AdminProcessorLoadBalancingJpa(){}

    AdminProcessorLoadBalancingJpa(TrackingEventProcessorJpa processor, String strategy) {
        super(processor, strategy);
    }
}
