/*
 * Spring Data repository for event handler entities; the ByEndpointId methods are derived queries
 * that follow the endpoint association to its id.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Repository to persist event handlers.
 */
public interface EventHandlerRepository extends JpaRepository<EventHandlerJpa, UUID> {

    List<EventHandlerJpa> findAllByEndpointId(UUID endpointId);

    void deleteAllByEndpointId(UUID endpointId);

}
