/*
 * Read-through cache in front of another ContextConfiguration, marked primary so it is chosen over
 * the delegate. Only findById consults the cache; every other read goes straight to the delegate.
 * Writes schedule removal of the affected entry for after the surrounding transaction commits.
 */
package io.obrelia.axonserver.enterprise.context;

import io.obrelia.axonserver.enterprise.jpa.ReplicationGroupContext;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

@Component
@Primary
public class CachedContextConfiguration implements ContextConfiguration {

    /**
     * Holds only contexts that findById actually found. Misses are not cached, so an unknown name
     * reaches the delegate on every lookup.
     */
    private final Map<String, ReplicationGroupContext> contextCache = new ConcurrentHashMap<>();
    private final ContextConfiguration delegate;

    public CachedContextConfiguration(ContextConfiguration delegate) {
        this.delegate = delegate;
    }

    @Override
    public ReplicationGroupContext getById(String name) {
        // Calls the delegate's own getById, so this path neither reads nor fills the cache.
        return delegate.getById(name);
    }

    @Override
    public List<ReplicationGroupContext> findByReplicationGroupName(String name) {
        return delegate.findByReplicationGroupName(name);
    }

    @Override
    public Collection<ReplicationGroupContext> findAll() {
        return delegate.findAll();
    }

    @Override
    public void deleteById(String s) {
        // Eviction is registered before the delegate call. If no transaction synchronization is
        // active, registration throws and the delete never runs.
        evictAfterCommit(s);
        delegate.deleteById(s);
    }

    @Override
    public ReplicationGroupContext save(ReplicationGroupContext replicationGroupContext) {
        evictAfterCommit(replicationGroupContext.getName());
        return delegate.save(replicationGroupContext);
    }

    @Override
    public Optional<ReplicationGroupContext> findById(String s) {
        ReplicationGroupContext replicationGroupContext = contextCache.get(s);
        if (replicationGroupContext != null) {
            return Optional.of(replicationGroupContext);
        }
        Optional<ReplicationGroupContext> contextOptional = delegate.findById(s);
        contextOptional.ifPresent(ctx -> contextCache.put(s, ctx));

        return contextOptional;
    }

    private void evictAfterCommit(String contextName) {
        // Removing the entry only after commit keeps it when the transaction rolls back, since the
        // stored row is then unchanged.
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
            @Override
            public void afterCommit() {
                contextCache.remove(contextName);
            }
        });
    }
}
