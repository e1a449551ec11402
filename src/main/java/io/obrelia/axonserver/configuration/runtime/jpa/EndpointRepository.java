/*
 * Spring Data repository for endpoint entities keyed by UUID, with a derived query on the context
 * field.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Repository to persist endpoints.
 */
public interface EndpointRepository extends JpaRepository<EndpointJpa, UUID> {

    List<EndpointJpa> findAllByContext(String context);

}
