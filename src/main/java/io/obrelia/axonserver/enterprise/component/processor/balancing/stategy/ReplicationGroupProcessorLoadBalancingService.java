/*
 * Replication-group counterpart of the admin service: reads and writes
 * ReplicationGroupProcessorLoadBalancing records through its repository and caches findByContext
 * results per context. Saves and deletes evict the affected context so the next lookup reloads it,
 * and a Spring ContextDeleted application event triggers deleteByContext for that context's name.
 */
package io.obrelia.axonserver.enterprise.component.processor.balancing.stategy;

import io.obrelia.axonserver.component.processor.balancing.TrackingEventProcessor;
import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.enterprise.component.processor.balancing.jpa.ReplicationGroupProcessorLoadBalancing;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Service
public class ReplicationGroupProcessorLoadBalancingService {

    private final ReplicationGroupProcessorLoadBalancingRepository repository;
    /**
     * Each context's list stays cached until save or deleteByContext evicts it; unlike the admin
     * service, there is no bulk clear here.
     */
    private final Map<String, List<ReplicationGroupProcessorLoadBalancing>> cacheByContext = new ConcurrentHashMap<>();

    public List<ReplicationGroupProcessorLoadBalancing> findByContext(String context) {
        return cacheByContext.computeIfAbsent(context, repository::findByContext);
    }

    public List<ReplicationGroupProcessorLoadBalancing> findByContexts(List<String> contexts) {
        // Multi-context lookups are not cached and always hit the repository.
        return repository.findByContexts(contexts);
    }

    @EventListener
    public void on(ContextEvents.ContextDeleted event) {
        deleteByContext(event.context().getName());
    }

    public Optional<ReplicationGroupProcessorLoadBalancing> findById(TrackingEventProcessor processor) {
        return repository.findById(processor);
    }

    public List<ReplicationGroupProcessorLoadBalancing> findAll() {
        return repository.findAll();
    }

    public ReplicationGroupProcessorLoadBalancingService(
            ReplicationGroupProcessorLoadBalancingRepository repository) {
        this.repository = repository;
    }

    public void save(ReplicationGroupProcessorLoadBalancing processorLoadBalancing) {
        repository.save(processorLoadBalancing);
        // Eviction uses the record's own processor context, so only that context's list is
        // reloaded.
        cacheByContext.remove(processorLoadBalancing.processor().context());
    }

    public void deleteByContext(String context) {
            // The repository delete runs first; evicting afterwards makes the next findByContext
            // reload from the emptied table.
            repository.deleteAllByProcessorContext(context);
            cacheByContext.remove(context);
    }

    public static String M(String value) {
        return value;
    }
}
