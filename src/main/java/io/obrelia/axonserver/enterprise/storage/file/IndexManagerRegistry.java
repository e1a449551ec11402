/*
 * Caches index managers per event type context and tier level, and links them into a chain that
 * runs from the primary level down through the lower tiers. getPrimaryIndexManager builds level 0
 * from an explicit directory and resets the context's cache so it holds only that manager. Each
 * manager gets a supplier that asks getIndexManager for the next level. Lower levels are therefore
 * created and initialized only when a manager first needs them. The storage path for a lower level
 * comes from the StorageResolver, and a missing path ends the chain. The index format property
 * chooses between the jump-skip and standard implementations at every level.
 */
package io.obrelia.axonserver.enterprise.storage.file;

import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.localstorage.StorageResolver;
import io.obrelia.axonserver.enterprise.storage.file.xref.PrimaryJumpSkipIndexManager;
import io.obrelia.axonserver.enterprise.storage.file.xref.ReadOnlyJumpSkipIndexManager;
import io.obrelia.axonserver.localstorage.file.multitier.LowerTierAggregateSequenceNumberResolver;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.file.IndexManager;
import io.obrelia.axonserver.localstorage.file.StandardIndexManager;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.obrelia.axonserver.metric.MeterFactory;
import io.obrelia.axonserver.util.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class IndexManagerRegistry {

    private final Logger logger = LoggerFactory.getLogger(IndexManagerRegistry.class);
    /**
     * Outer key is the context, inner key the tier level, where 0 is the primary. Both maps are
     * concurrent because lower levels are filled in lazily from index-manager suppliers.
     */
    private final Map<EventTypeContext, Map<Integer, IndexManager>> indexManagers = new ConcurrentHashMap<>();
    private final EmbeddedDBPropertiesProvider propertiesProvider;
    private final MeterFactory meterFactory;
    private final LowerTierAggregateSequenceNumberResolver lowerTierResolver;

    public IndexManagerRegistry(EmbeddedDBPropertiesProvider propertiesProvider, MeterFactory meterFactory,
                                LowerTierAggregateSequenceNumberResolver lowerTierResolver) {
        this.propertiesProvider = propertiesProvider;
        this.meterFactory = meterFactory;
        this.lowerTierResolver = lowerTierResolver;
    }

    /**
     * Only removes the map entry for every level of this context. Nothing is called on the removed
     * managers here.
     */
    public void remove(EventTypeContext eventTypeContext) {
        indexManagers.remove(eventTypeContext);
    }

    /**
     * Returns null when the resolver gives no path or an empty path for the level, which means no
     * tier exists there. Each manager built here links to level + 1 through a supplier, so level 1
     * with a path yields a manager whose supplier later asks for level 2.
     */
    private IndexManager createIndexManager(EventTypeContext eventTypeContext, int level, Supplier<Map<String, String>> metaDataSupplier,
                                            StorageResolver storageResolver) {
        StorageProperties v3storageProperties = propertiesProvider.getProperties(eventTypeContext);
        String storagePath = storageResolver.tierStorage(eventTypeContext, level, metaDataSupplier.get());
        if (storagePath != null && !StringUtils.isEmpty(storagePath)) {
            // The format is read once, when the manager is built, while the property supplier
            // handed to the manager is re-read on each call.
            if ("JUMP_SKIP_INDEX".equals(v3storageProperties.getIndexFormat())) {
                return new ReadOnlyJumpSkipIndexManager(eventTypeContext.getContext(),
                                                        () -> propertiesProvider.getProperties(eventTypeContext),
                                                        storagePath,
                                                        eventTypeContext.getEventType(),
                                                        meterFactory,
                                                        () -> getIndexManager(eventTypeContext,
                                                                              level + 1,
                                                                              metaDataSupplier,
                                                                              storageResolver));
            }
            return new StandardIndexManager(eventTypeContext.getContext(),
                                            () -> propertiesProvider.getProperties(eventTypeContext),
                                            storagePath,
                                            eventTypeContext.getEventType(),
                                            lowerTierResolver,
                                            meterFactory,
                                            () -> getIndexManager(eventTypeContext,
                                                                  level + 1,
                                                                  metaDataSupplier,
                                                                  storageResolver));
        }

        return null;
    }

    /**
     * Always builds a new manager in storageDir and puts a new map holding only level 0 in place
     * of the context's previous map. Any lower-level managers cached before are then dropped from
     * the registry. Unlike getIndexManager, this method does not call init on the manager it
     * returns.
     */
    public IndexManager getPrimaryIndexManager(EventTypeContext eventTypeContext,
                                               Supplier<Map<String, String>> metaDataSupplier,
                                               StorageResolver storageResolver,
                                               String storageDir) {
        IndexManager indexManager;
        StorageProperties v3storageProperties = propertiesProvider.getProperties(eventTypeContext);
        if ("JUMP_SKIP_INDEX".equals(v3storageProperties.getIndexFormat())) {
            indexManager = new PrimaryJumpSkipIndexManager(eventTypeContext.getContext(),
                                                           () -> propertiesProvider.getProperties(eventTypeContext),
                                                           storageDir,
                                                           eventTypeContext.getEventType(),
                                                           meterFactory,
                                                           () -> getIndexManager(eventTypeContext,
                                                                                 1,
                                                                                 metaDataSupplier,
                                                                                 storageResolver));
        } else {
            indexManager = new StandardIndexManager(eventTypeContext.getContext(),
                                                    () -> propertiesProvider.getProperties(eventTypeContext),
                                                    storageDir,
                                                    eventTypeContext.getEventType(),
                                                    lowerTierResolver,
                                                    meterFactory,
                                                    () -> getIndexManager(eventTypeContext,
                                                                          1,
                                                                          metaDataSupplier,
                                                                          storageResolver));
        }

        // The lower levels start out empty and are filled by getIndexManager when the level-0
        // manager's supplier first asks for level 1.
        Map<Integer, IndexManager> contextIndexManager = new ConcurrentHashMap<>();
        contextIndexManager.put(0, indexManager);
        this.indexManagers.put(eventTypeContext, contextIndexManager);
        return indexManager;
    }


    /**
     * Creation and init run inside computeIfAbsent, so for a given context and level only the
     * first successful caller builds and initializes the manager, and later callers get the cached
     * one. A null result is not stored by ConcurrentHashMap, so a level with no storage path is
     * resolved again on every call.
     */
    public IndexManager getIndexManager(EventTypeContext eventTypeContext, int level,
                                        Supplier<Map<String, String>> metaDataSupplier,
                                        StorageResolver storageResolver) {
        return indexManagers.computeIfAbsent(eventTypeContext, c -> new ConcurrentHashMap<>())
                            .computeIfAbsent(level,
                                             i -> {
                                                 IndexManager indexManager = createIndexManager(eventTypeContext, i,
                                                                                                metaDataSupplier,
                                                                                                storageResolver);
                                                 if (indexManager != null) {
                                                     indexManager.init();
                                                 }
                                                 return indexManager;
                                             });
    }
}
