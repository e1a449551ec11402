/*
 * Repository contract to find event handlers by id and delete them singly or all at once for an
 * endpoint.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.Optional;
import java.util.UUID;

/**
 * Admin configuration of event handlers.
 */
public interface AdminEventHandlers {

    void deleteAllByEndpointId(UUID endpointId);

    Optional<AdminEventHandler> findById(UUID uuid);

    void delete(AdminEventHandler entity);
}
