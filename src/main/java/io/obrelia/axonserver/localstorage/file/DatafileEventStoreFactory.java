package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.enterprise.storage.file.LocalTierFactoryRegistry;
import io.obrelia.axonserver.enterprise.storage.file.LocalTierManager;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.EventStoreFactory;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.StorageResolver;

import java.util.Collections;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Event store factory for file system based event stores.
 *
 */
@Component
public class DatafileEventStoreFactory implements EventStoreFactory {

    protected final EmbeddedDBPropertiesProvider propertiesProvider;
    private final LocalTierFactoryRegistry localTierFactoryRegistry;
    private final StorageResolver storageResolver;

    /**
     * Creates an instance of this factory.
     *
     * @param propertiesProvider      provides access to configuration properties.
     * @param localTierFactoryRegistry registry of local tier factories
     * @param storageResolver         resolver for path of data files
     */
    public DatafileEventStoreFactory(EmbeddedDBPropertiesProvider propertiesProvider,
                                     LocalTierFactoryRegistry localTierFactoryRegistry,
                                     StorageResolver storageResolver) {
        this.propertiesProvider = propertiesProvider;
        this.localTierFactoryRegistry = localTierFactoryRegistry;
        this.storageResolver = storageResolver;
    }

    /**
     * Creates an event storage engine for a named context and snapshot event type.
     *
     * @param context the context
     * @return event storage engine for snapshots
     */
    @Override
    public EventStorageEngine createSnapshotStorageEngine(String context) {
        return new LocalTierManager(() -> propertiesProvider.getContextMetaData(context)
                                                            .orElse(Collections.emptyMap()),
                                    new EventTypeContext(context, EventType.SNAPSHOT),
                                    localTierFactoryRegistry, storageResolver
        ).getStorageEngine();
    }

    /**
     * Creates an event storage engine for a named context and event type.
     *
     * @param context the context
     * @return event storage engine for events
     */
    @Override
    public EventStorageEngine createEventStorageEngine(String context) {
        return new LocalTierManager(() -> propertiesProvider.getContextMetaData(context)
                                                            .orElse(Collections.emptyMap()),
                                    new EventTypeContext(context, EventType.EVENT),
                                    localTierFactoryRegistry, storageResolver
        ).getStorageEngine();
    }
}
