/*
 * Stores a load-balancing strategy for each tracking processor through the admin repository, where
 * the key is a TrackingEventProcessorJpa. Each incoming EventProcessor becomes a new
 * AdminProcessorLoadBalancingJpa whose key is the processor itself if it is already an entity, or
 * otherwise one built from its name, context and token store identifier. Saves and deletes both go
 * through this conversion, so they match rows by key value and not by object identity. Lookups
 * return entities typed as EventProcessor.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminEventProcessors;
import io.obrelia.axonserver.configuration.common.EventProcessor;
import io.obrelia.axonserver.configuration.common.TrackingEventProcessor;
import io.obrelia.axonserver.configuration.common.jpa.TrackingEventProcessorJpa;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * JPA implementation of {@link AdminEventProcessors}.
 */
@Component
public class AdminEventProcessorsJpa implements AdminEventProcessors {

    private final AdminProcessorLoadBalancingRepository repository;

    public AdminEventProcessorsJpa(AdminProcessorLoadBalancingRepository repository) {
        this.repository = repository;
    }

    @Override
    public void deleteAll(Iterable<EventProcessor> iterable) {
        // Each element is converted to a fresh entity and deleted on its own, so a row is found
        // only through its tracking-processor key.
        iterable.forEach(x -> repository.delete(toLoadBalancingJpa(x)));
    }

    @Override
    public EventProcessor save(EventProcessor processor) {
        // Always saves a newly built entity, so callers use the returned value rather than their
        // argument.
        return repository.save(toLoadBalancingJpa(processor));
    }

    @Override
    public List<EventProcessor> findByContext(String context) {
        return repository.findByContext(context);
    }

    /**
     * Reuses an existing entity key as is; any other implementation is copied from name, context
     * and token store identifier only.
     */
    private TrackingEventProcessorJpa toTrackingJpa(TrackingEventProcessor processor) {
        return processor instanceof TrackingEventProcessorJpa
                ? (TrackingEventProcessorJpa) processor
                : new TrackingEventProcessorJpa(processor.name(),
                                                processor.context(),
                                                processor.tokenStoreIdentifier());
    }

    private AdminProcessorLoadBalancingJpa toLoadBalancingJpa(EventProcessor processor) {
        return new AdminProcessorLoadBalancingJpa(toTrackingJpa(processor.processor()),
                                                  processor.strategy());
    }

    @Override
    public Optional<EventProcessor> findById(TrackingEventProcessor trackingEventProcessor) {
        // The lookup key is the converted tracking processor, so a non-entity processor finds a
        // row when those three values match.
        return repository.findById(toTrackingJpa(trackingEventProcessor))
                         .map(x -> x);
    }

    @Override
    public void deleteAll() {
        repository.deleteAll();
    }

    @Override
    public List<EventProcessor> findAll() {
        // Wrapped read-only, so callers cannot change the list the repository returned.
        return Collections.unmodifiableList(repository.findAll());
    }

    @Override
    public List<EventProcessor> findByStrategy(String strategy) {
        return repository.findByStrategy(strategy);
    }
}
