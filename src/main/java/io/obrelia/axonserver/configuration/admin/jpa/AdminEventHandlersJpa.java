/*
 * Adapts the event handler repository to AdminEventHandlers, returning entities as the interface
 * type.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminEventHandler;
import io.obrelia.axonserver.configuration.admin.AdminEventHandlers;

import java.util.Optional;
import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * JPA implementation of {@link AdminEventHandlers}.
 */
@Component
public class AdminEventHandlersJpa implements AdminEventHandlers {

    private final AdminEventHandlerRepository repository;

    public AdminEventHandlersJpa(AdminEventHandlerRepository repository) {
        this.repository = repository;
    }

    @Override
    public void deleteAllByEndpointId(UUID endpointId) {
        repository.deleteAllByEndpointId(endpointId);
    }

    @Override
    public Optional<AdminEventHandler> findById(UUID uuid) {
        // The identity map widens Optional<AdminEventHandlerJpa> to Optional<AdminEventHandler>,
        // because Optional is not covariant.
        return repository.findById(uuid).map(x -> x);
    }

    @Override
    public void delete(AdminEventHandler entity) {
        // Deletes by id rather than by instance, so any AdminEventHandler implementation works,
        // not only entities.
        repository.deleteById(entity.getId());
    }
}
