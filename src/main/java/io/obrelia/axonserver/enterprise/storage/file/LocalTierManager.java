/*
 * Decides which tier factory serves each storage level of one event type context, and caches the
 * results. Factory ids come from context metadata, under keys built from an event or snapshot
 * prefix, a level suffix and the node's role. The primary engine and each lower tier are created
 * on first request and reused after that.
 */
package io.obrelia.axonserver.enterprise.storage.file;

import io.obrelia.axonserver.enterprise.messaging.ContextClusterMetrics;
import io.obrelia.axonserver.admin.tier.requestprocessor.LocalTiers;
import io.obrelia.axonserver.localstorage.StorageResolver;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.file.FileEventStorageEngine;
import io.obrelia.axonserver.localstorage.file.StorageTier;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public class LocalTierManager {

    private final EventTypeContext eventTypeContext;
    private final LocalTierFactoryRegistry factoryRegistry;
    /**
     * Resolved from the storage resolver on the first getTierId call and then reused. It stays
     * unset, and is asked for again, while the resolver returns null.
     */
    private final AtomicReference<Role> role = new AtomicReference<>();
    private AtomicReference<FileEventStorageEngine> primaryEngine = new AtomicReference<>();
    private final StorageResolver storageResolver;
    private final Map<Integer, StorageTier> tiersByLevel = new ConcurrentHashMap<>();
    private final Supplier<Map<String, String>> metaDataSupplier;
    private final String tierPropertyKey;

    public LocalTierManager(Supplier<Map<String, String>> metaDataSupplier,
                            EventTypeContext eventTypeContext,
                            LocalTierFactoryRegistry factoryRegistry,
                            StorageResolver storageResolver) {
        this.metaDataSupplier = metaDataSupplier;
        this.eventTypeContext = eventTypeContext;
        this.factoryRegistry = factoryRegistry;
        // Base event types and snapshots read their tier ids from separate metadata keys.
        this.tierPropertyKey = eventTypeContext.isBaseType() ? "event.tier" : "snapshot.tier";
        this.storageResolver = storageResolver;
    }

    /**
     * Uses the default tier id when metadata names no level-0 tier. An id with no registered
     * factory makes the factory lookup return null, and the createPrimary call on it then fails.
     */
    public FileEventStorageEngine createPrimaryEngine() {
        String tierId = getTierId(0);
        if (tierId == null) {
            tierId = LocalTiers.DEFAULT_TIER.id();
        }
        return factoryRegistry.factory(tierId)
                              .createPrimary(eventTypeContext,
                                             storageResolver,
                                             this);
    }

    public StorageTier createTier(String tierId, int level) {
        return factoryRegistry.factory(tierId)
                              .create(eventTypeContext, level, storageResolver, this);
    }


    /**
     * Builds the primary engine on first access and returns that cached engine afterwards.
     */
    public FileEventStorageEngine getStorageEngine() {
        FileEventStorageEngine engine = primaryEngine.get();
        if (engine == null) {
            engine = createPrimaryEngine();
            primaryEngine.set(engine);
        }

        return engine;
    }

    public Supplier<Map<String, String>> getMetaDataSupplier() {
        return metaDataSupplier;
    }

    /**
     * The key is the prefix, then levelSuffix(level), then the decoded suffix with the lower-cased
     * role name appended when a role is known. Metadata is read from the supplier on each call, so
     * changes in the metadata apply.
     */
    @Nullable
    public String getTierId(int level) {
        // Negative levels throw instead of producing a key.
        if (level < 0) {
            throw new IllegalArgumentException(ContextClusterMetrics.decode(""));
        }

        if (role.get() == null) {
            role.set(storageResolver.getRole(eventTypeContext));
        }
        Role r = role.get();
        String suffix = ContextClusterMetrics.decode("");
        if (r != null) {
            suffix = suffix + r.name().toLowerCase();
        }
        return metaDataSupplier.get().get(tierPropertyKey
                                                  + StorageResolver.levelSuffix(level) + suffix);
    }

    /**
     * Levels with no configured id return null and nothing is cached for them. The first tier
     * created for a level is kept, even if the configured id changes later.
     */
    public StorageTier getTier(int level) {
        String tierId = getTierId(level);
        if (tierId == null) {
            return null;
        }

        return tiersByLevel.computeIfAbsent(level, i -> createTier(tierId, i));
    }

    /**
     * Returns its argument unchanged.
     */
    public static String F(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decode(String value) {
        return value;
    }
}
