/*
 * Caches contexts by name in front of another Contexts store. findById serves from the cache only
 * outside a transaction and stores every hit it gets from the delegate. save and deleteById evict
 * the name once the surrounding transaction commits. Every other lookup goes straight to the
 * delegate.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;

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
public class CachedContexts implements Contexts {

    private final Contexts delegate;

    private final Map<String, Context> contextCache = new ConcurrentHashMap<>();

    /**
     * Eviction waits for commit, so a rolled-back change leaves the cached entry in place.
     * Registering needs active transaction synchronization; otherwise Spring throws
     * IllegalStateException.
     */
    private void evictOnCommit(String context) {
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
            @Override
            public void afterCommit() {
                contextCache.remove(context);
            }
        });
    }

    @Override
    public void deleteById(String s) {
        evictOnCommit(s);
        delegate.deleteById(s);
    }


    @Override
    public Optional<Context> findById(String name) {
        Context context;
        // Inside a transaction the cache is skipped, so the caller sees the store's current row,
        // which is then cached.
        if (!TransactionSynchronizationManager.isActualTransactionActive()) {
            context = contextCache.get(name);
            if (context != null) {
                return Optional.of(context);
            }
        }
        Optional<Context> optionalContext = delegate.findById(name);
        // An empty result is not cached, so an unknown name reaches the delegate on every call.
        optionalContext.ifPresent(c -> contextCache.put(name, c));
        return optionalContext;
    }

    @Override
    public List<Context> findByReplicationGroupName(String replicationGroupName) {
        return delegate.findByReplicationGroupName(replicationGroupName);
    }

    @Override
    public Context getById(String name) {
        // Goes to the delegate directly, neither reading nor filling the cache.
        return delegate.getById(name);
    }

    @Override
    public Optional<Context> findByIdForUpdate(String name) {
        return delegate.findByIdForUpdate(name);
    }

    @Override
    public Collection<Context> findAll() {
        return delegate.findAll();
    }

    @Override
    public Context save(Context entity) {
        evictOnCommit(entity.getName());
        return delegate.save(entity);
    }

    public CachedContexts(Contexts delegate) {
        this.delegate = delegate;
    }
}
