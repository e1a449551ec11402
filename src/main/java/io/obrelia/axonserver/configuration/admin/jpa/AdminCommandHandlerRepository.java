/*
 * Spring Data repository of command handler rows keyed by UUID, deletable per endpoint.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AdminCommandHandlerRepository extends JpaRepository<AdminCommandHandlerJpa, UUID> {

    void deleteAllByEndpointId(UUID endpointId);
}
