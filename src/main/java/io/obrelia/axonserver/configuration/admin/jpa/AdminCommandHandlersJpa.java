/*
 * Passes each AdminCommandHandlers call straight through to the command handler repository.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminCommandHandler;
import io.obrelia.axonserver.configuration.admin.AdminCommandHandlers;

import java.util.Optional;
import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * JPA implementation of {@link AdminCommandHandlers} to interact with the stored Admin Command Handlers.
 */
@Component
public class AdminCommandHandlersJpa implements AdminCommandHandlers {

    private final AdminCommandHandlerRepository repository;

    public AdminCommandHandlersJpa(AdminCommandHandlerRepository repository) {
        this.repository = repository;
    }

    @Override
    public void deleteAllByEndpointId(UUID uuid) {
        repository.deleteAllByEndpointId(uuid);
    }

    @Override
    public void delete(AdminCommandHandler handler) {
        // Only the handler's id is used, so any AdminCommandHandler implementation with a matching
        // id deletes the stored row.
        repository.deleteById(handler.getId());
    }

    @Override
    public Optional<AdminCommandHandler> findById(UUID uuid) {
        // The identity map widens Optional<AdminCommandHandlerJpa> to
        // Optional<AdminCommandHandler>, which Optional's invariant generics would not accept
        // directly.
        return repository.findById(uuid)
                         .map(q -> q);
    }
}
