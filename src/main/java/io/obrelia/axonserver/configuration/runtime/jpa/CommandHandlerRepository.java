/*
 * Spring Data repository for command handlers keyed by UUID. Its derived queries match on the id
 * of the linked endpoint, reached through the endpoint property.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CommandHandlerRepository extends JpaRepository<CommandHandlerJpa, UUID> {

    void deleteAllByEndpointId(UUID id);

    List<CommandHandlerJpa> findAllByEndpointId(UUID id);
}
