/*
 * Spring Data JPA repository for processor load-balancing entities, keyed by
 * TrackingEventProcessor. Its queries and its derived delete select entities by the context of
 * their processor.
 */
package io.obrelia.axonserver.enterprise.component.processor.balancing.stategy;

import io.obrelia.axonserver.component.processor.balancing.TrackingEventProcessor;
import io.obrelia.axonserver.enterprise.component.processor.balancing.jpa.ReplicationGroupProcessorLoadBalancing;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("replicationGroupProcessorLoadBalancingStrategyRepository")
@Transactional
public interface ReplicationGroupProcessorLoadBalancingRepository extends
                                                                  JpaRepository<ReplicationGroupProcessorLoadBalancing, TrackingEventProcessor> {

    /**
     * ?1 binds the single argument and matches entities whose processor.context equals it exactly.
     */
    @Query("select p from ReplicationGroupProcessorLoadBalancing p where p.processor.context = ?1")
    List<ReplicationGroupProcessorLoadBalancing> findByContext(String context);

    /**
     * Derived delete: the method name resolves to the property path processor.context.
     */
    void deleteAllByProcessorContext(String context);

    /**
     * The IN clause matches entities whose processor context is any member of the list.
     */
    @Query("select p from ReplicationGroupProcessorLoadBalancing p where p.processor.context in ?1")
    List<ReplicationGroupProcessorLoadBalancing> findByContexts(List<String> contexts);
}
