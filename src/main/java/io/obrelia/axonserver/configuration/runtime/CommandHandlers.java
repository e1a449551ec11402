/*
 * Stores command handlers by UUID, lists them all or per endpoint, and removes them one at a time
 * or all of an endpoint's at once.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

public interface CommandHandlers {

    void deleteAllByEndpointId(UUID endpointId);

    Optional<CommandHandler> findById(UUID commandHandlerId);

    void delete(CommandHandler commandHandler);

    List<CommandHandler> findAllByEndpointId(UUID endpointId);

    List<CommandHandler> findAll();
}
