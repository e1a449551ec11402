/*
 * Repository contract to find command handlers by id and delete them singly or all at once for an
 * endpoint.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.Optional;
import java.util.UUID;

/**
 * Admin configuration of command handlers.
 */
public interface AdminCommandHandlers {

    void deleteAllByEndpointId(UUID uuid);

    void delete(AdminCommandHandler handler);

    Optional<AdminCommandHandler> findById(UUID uuid);
}
