/*
 * Spring Data repository for endpoint entities keyed by UUID, whose queries are derived from
 * method names for lookup by context, and by context plus name.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Spring JPA repository for {@link AdminEndpointJpa}.
 *
 */
public interface AdminEndpointRepository extends JpaRepository<AdminEndpointJpa, UUID> {

    List<AdminEndpointJpa> findAllByContext(String context);

    Optional<AdminEndpointJpa> findByContextAndName(String context, String name);
}
