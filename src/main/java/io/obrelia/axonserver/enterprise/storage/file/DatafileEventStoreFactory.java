/*
 * Creates the two storage engines of a context, one for events and one for snapshots. Each is the
 * storage engine of a new LocalTierManager. Both share the tier factory registry and the storage
 * resolver. Both read the context's metadata through a supplier that falls back to an empty map
 * when the provider has none.
 */
package io.obrelia.axonserver.enterprise.storage.file;

import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.localstorage.StorageResolver;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.EventStoreFactory;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.EventTypeContext;

import java.util.Collections;

public class DatafileEventStoreFactory implements EventStoreFactory {

    protected final EmbeddedDBPropertiesProvider propertiesProvider;
    private final LocalTierFactoryRegistry tierFactoryRegistry;
    private final StorageResolver storageResolver;

    public DatafileEventStoreFactory(
            EmbeddedDBPropertiesProvider propertiesProvider, LocalTierFactoryRegistry tierFactoryRegistry,
            StorageResolver storageResolver) {
        this.propertiesProvider = propertiesProvider;
        this.tierFactoryRegistry = tierFactoryRegistry;
        this.storageResolver = storageResolver;
    }

    @Override
    public EventStorageEngine createEventStorageEngine(String context) {
        // The metadata is passed as a supplier, so each call reads it from the provider anew
        // rather than fixing it at creation.
        return new LocalTierManager(
                () -> propertiesProvider.getContextMetaData(context).orElse(Collections.emptyMap()),
                new EventTypeContext(context, EventType.EVENT),
                tierFactoryRegistry, storageResolver
        ).getStorageEngine();
    }

    @Override
    public EventStorageEngine createSnapshotStorageEngine(String context) {
        // Differs from the event engine only in EventType.SNAPSHOT, which gives snapshots their
        // own storage engine.
        return new LocalTierManager(
                () -> propertiesProvider.getContextMetaData(context).orElse(Collections.emptyMap()),
                new EventTypeContext(context, EventType.SNAPSHOT),
                tierFactoryRegistry, storageResolver
        ).getStorageEngine();
    }
}
