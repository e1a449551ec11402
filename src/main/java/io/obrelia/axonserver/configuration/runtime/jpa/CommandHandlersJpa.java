/*
 * Exposes stored command handlers through the CommandHandlers interface by delegating to
 * CommandHandlerRepository. Lists come back as unmodifiable views, and deletion works by id,
 * either for one handler or for all handlers of one endpoint.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.CommandHandler;
import io.obrelia.axonserver.configuration.runtime.CommandHandlers;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class CommandHandlersJpa implements CommandHandlers {

    private final CommandHandlerRepository commandHandlerRepository;

    public CommandHandlersJpa(CommandHandlerRepository commandHandlerRepository) {
        this.commandHandlerRepository = commandHandlerRepository;
    }

    @Override
    public Optional<CommandHandler> findById(UUID id) {
        // Optional is invariant, so the identity map is needed to widen
        // Optional<CommandHandlerJpa> to Optional<CommandHandler>.
        return commandHandlerRepository.findById(id).map(ch -> ch);
    }

    @Override
    public List<CommandHandler> findAllByEndpointId(UUID id) {
        // unmodifiableList also widens List<CommandHandlerJpa> to List<CommandHandler>, and writes
        // through the view throw UnsupportedOperationException.
        return Collections.unmodifiableList(commandHandlerRepository.findAllByEndpointId(id));
    }

    @Override
    public List<CommandHandler> findAll() {
        return Collections.unmodifiableList(commandHandlerRepository.findAll());
    }

    @Override
    public void delete(CommandHandler commandHandler) {
        // Only the id of the given handler is used, so any CommandHandler with a matching id
        // deletes the row.
        commandHandlerRepository.deleteById(commandHandler.getId());
    }

    public void deleteAllByEndpointId(UUID endpointId) {
        commandHandlerRepository.deleteAllByEndpointId(endpointId);
    }
}
