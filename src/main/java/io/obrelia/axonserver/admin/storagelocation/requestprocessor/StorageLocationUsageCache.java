/*
 * Keeps an in-memory index from storage location name to the names of contexts whose tier
 * configuration refers to that location. The index is filled from all admin contexts at startup.
 * Spring application events then keep it current as contexts are registered, updated or
 * unregistered and as locations are removed. Concurrent maps and key sets let event handlers and
 * readers work on different threads.
 */
package io.obrelia.axonserver.admin.storagelocation.requestprocessor;

import io.obrelia.axonserver.admin.context.requestprocessor.ContextTierConfiguration;
import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.applicationevents.StorageLocationEvents;
import io.obrelia.axonserver.configuration.admin.AdminContexts;

import jakarta.annotation.PostConstruct;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class StorageLocationUsageCache {

    /**
     * Maps a location name to context names; each value is a concurrent key set, so contexts can
     * be added or removed while others read.
     */
    private final Map<String, Set<String>> contextsByLocation = new ConcurrentHashMap<>();
    private final AdminContexts adminContexts;

    public StorageLocationUsageCache(AdminContexts contexts) {
        this.adminContexts = contexts;
    }

    /**
     * Runs once after construction; for example, context c1 whose metadata lists storages hot and
     * cold is added to both sets.
     */
    @PostConstruct
    public void initializeCache() {
        adminContexts.findAll().forEach(context -> {
            ContextTierConfiguration tierConfiguration = new ContextTierConfiguration(context.getMetaDataMap());
            tierConfiguration.getStorageNames().forEach(storageName -> {
                contextsByLocation.computeIfAbsent(storageName, k -> ConcurrentHashMap.newKeySet())
                        .add(context.getName());
            });
        });
    }

    @EventListener
    public void on(StorageLocationEvents.StorageLocationRemoved storageLocationRemoved) {
        // Drops the whole entry, so later lookups for that name return an empty set.
        contextsByLocation.remove(storageLocationRemoved.name());
    }

    public Set<String> getContextsUsingStorageLocation(String storageName) {
        // Returns the live set held in the map, not a copy, or an immutable empty set for an
        // unknown name.
        return contextsByLocation.getOrDefault(storageName, Set.of());
    }

    @EventListener
    public void handleContextCreated(ContextEvents.ContextRegisteredInAdmin event) {
        // A context not found in AdminContexts when the event arrives is ignored.
        adminContexts.findById(event.context())
                .ifPresent(context -> {
                    ContextTierConfiguration tierConfiguration =
                            new ContextTierConfiguration(context.getMetaDataMap());
                    tierConfiguration.getStorageNames().forEach(storageName -> {
                        contextsByLocation.computeIfAbsent(storageName, k -> ConcurrentHashMap.newKeySet())
                                .add(context.getName());
                    });
                });
    }


    @EventListener
    public void handleContextUpdated(ContextEvents.ContextUpdatedInAdmin event) {
        // The context is first removed from every set and then re-added from its current metadata,
        // so storages dropped from its configuration no longer list it; sets left empty stay in
        // the map.
        contextsByLocation.values().forEach(contexts -> contexts.remove(event.contextName()));
        adminContexts.findById(event.contextName())
                .ifPresent(context -> {
                    ContextTierConfiguration tierConfiguration =
                            new ContextTierConfiguration(context.getMetaDataMap());
                    tierConfiguration.getStorageNames().forEach(storageName -> {
                        contextsByLocation.computeIfAbsent(storageName, k -> ConcurrentHashMap.newKeySet())
                                .add(context.getName());
                    });
                });
    }

    @EventListener
    public void handleContextDeleted(ContextEvents.ContextUnregisteredInAdmin event) {
        // Only removes the name from the sets; emptied sets remain and are reported as having no
        // users.
        contextsByLocation.values().forEach(contexts -> contexts.remove(event.context()));
    }
}
