/*
 * Builds one pipelined event store per context. create reads the context's event storage
 * properties and turns the tier configuration stored for the node's role into an ordered list of
 * tier definitions. It then opens a RocksDB wrapper in the first tier's primary storage and hands
 * all of it, with the shared pipeline settings, meter registry and timeout, to
 * PipelinedEventStoreFactory. Building the tiers also registers local storage paths with the file
 * system monitor, so free-space checks cover every store created here.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.admin.context.requestprocessor.ContextTierConfiguration;
import io.obrelia.axonserver.config.FileSystemMonitor;
import io.obrelia.axonserver.eventstore.api.EventStore;
import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.PipelinedEventStoreFactory;
import io.obrelia.axonserver.eventstore.disruptor.ReplicationGroupName;
import io.obrelia.axonserver.eventstore.disruptor.RocksDBMetrics;
import io.obrelia.axonserver.eventstore.disruptor.RocksDBWRapper;
import io.obrelia.axonserver.eventstore.disruptor.engine.TierDefinition;
import io.obrelia.axonserver.eventstore.disruptor.pipeline.PipelineConfiguration;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.admin.tier.requestprocessor.LocalTiers;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import io.micrometer.core.instrument.MeterRegistry;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.rocksdb.RocksDBException;
import org.springframework.util.unit.DataSize;

public class DisruptorContextEventStoreFactory  implements ContextEventStoreFactory {
    private final FileSystemMonitor fileSystemMonitor;
    private final PipelineConfiguration pipelineConfiguration;
    /**
     * Created in the constructor and shared by every store this factory creates; it is only used
     * when a context enables internal metrics.
     */
    private final RocksDBMetrics rocksDBMetrics;
    private final EmbeddedDBPropertiesProvider embeddedDBPropertiesProvider;
    /**
     * Used only for tiers of type CUSTOM.
     */
    private final CustomStorageTierDefinitionFactory customStorageTierDefinitionFactory;
    /**
     * Passed unchanged to each pipelined event store.
     */
    private final Duration timeout;
    private final MeterRegistry meterRegistry;

    /**
     * Returns the tiers in configured order for the given role, each indexed by its position in
     * the configuration. As a side effect it registers storage paths with the file system monitor,
     * once per call.
     */
    private List<TierDefinition> buildTierDefinitions(String context, Role role, StorageProperties storageProperties) {
        // A context without stored metadata is treated as an empty map, which yields no tiers and
        // falls through to the untiered default below.
        Map<String, String> contextMetaData = embeddedDBPropertiesProvider.getContextMetaData(context)
                                                                          .orElse(Map.of());
        ContextTierConfiguration contextTierConfig = new ContextTierConfiguration(contextMetaData);
        // The lookup key is Role.name() lower-cased; a role with no entry gets an empty list.
        List<ContextTierConfiguration.Tier> tiers = contextTierConfig
                .getTiersByContext()
                .getOrDefault(role.name().toLowerCase(), List.of());
        // Without tiers the store is a single local tier at index 0 with a null eviction
        // definition. The monitored path is the storage location named "primary" itself, not a
        // parent directory as in the tiered branch.
        if (tiers.isEmpty()) {
            // default configuration without tiering
            fileSystemMonitor.registerPath(context,
                                                   Path.of(storageProperties.getStorage("primary")),
                                                   storageProperties.minFreeSpace(),
                                                   storageProperties.warnFreeSpace());
            return List.of(new TierDefinition.LocalStorageTierDefinition(0,
                                                                         null,
                                                                         new FileSegmentPropertiesAdapter(
                                                                                 storageProperties,
                                                                                 storageProperties.getPrimaryStorage(
                                                                                         context))));
        } else {
            List<TierDefinition> tierDefinitions = new LinkedList<>();
            // the eviction policy of a tier is taken from the retention settings of the tier after it
            for (int i = 0; i < tiers.size(); i++) {
                ContextTierConfiguration.Tier tier = tiers.get(i);
                // Tier types other than LOCAL, CUSTOM and BLACK_HOLE add nothing, but i still
                // advances, so later tiers keep their configured index. Example: for [LOCAL,
                // CUSTOM with retentionSize "1GB"], tier 0 is local with size-based eviction of
                // 1073741824 bytes taken from tier 1, and tier 1 is custom with null eviction
                // because nothing follows it.
                if (tier.getType().equals(LocalTiers.TierType.LOCAL)) {
                    // Every local tier points at the context's primary storage, whatever its
                    // position in the list.
                    tierDefinitions.add(new TierDefinition.LocalStorageTierDefinition(
                            i,
                            evictionDefinitionAt(tiers, i + 1),
                            new FileSegmentPropertiesAdapter(storageProperties,
                                                             storageProperties.getPrimaryStorage(context))));
                } else if (tier.getType().equals(LocalTiers.TierType.CUSTOM)) {
                    tierDefinitions.add(customStorageTierDefinitionFactory.create(i,
                                                                                  evictionDefinitionAt(tiers, i + 1),
                                                                                  context,
                                                                                  tier.getStorage(),
                                                                                  storageProperties));
                } else if (tier.getType().equals(LocalTiers.TierType.BLACK_HOLE)) {
                    // A black-hole tier gets no eviction definition, even if a later tier sets a
                    // retention.
                    tierDefinitions.add(new TierDefinition.BlackHoleTierDefinition(i));
                }
            }

            // Monitoring is registered after all definitions are built, once per local tier, on
            // the parent directory of that tier's primary storage.
            tierDefinitions.forEach(tierDefinition -> {
                if (tierDefinition instanceof TierDefinition.LocalStorageTierDefinition) {
                    Path path = Path.of(((TierDefinition.LocalStorageTierDefinition) tierDefinition)
                                                .getProperties()
                                                .getPrimaryStorage());
                    fileSystemMonitor.registerPath(context,
                                                           path.getParent(),
                                                           storageProperties.minFreeSpace(),
                                                           storageProperties.warnFreeSpace());
                }
            });
            return tierDefinitions;
        }
    }


    /**
     * The first tier's properties both locate the RocksDB data and are the main file settings
     * handed to the pipelined store.
     */
    @Override
    public EventStore create(ReplicationGroupName replicationGroupName, ContextName contextName, Role role,
                             long firstToken,
                             long lastToken) {

        StorageProperties storageProperties = embeddedDBPropertiesProvider.getEventProperties(contextName.getName());
        List<TierDefinition> tiers = buildTierDefinitions(contextName.getName(), role, storageProperties);
        // getFirst throws on an empty list, and the cast throws unless the first tier is local, so
        // a tiered configuration must start with a LOCAL tier.
        TierDefinition.LocalStorageTierDefinition first = (TierDefinition.LocalStorageTierDefinition) tiers.getFirst();
        String primaryStorage = first
                .getProperties()
                .getPrimaryStorage();
        boolean exposeInternalMetrics = storageProperties.isExposeInternalMetrics();
        RocksDBWRapper rocksDBWrapper;
        try {
            // Opened in the same directory as the first tier's segment files and named by the
            // context.
            rocksDBWrapper = new RocksDBWRapper(primaryStorage,
                                                                    contextName.getName());
            // Metrics are published only when the context's storage properties enable them;
            // register is both attached as a listener and applied to each current wrapper via
            // forEachWrapper.
            if (exposeInternalMetrics) {
                rocksDBWrapper.addListener(rocksDBMetrics::register);
                rocksDBWrapper.forEachWrapper(rocksDBMetrics::register);
            }
        } catch (IOException | RocksDBException e) {
            // Checked failures from opening storage become unchecked, so create fails without
            // returning a store.
            throw new RuntimeException(e);
        }
        return PipelinedEventStoreFactory.create(first.getProperties(),
                                                               tiers,
                                                               meterRegistry,
                                                               replicationGroupName,
                                                               contextName,
                                                               firstToken,
                                                               lastToken,
                                                               pipelineConfiguration,
                                                               rocksDBWrapper,
                                                               timeout);

    }


    public DisruptorContextEventStoreFactory(MeterRegistry meterRegistry,
                                             FileSystemMonitor fileSystemMonitor,
                                             EmbeddedDBPropertiesProvider embeddedDBPropertiesProvider,
                                             CustomStorageTierDefinitionFactory customStorageTierDefinitionFactory,
                                             Duration timeout,
                                             PipelineConfiguration pipelineConfiguration) {
        this.meterRegistry = meterRegistry;
        this.fileSystemMonitor = fileSystemMonitor;
        this.embeddedDBPropertiesProvider = embeddedDBPropertiesProvider;
        // One RocksDBMetrics per factory, bound to the same registry the stores report to.
        this.rocksDBMetrics = new RocksDBMetrics(meterRegistry);
        this.customStorageTierDefinitionFactory = customStorageTierDefinitionFactory;
        this.timeout = timeout;
        this.pipelineConfiguration = pipelineConfiguration;
    }

    /**
     * Returns the eviction rule for the tier before index, taken from the retention of the tier at
     * index. It is null when index is past the end or that tier sets no retention. If both time
     * and size are set, size wins because it is assigned last. Time is an ISO-8601 duration, e.g.
     * "PT24H" is 24 hours; size is a Spring DataSize string, e.g. "10GB" is 10737418240 bytes.
     * Values that cannot be parsed throw from the parse calls.
     */
    private static TierDefinition.EvictionDefinition evictionDefinitionAt(List<ContextTierConfiguration.Tier> tiers,
                                                                          int index) {
        if (index >= tiers.size()) {
            return null;
        }
        ContextTierConfiguration.Tier next = tiers.get(index);
        TierDefinition.EvictionDefinition evictionDefinition = null;
        if (next.getRetentionTime() != null) {
            evictionDefinition = new TierDefinition.TimeBasedEvictionDefinition(Duration.parse(next.getRetentionTime()));
        }
        if (next.getRetentionSize() != null) {
            evictionDefinition = new TierDefinition.SizeBasedEvictionDefinition(DataSize.parse(next.getRetentionSize()).toBytes());
        }
        return evictionDefinition;
    }
}
