/*
 * Spring component that serves the EventProcessors interface from a repository of
 * ReplicationGroupProcessorLoadBalancingJpa entities. Each EventProcessor is written as a new
 * entity built from its tracking processor and strategy. The tracking processor is reused when it
 * is already a TrackingEventProcessorJpa and rebuilt from name, context and token store identifier
 * otherwise. That same TrackingEventProcessorJpa also serves as the key for findById.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.common.EventProcessor;
import io.obrelia.axonserver.configuration.common.TrackingEventProcessor;
import io.obrelia.axonserver.configuration.common.jpa.TrackingEventProcessorJpa;
import io.obrelia.axonserver.configuration.runtime.EventProcessors;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * Implementation of the {@link EventProcessors} interface based on JPA.
 */
@Component
public class EventProcessorsJpa implements EventProcessors {

    private final ReplicationGroupProcessorLoadBalancingRepository processorRepository;

    /**
     * Each processor is converted into a fresh entity and deleted through its own repository call,
     * one per element.
     */
    public void deleteAll(Iterable<EventProcessor> iterable) {
        iterable.forEach(processor -> {
            processorRepository.delete(toReplicationGroupProcessorJpa(processor));
        });
    }

    @Override
    public List<EventProcessor> findAll() {
        return Collections.unmodifiableList(processorRepository.findAll());
    }

    public EventProcessorsJpa(ReplicationGroupProcessorLoadBalancingRepository repository) {
        this.processorRepository = repository;
    }

    @Override
    public List<EventProcessor> findByContexts(List<String> contexts) {
        return processorRepository.findByContexts(contexts);
    }

    @Override
    public List<EventProcessor> findByContext(String context) {
        return processorRepository.findByContext(context);
    }

    @Override
    public void deleteAllByProcessorContext(String processorContext) {
        processorRepository.deleteAllByProcessorContext(processorContext);
    }

    @Override
    public Optional<EventProcessor> findById(TrackingEventProcessor processor) {
        // The tracking processor, in its JPA form, is the lookup key. The identity map widens the
        // result to the interface type.
        return processorRepository.findById(toTrackingEventProcessorJpa(processor))
                .map(found -> found);
    }

    @Override
    public EventProcessor save(EventProcessor processor) {
        // Returns the entity the repository gives back, not the argument.
        return processorRepository.save(toReplicationGroupProcessorJpa(processor));
    }

    private ReplicationGroupProcessorLoadBalancingJpa toReplicationGroupProcessorJpa(EventProcessor processor) {
        return new ReplicationGroupProcessorLoadBalancingJpa(
                toTrackingEventProcessorJpa(processor.processor()), processor.strategy());
    }

    /**
     * A JPA instance is returned as it is; any other processor is rebuilt from its three
     * identifying values.
     */
    private TrackingEventProcessorJpa toTrackingEventProcessorJpa(TrackingEventProcessor processor) {
        if (processor instanceof TrackingEventProcessorJpa) {
            return (TrackingEventProcessorJpa) processor;
        }
        return new TrackingEventProcessorJpa(processor.name(), processor.context(), processor.tokenStoreIdentifier());
    }
}
