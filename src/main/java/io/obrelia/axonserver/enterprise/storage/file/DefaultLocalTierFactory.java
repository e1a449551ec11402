/*
 * Builds the primary, level-0 file storage engine for one event type context, and is found in the
 * registry under the id of the default local tier. createPrimary reads the context metadata,
 * chooses a transformer factory, creates the primary directory and registers a level-0 index
 * manager. It then wraps these in a read-only tier and hands that to a FileEventStorageEngine.
 * Suppliers read properties, metadata, locks and roles each time they are called, so later changes
 * show through. Lower tiers are reached lazily through the LocalTierManager and the
 * IndexManagerRegistry. Closing the engine removes the context's index managers from the registry.
 */
package io.obrelia.axonserver.enterprise.storage.file;

import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.admin.tier.api.LocalTierInfo;
import io.obrelia.axonserver.admin.tier.requestprocessor.LocalTiers;
import io.obrelia.axonserver.config.FileSystemMonitor;
import io.obrelia.axonserver.localstorage.StorageResolver;
import io.obrelia.axonserver.enterprise.storage.multitier.MultiTierInformationProvider;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.file.FileEventStorageEngine;
import io.obrelia.axonserver.localstorage.file.FileUtils;
import io.obrelia.axonserver.localstorage.file.IndexManager;
import io.obrelia.axonserver.localstorage.file.StorageTier;
import io.obrelia.axonserver.localstorage.transformation.EventTransformerFactory;
import io.obrelia.axonserver.metric.MeterFactory;
import io.obrelia.axonserver.rest.ReplicationGroupJSON;
import io.obrelia.axonserver.util.IdLock;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;

import org.springframework.stereotype.Component;

@Component
public class DefaultLocalTierFactory implements LocalTierFactory {

    private final IndexManagerRegistry indexManagerRegistry;
    private final FileSystemMonitor fileSystemMonitor;
    private final MultiTierInformationProvider multiTierInformationProvider;
    private final EmbeddedDBPropertiesProvider propertiesProvider;
    private final MultiContextEventTransformerFactory transformerFactory;
    /**
     * Maps a context name to the IdLock the read-only tier should use; it is called on each use of
     * the tier's lock supplier, not once here.
     */
    private final Function<String, IdLock> idLockProvider;
    private final MeterFactory meterFactory;

    public DefaultLocalTierFactory(
            EmbeddedDBPropertiesProvider propertiesProvider, MultiContextEventTransformerFactory transformerFactory,
            MultiTierInformationProvider multiTierInformationProvider, MeterFactory meterFactory,
            FileSystemMonitor fileSystemMonitor, IndexManagerRegistry indexManagerRegistry,
            Function<String, IdLock> idLockProvider) {
        this.propertiesProvider = propertiesProvider;
        this.transformerFactory = transformerFactory;
        this.multiTierInformationProvider = multiTierInformationProvider;
        this.meterFactory = meterFactory;
        this.fileSystemMonitor = fileSystemMonitor;
        this.indexManagerRegistry = indexManagerRegistry;
        this.idLockProvider = idLockProvider;
    }

    @Override
    public LocalTierInfo tierInfo() {
        // This id is the key LocalTierFactoryRegistry stores the factory under, and
        // LocalTierManager falls back to the default id when no tier is configured for level 0.
        return LocalTiers.DEFAULT;
    }

    @Override
    public StorageTier create(EventTypeContext eventTypeContext, int level, StorageResolver storageResolver,
                              LocalTierManager tierManager) {
        // Every call throws, so this factory only ever builds the primary tier through
        // createPrimary.
        throw new UnsupportedOperationException(ReplicationGroupJSON.decode(""));
    }

    @Override
    public FileEventStorageEngine createPrimary(EventTypeContext eventTypeContext, StorageResolver storageResolver, LocalTierManager tierManager) {
        // A context with no stored metadata gets an empty map, so the transformer factory lookup
        // always receives a non-null map.
        Map<String, String> metaData = propertiesProvider.getContextMetaData(eventTypeContext.getContext())
                                                         .orElse(Collections.emptyMap());
        EventTransformerFactory eventTransformerFactory = transformerFactory
                .factoryForContext(eventTypeContext.getContext(), metaData);
        String primaryPath = storageResolver.primaryStorage(eventTypeContext);
        // The directory has to exist before the index manager and engine are given primaryPath.
        FileUtils.checkCreateDirectory(new File(primaryPath));
        // Registers the manager as level 0 for this context, replacing any managers cached for it
        // earlier; the metadata supplier is re-read whenever a lower index level has to be
        // resolved.
        IndexManager primaryIndexManager = indexManagerRegistry.getPrimaryIndexManager(eventTypeContext,
                                                                                       () -> propertiesProvider
                                                                                               .getContextMetaData(
                                                                                                       eventTypeContext
                                                                                                               .getContext())
                                                                                               .orElse(Collections.emptyMap()),
                                                                                       storageResolver,
                                                                                       primaryPath);
        // Level 0 read view over the same path and index manager as the engine; its next tier is
        // fetched from tierManager.getTier(1) only when asked for, and the role is re-resolved on
        // each request.
        ReadOnlyFileStorageTier readFileStorageTier = new ReadOnlyFileStorageTier(
                eventTypeContext,
                primaryIndexManager,
                eventTransformerFactory,
                () -> propertiesProvider.getProperties(eventTypeContext),
                () -> propertiesProvider.getContextMetaData(eventTypeContext.getContext()).orElse(Collections.emptyMap()),
                multiTierInformationProvider,
                () -> idLockProvider.apply(eventTypeContext.getContext()),
                meterFactory,
                30L,
                () -> tierManager.getTier(1),
                primaryPath,
                0,
                () -> storageResolver.getRole(eventTypeContext));
        // The engine shares primaryIndexManager and eventTransformerFactory with the read-only
        // tier and gets that tier through a supplier that always returns the same instance built
        // above.
        FileEventStorageEngine primaryEngine = new FileEventStorageEngine(
                eventTypeContext,
                primaryIndexManager, eventTransformerFactory,
                () -> propertiesProvider.getProperties(eventTypeContext),
                () -> readFileStorageTier,
                meterFactory, fileSystemMonitor, primaryPath);
        // Dropping the registry entry on close means the next createPrimary for this context
        // starts with a fresh set of index managers.
        primaryEngine.registerCloseListener(() -> indexManagerRegistry.remove(eventTypeContext));
        return primaryEngine;
    }
}
