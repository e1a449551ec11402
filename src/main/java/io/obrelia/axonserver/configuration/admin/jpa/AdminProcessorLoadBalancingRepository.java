/*
 * Package-private repository of load-balancing entities keyed by TrackingEventProcessorJpa; the
 * interface-level @Transactional makes each method run in a transaction.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.common.EventProcessor;
import io.obrelia.axonserver.configuration.common.jpa.TrackingEventProcessorJpa;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * Repository for load balancing strategies applied to processors.
 */
@Transactional
interface AdminProcessorLoadBalancingRepository extends
        JpaRepository<AdminProcessorLoadBalancingJpa, TrackingEventProcessorJpa> {


    /**
     * JPQL walks from the entity into its processor key to filter by context.
     */
    @Query("select p from AdminProcessorLoadBalancingJpa p where p.processor.context = ?1")
    List<EventProcessor> findByContext(String context);

    /**
     * Derived query on the strategy property; the results are typed as EventProcessor.
     */
    List<EventProcessor> findByStrategy(String strategy);
}
