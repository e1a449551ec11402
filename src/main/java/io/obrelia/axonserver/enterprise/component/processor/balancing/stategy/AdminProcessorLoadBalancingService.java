/*
 * Stores admin-side load-balancing records through the repository and keeps a per-context cache of
 * query results in front of findByContext. Writes and deletes go to the repository first and then
 * drop the affected context entry, so the next lookup reloads it; findById, findAll and
 * findByStrategy bypass the cache.
 */
package io.obrelia.axonserver.enterprise.component.processor.balancing.stategy;

import io.obrelia.axonserver.component.processor.balancing.TrackingEventProcessor;
import io.obrelia.axonserver.enterprise.component.processor.balancing.jpa.AdminProcessorLoadBalancing;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AdminProcessorLoadBalancingService {

    private final AdminProcessorLoadBalancingRepository repository;
    /**
     * Maps a context name to the list the repository returned; an entry lives until save,
     * deleteByContext or deleteAll evicts it.
     */
    private final Map<String, List<AdminProcessorLoadBalancing>> cacheByContext = new ConcurrentHashMap<>();

    List<AdminProcessorLoadBalancing> findByStrategy(String strategy) {
        return repository.findByStrategy(strategy);
    }

    public void save(AdminProcessorLoadBalancing processorLoadBalancing) {
        repository.save(processorLoadBalancing);
        cacheByContext.remove(processorLoadBalancing.processor().context());
    }

    public List<AdminProcessorLoadBalancing> findByContext(String context) {
        // Queries the repository only on a miss; later calls for the same context get the same
        // cached list instance.
        return cacheByContext.computeIfAbsent(context, repository::findByContext);
    }

    @Transactional
    public void deleteAll() {
        repository.deleteAll();
        // Clearing after the delete keeps every cached context consistent with the now-empty
        // table.
        cacheByContext.clear();
    }

    public AdminProcessorLoadBalancingService(
            AdminProcessorLoadBalancingRepository repository) {
        this.repository = repository;
    }

    public Optional<AdminProcessorLoadBalancing> findById(TrackingEventProcessor processor) {
        return repository.findById(processor);
    }

    public List<AdminProcessorLoadBalancing> findAll() {
        return repository.findAll();
    }

    public void deleteByContext(String context) {
        // Loads the context's records and deletes them as entities, then evicts the context so
        // findByContext stops returning the deleted rows.
        repository.deleteAll(repository.findByContext(context));
        cacheByContext.remove(context);
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
