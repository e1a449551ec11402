/*
 * Stores event handlers by UUID, lists them all or per endpoint, and deletes them singly or all of
 * an endpoint's at once.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

public interface EventHandlers {

    void deleteAllByEndpointId(UUID endpointId);

    Optional<EventHandler> findById(UUID eventHandlerId);

    void delete(EventHandler eventHandler);

    List<EventHandler> findAll();

    List<EventHandler> findAllByEndpointId(UUID id);
}
