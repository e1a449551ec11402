/*
 * Chooses, for a context and a tier level, which storage name to use from a property map, then
 * resolves that name into a path. Keys are tried with and then without a suffix taken from the
 * node's role in the context. The name "primary" stands for the primary storage from the
 * properties provider. Other names go to StorageLocationService when it is present, otherwise to
 * the properties provider.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.localstorage.file.StorageProperties;

import java.io.File;
import java.util.Map;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StorageResolver {
    private final ReplicationGroupController replicationGroupController;
    private final Function<EventTypeContext, StorageProperties> storagePropertiesProvider;
    private final StorageLocationService storageLocationService;

    public StorageResolver(
            ReplicationGroupController replicationGroupController,
            Function<EventTypeContext, StorageProperties> storagePropertiesProvider,
            StorageLocationService storageLocationService) {
        this.replicationGroupController = replicationGroupController;
        this.storagePropertiesProvider = storagePropertiesProvider;
        this.storageLocationService = storageLocationService;
    }

    @Autowired
    public StorageResolver(ReplicationGroupController replicationGroupController,
                           EmbeddedDBPropertiesProvider propertiesProvider,
                           StorageLocationService storageLocationService) {
        // Adapts the provider's getProperties method into the Function the main constructor
        // expects.
        this(replicationGroupController, propertiesProvider::getProperties, storageLocationService);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String g(String s) {
        return s;
    }

    public static String levelSuffix(int index) {
        // Level 0 and negative levels add nothing; level 2 adds ".2".
        return index > 0 ? "." + index : "";
    }

    public String resolveStorageName(EventTypeContext eventTypeContext, int index, Map<String, String> properties) {
        // When getRole returns null, only the key without a role suffix is tried.
        Role myRole = getRole(eventTypeContext);
        String roleSuffix = myRole == null
                ? ""
                : "." + myRole.name().toLowerCase();

        // Base name of the property based on the type (event or snapshot)
        String baseKey = eventTypeContext.isBaseType()
                ? "event.storage"
                : "snapshot.storage";

        // Include the role-specific suffix if available
        String keyWithRole = baseKey + levelSuffix(index) + roleSuffix;
        // For a base-type context at index 1 whose role name lowercases to "r", the key tried is
        // "event.storage.1.r".
        String resolved = properties.get(keyWithRole);
        if (resolved != null) return resolved;

        // Fallback: try without role suffix
        String fallbackKey = baseKey + levelSuffix(index);
        // The role-suffixed value is returned as-is, but a value found under this key at index 0
        // that names an existing directory is treated as the primary storage; this check reads the
        // filesystem.
        resolved = properties.get(fallbackKey);
        if (resolved != null) {
            if (index == 0 && new File(resolved).isDirectory()) {
                return "primary";
            }
            return resolved;
        }

        // Nothing configured: index 0 uses the primary storage
        return index == 0 ? "primary" : null;
    }

    public Role getRole(EventTypeContext eventTypeContext) {
        // May return null, which resolveStorageName treats as having no role.
        return replicationGroupController.getMyRoleForContext(eventTypeContext.getName());
    }

    public String tierStorage(EventTypeContext context, int level, Map<String, String> properties) {
        String storage = resolveStorageName(context, level, properties);
        // Null means no storage is configured for this level.
        if( storage == null) return null;
        if("primary".equals(storage)) {
            return primaryStorage(context);
        } else {
            // Without a StorageLocationService, the name is resolved through the storage
            // properties together with the context name.
            if (storageLocationService != null) {
                return storageLocationService.getStoragePath(storage, context.getType(), context.getName());
            }
            return storagePropertiesProvider.apply(context).getStorage(storage, context.getName());
        }
    }

    public String primaryStorage(EventTypeContext context) {
        // Uses the properties chosen for this context's type to find the primary path for the
        // context name.
        return storagePropertiesProvider.apply(context).getPrimaryStorage(context.getName());
    }
}
