/*
 * Spring Data JPA repository for admin-level load-balancing records, keyed by their
 * TrackingEventProcessor; the interface-level @Transactional covers its methods, and the bean is
 * registered under an explicit name.
 */
package io.obrelia.axonserver.enterprise.component.processor.balancing.stategy;

import io.obrelia.axonserver.component.processor.balancing.TrackingEventProcessor;
import io.obrelia.axonserver.enterprise.component.processor.balancing.jpa.AdminProcessorLoadBalancing;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("adminProcessorLoadBalancingStrategyRepository")
@Transactional
public interface AdminProcessorLoadBalancingRepository extends
                                                       JpaRepository<AdminProcessorLoadBalancing, TrackingEventProcessor> {

    /**
     * Filters on the nested processor's context through a JPQL path, binding the single argument
     * to positional parameter ?1.
     */
    @Query("select p from AdminProcessorLoadBalancing p where p.processor.context = ?1")
    List<AdminProcessorLoadBalancing> findByContext(String context);

    /**
     * Query derived by Spring Data from the method name, matching the strategy property exactly.
     */
    List<AdminProcessorLoadBalancing> findByStrategy(String strategy);
}
