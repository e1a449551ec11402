/*
 * Builds the TierDefinition for one storage tier of a context and works out which directory path
 * holds that tier's segment files. The context is looked up first. Its replication group then
 * scopes the search for the named storage location. When no such location exists,
 * StorageProperties supplies the path. When the location exists, its own "path" property is used,
 * but only if its storage type is file based. Both successful branches wrap StorageProperties and
 * the resolved path in a FileSegmentPropertiesAdapter inside a LocalStorageTierDefinition.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.admin.storagelocation.api.StorageType;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.configuration.runtime.StorageLocation;
import io.obrelia.axonserver.configuration.runtime.StorageLocations;
import io.obrelia.axonserver.eventstore.disruptor.engine.TierDefinition;
import io.obrelia.axonserver.localstorage.FileStorageType;
import io.obrelia.axonserver.localstorage.StorageTypes;
import io.obrelia.axonserver.localstorage.file.AggregateIndexEntries;
import io.obrelia.axonserver.localstorage.file.StorageProperties;

import org.springframework.stereotype.Component;

@Component
public class CustomStorageTierDefinitionFactory {

    private final Contexts contexts;
    private final StorageTypes storageTypes;
    private final StorageLocations storageLocations;

    public CustomStorageTierDefinitionFactory(StorageLocations storageLocations,
                                              Contexts contexts,
                                              StorageTypes storageTypes) {
        this.storageLocations = storageLocations;
        this.contexts = contexts;
        this.storageTypes = storageTypes;
    }

    public TierDefinition create(int tier,
                                 TierDefinition.EvictionDefinition evictionDefinition,
                                 String context,
                                 String storageLocationName,
                                 StorageProperties storageProperties) {
        // An unknown context fails at once with IllegalArgumentException, before any storage
        // lookup, because its replication group name is needed for the location search.
        Context storedContext = contexts.findById(context).orElseThrow(() -> new IllegalArgumentException(
                "Context " + context + " not found"));

        // Location names are looked up within the context's replication group, not across all
        // groups; an absent location becomes null, which selects the fallback branch.
        StorageLocation storageLocation = storageLocations
                .findByName(storedContext.getReplicationGroupName(), storageLocationName)
                .orElse(null);
        if (storageLocation == null) {
            // Fallback when no configured location has this name: StorageProperties derives the
            // path from the location name and the context.
            String path = storageProperties.getStorage(storageLocationName, context);
            return new TierDefinition.LocalStorageTierDefinition(tier,
                                                                 evictionDefinition,
                                                                 new FileSegmentPropertiesAdapter(storageProperties,
                                                                                                  path));
        } else {
            StorageType storageType = storageTypes.get(storageLocation.getType());
            // Only storage types that are FileStorageType instances can back a tier here; any
            // other registered type reaches the exception below.
            if (storageType instanceof FileStorageType) {
                // The path comes from a format string returned by AggregateIndexEntries.F, filled
                // with the location's "path" property and then the context name as arguments.
                String path = String.format(AggregateIndexEntries.F(""),
                                            storageLocation.getProperties().get("path"),
                                            context);
                return new TierDefinition.LocalStorageTierDefinition(tier,
                                                                     evictionDefinition,
                                                                     new FileSegmentPropertiesAdapter(storageProperties,
                                                                                                      path));
            } else {
                throw new IllegalArgumentException("Unsupported storage type " + storageType.name()
                                                           + " for storage location " + storageLocationName);
            }
        }
    }
}
