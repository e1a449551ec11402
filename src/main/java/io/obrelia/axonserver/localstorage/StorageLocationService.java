/*
 * Resolves a storage name into a filesystem path for a context. It first looks for a location
 * registered under the context's replication group, then falls back to storages named in the
 * embedded database properties for the event or snapshot type. Only locations of type "file" yield
 * a path. It also passes lookups of admin storage locations through to AdminStorageLocations and
 * lists configured storage names per event type.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.configuration.admin.AdminStorageLocation;
import io.obrelia.axonserver.configuration.admin.AdminStorageLocations;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.configuration.runtime.StorageLocation;
import io.obrelia.axonserver.configuration.runtime.StorageLocations;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBProperties;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.obrelia.axonserver.rest.RoleRestController;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class StorageLocationService {

    public String getStoragePath(String storageName, EventType eventType, String context) {
        // An unknown context throws CONTEXT_NOT_FOUND before the fallback runs, so the fallback
        // applies only when the context exists but its group has no location with this name.
        StorageLocation storageLocation = findStorageLocationByContext(context, storageName)
                .orElseGet(() -> resolveStorageLocation(storageName, eventType));
        // Any other location type throws UnsupportedOperationException instead of returning a
        // path.
        if (!"file".equals(storageLocation.getType())) {
            throw new UnsupportedOperationException("Storage '" + storageName +
                                                            "' is of type '" + storageLocation.getType() +
                                                            "', which does not support direct path resolution.");
        }
        // The location's "path" property and the context name are the format arguments to the
        // pattern returned by RoleRestController.decodeString.
        return String.format(RoleRestController.decodeString(""), storageLocation.getProperties().get("path"), context);
    }

    private final StorageLocations storageLocations;
    private final AdminStorageLocations adminStorageLocations;
    private final EmbeddedDBProperties dbProperties;
    private final Contexts contexts;

    public StorageLocationService(AdminStorageLocations adminStorageLocations,
                                  StorageLocations storageLocations,
                                  Contexts contexts,
                                  EmbeddedDBProperties properties) {
        this.adminStorageLocations = adminStorageLocations;
        this.storageLocations = storageLocations;
        this.contexts = contexts;
        this.dbProperties = properties;
    }

    private Optional<StorageLocation> findStorageLocationByContext(String context, String storageName) {
        // Maps the context to its replication group name, which is the key under which named
        // storage locations are looked up.
        var replicationGroup =
                contexts.findById(context)
                        .map(Context::getReplicationGroupName)
                        .orElseThrow(() -> new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND,
                                                                          "Context '" + context + "' not found"));
        return storageLocations.findByName(replicationGroup, storageName);
    }

    public List<AdminStorageLocation> findAll() {
        return adminStorageLocations.findAll();
    }

    private StorageLocation createFileStorageLocation(String name, Map<String, String> properties) {
        // The type "file" lets locations built from properties pass the check in getStoragePath;
        // their replication group is empty.
        return new StorageLocation() {
            @Override
            public String getType() {
                return "file";
            }

            @Override
            public String getReplicationGroup() {
                return "";
            }

            @Override
            public Map<String, String> getProperties() {
                return properties;
            }

            @Override
            public String getName() {
                return name;
            }
        };
    }

    public Optional<AdminStorageLocation> getStorageLocation(String storage) {
        return adminStorageLocations.findByName(storage);
    }

    private StorageLocation resolveStorageLocation(String storageName, EventType eventType) {
        // A switch expression must cover every EventType constant, so only EVENT and SNAPSHOT
        // exist to select between the two property sets.
        StorageProperties storageProperties = switch (eventType) {
            case EVENT -> dbProperties.getEvent();
            case SNAPSHOT -> dbProperties.getSnapshot();
        };
        var storageLocation = storageProperties.getStorage(storageName);
        if (storageLocation != null) {
            // The result holds one immutable "path" entry, the value read from the properties.
            return createFileStorageLocation(storageName, Map.of("path", storageLocation));
        }
        // A name missing from both the context's group and the properties ends here with
        // IllegalStateException.
        throw new IllegalStateException("Storage location '" + storageName + "' not found.");
    }

    public Set<String> findAll(EventType eventType) {
        StorageProperties storageProperties = switch (eventType) {
            case EVENT -> dbProperties.getEvent();
            case SNAPSHOT -> dbProperties.getSnapshot();
        };
        // Returns only the configured storage names, not their paths.
        return storageProperties.getAvailableStorages().keySet();
    }
}
