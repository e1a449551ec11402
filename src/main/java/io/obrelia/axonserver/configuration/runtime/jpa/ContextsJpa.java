/*
 * Implements Contexts on top of ReplicationGroupContextRepository, returning the
 * ReplicationGroupContextJpa entities as Context values. save converts foreign implementations
 * into a new entity, and deleteById flushes so the removal reaches the database at once.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class ContextsJpa implements Contexts {

    private final ReplicationGroupContextRepository replicationGroupRepository;

    public ContextsJpa(ReplicationGroupContextRepository replicationGroupRepository) {
        this.replicationGroupRepository = replicationGroupRepository;
    }

    @Override
    public Optional<Context> findById(String id) {
        // The cast only widens the Optional's element type to the Context interface.
        return replicationGroupRepository.findById(id).map(Context.class::cast);
    }

    @Override
    public Optional<Context> findByIdForUpdate(String id) {
        return replicationGroupRepository.findByNameForUpdate(id).map(Context.class::cast);
    }

    @Override
    public Context getById(String id) {
        // getReferenceById may return a lazy reference without a query; an unknown id surfaces as
        // an EntityNotFoundException when the reference is first used.
        return replicationGroupRepository.getReferenceById(id);
    }

    @Override
    public Context save(Context context) {
        return replicationGroupRepository.save(toJpa(context));
    }

    @Override
    public List<Context> findByReplicationGroupName(String replicationGroupName) {
        return replicationGroupRepository.findByReplicationGroupName(replicationGroupName);
    }

    @Override
    public void deleteById(String id) {
        replicationGroupRepository.deleteById(id);
        // Flushing pushes the delete to the database now, so constraint errors appear here and
        // later queries in the same persistence context no longer see the row.
        replicationGroupRepository.flush();
    }

    @Override
    public Collection<Context> findAll() {
        // Unmodifiable view; callers cannot change the returned list.
        return Collections.unmodifiableList(replicationGroupRepository.findAll());
    }

    private ReplicationGroupContextJpa toJpa(Context context) {
        // Entity instances are saved as they stand, which updates the existing row.
        if (context instanceof ReplicationGroupContextJpa) {
            return (ReplicationGroupContextJpa) context;
        }
        // Other implementations are copied into a new entity: name and replication group name
        // through the constructor, then purge count and metadata map.
        ReplicationGroupContextJpa jpa = new ReplicationGroupContextJpa(context.getName(),
                                                                        context.getReplicationGroupName());
        jpa.setPurgeCount(context.getPurgeCount());
        jpa.setMetaDataMap(context.getMetaDataMap());
        return jpa;
    }
}
