/*
 * Spring Data JPA repository for application entities keyed by a Long id. Its derived finders
 * return the rows through the Application interface, filtered by token prefix, context, a list of
 * contexts, or context plus name.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.Application;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

interface ReplicationGroupApplicationRepository extends JpaRepository<ReplicationGroupApplicationJpa, Long> {
    List<Application> findAllByTokenPrefix(String tokenPrefix);
    List<Application> findAllByContext(String context);

    Optional<Application> findByContextAndName(String context, String name);

    List<Application> findAllByContextIn(List<String> context);
}
