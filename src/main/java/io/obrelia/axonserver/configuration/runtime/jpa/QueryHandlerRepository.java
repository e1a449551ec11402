/*
 * Spring Data repository for query handler entities; the ByEndpointId methods are derived queries
 * that follow the endpoint association to its id.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Repository to persist query handlers.
 */
public interface QueryHandlerRepository extends JpaRepository<QueryHandlerJpa, UUID> {

    List<QueryHandlerJpa> findAllByEndpointId(UUID endpointId);

    void deleteAllByEndpointId(UUID endpointId);

}
