/*
 * Spring component that serves the EventHandlers interface from EventHandlerRepository. Lookups
 * return unmodifiable lists or Optionals widened to the interface type, and deletions go by id or
 * by owning endpoint id.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.EventHandler;
import io.obrelia.axonserver.configuration.runtime.EventHandlers;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * Implementation of the {@link EventHandlers} interface based on JPA.
 */
@Component
public class EventHandlersJpa implements EventHandlers {

    private final EventHandlerRepository eventHandlerRepository;

    @Override
    public void delete(EventHandler handler) {
        // Deletes by id only, so any handler object carrying the same id is enough.
        eventHandlerRepository.deleteById(handler.getId());
    }

    /**
     * Not declared by the interface; it removes every handler whose endpoint has this id.
     */
    public void deleteAllByEndpointId(UUID uuid) {
        eventHandlerRepository.deleteAllByEndpointId(uuid);
    }

    public EventHandlersJpa(EventHandlerRepository repository) {
        this.eventHandlerRepository = repository;
    }

    @Override
    public Optional<EventHandler> findById(UUID uuid) {
        // The identity map widens Optional<EventHandlerJpa> to Optional<EventHandler>.
        return eventHandlerRepository.findById(uuid)
                                     .map(eventHandler -> eventHandler);
    }

    @Override
    public List<EventHandler> findAll() {
        return Collections.unmodifiableList(eventHandlerRepository.findAll());
    }

    @Override
    public List<EventHandler> findAllByEndpointId(UUID uuid) {
        return Collections.unmodifiableList(eventHandlerRepository.findAllByEndpointId(uuid));
    }
}
