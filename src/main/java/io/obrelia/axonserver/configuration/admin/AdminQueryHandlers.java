/*
 * Repository contract to find query handlers by id and delete them singly or all at once for one
 * endpoint.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.Optional;
import java.util.UUID;

/**
 * Admin configuration of query handlers.
 */
public interface AdminQueryHandlers {

    void delete(AdminQueryHandler adminQueryHandler);

    void deleteAllByEndpointId(UUID id);

    Optional<AdminQueryHandler> findById(UUID uuid);
}
