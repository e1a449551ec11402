/*
 * Adapts the query handler repository to AdminQueryHandlers, returning entities as the interface
 * type.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminQueryHandler;
import io.obrelia.axonserver.configuration.admin.AdminQueryHandlers;

import java.util.Optional;
import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * JPA Implementation of {@link AdminQueryHandlers} interface.
 */
@Component
public class AdminQueryHandlersJpa implements AdminQueryHandlers {

    private final AdminQueryHandlerRepository repository;

    public AdminQueryHandlersJpa(AdminQueryHandlerRepository repository) {
        this.repository = repository;
    }

    @Override
    public void delete(AdminQueryHandler adminQueryHandler) {
        // Deletes by id, so any AdminQueryHandler implementation can be passed, not only entities.
        repository.deleteById(adminQueryHandler.getId());
    }

    @Override
    public void deleteAllByEndpointId(UUID id) {
        repository.deleteAllByEndpointId(id);
    }

    @Override
    public Optional<AdminQueryHandler> findById(UUID uuid) {
        // The identity map widens Optional<AdminQueryHandlerJpa> to Optional<AdminQueryHandler>.
        return repository.findById(uuid).map(x -> x);
    }
}
