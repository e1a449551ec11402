/*
 * Spring Data JPA repository for load-balancing entities, keyed by the tracking processor entity
 * itself and transactional as a whole. It deletes every entry of one context through the
 * processor.context path. Its JPQL queries return the entries for one context or for a list of
 * contexts, typed as EventProcessor.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.common.EventProcessor;
import io.obrelia.axonserver.configuration.common.jpa.TrackingEventProcessorJpa;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

@Transactional
interface ReplicationGroupProcessorLoadBalancingRepository extends JpaRepository<ReplicationGroupProcessorLoadBalancingJpa, TrackingEventProcessorJpa> {


    void deleteAllByProcessorContext(String context);

    @Query("select p from ReplicationGroupProcessorLoadBalancingJpa p where p.processor.context = ?1")
    List<EventProcessor> findByContext(String context);

    @Query("select p from ReplicationGroupProcessorLoadBalancingJpa p where p.processor.context in ?1")
    List<EventProcessor> findByContexts(List<String> contexts);
}
