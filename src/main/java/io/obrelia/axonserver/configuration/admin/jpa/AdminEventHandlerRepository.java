/*
 * Spring Data repository of event handler entities keyed by UUID, with a derived bulk delete by
 * endpoint id.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AdminEventHandlerRepository extends JpaRepository<AdminEventHandlerJpa, UUID> {

    void deleteAllByEndpointId(UUID endpointId);
}
