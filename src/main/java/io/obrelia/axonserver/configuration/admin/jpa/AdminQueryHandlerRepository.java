/*
 * Spring Data repository of query handler entities keyed by UUID, with a bulk delete by endpoint
 * id.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AdminQueryHandlerRepository extends JpaRepository<AdminQueryHandlerJpa, UUID> {

    void deleteAllByEndpointId(UUID endpointId);
}
