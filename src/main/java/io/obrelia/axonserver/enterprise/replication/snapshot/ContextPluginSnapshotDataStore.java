/*
 * Replicates, through snapshots, which plugins are set up for each context of a replication group,
 * with their active state and configuration. Streaming asks the replication group controller for
 * the group's context names and loads the plugin-context records for those contexts from the
 * plugin context manager. It turns each record into a PluginConfigurationStatusForContext wrapped
 * in a SerializedObject. Applying reverses this for one object: it fetches the plugin package
 * through the package requester, then builds a context plugin with the runtime configuration
 * factory. It sets that plugin's state and configuration and hands it to the manager. Clearing
 * uninstalls plugins for all of the group's contexts.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.configuration.runtime.ContextPlugin;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.Plugin;
import io.obrelia.axonserver.grpc.internal.PluginConfigurationStatusForContext;
import io.obrelia.axonserver.grpc.internal.PluginStatus;
import io.obrelia.axonserver.localstorage.file.sks.RocksDBIndexEntry;
import io.obrelia.axonserver.plugin.PluginContextManager;
import io.obrelia.axonserver.plugin.PluginPackageRequester;
import io.obrelia.axonserver.util.StringUtils;

import java.util.List;

import reactor.core.publisher.Flux;

/**
 * Snapshot data store for plugin information per context.
 *
 */
public class ContextPluginSnapshotDataStore implements SnapshotDataStore {

    /**
     * Type tag written on every emitted object and the only type canApplySnapshotData accepts, so
     * sender and receiver agree on it by class name.
     */
    private static final String configurationStatusTypeName = PluginConfigurationStatusForContext.class.getName();
    /**
     * Passed as the key to getContextNames, which yields the list of contexts this store covers.
     */
    private final String contextName;
    private final PluginContextManager pluginContextManager;
    private final PluginPackageRequester pluginPackageRequester;
    private final RuntimeConfigurationFactory runtimeConfigurationFactory;
    private final ReplicationGroupController replicationGroupController;

    /**
     * Creates an instance of {@link ContextPluginSnapshotDataStore}.
     *
     * @param contextName                the name of the context
     * @param pluginContextManager       manager for context plugins
     * @param pluginPackageRequester     requester for plugin metadata
     * @param replicationGroupController controller for replication groups
     * @param runtimeConfigurationFactory factory for runtime configuration objects
     */
    public ContextPluginSnapshotDataStore(String contextName,
                                          PluginContextManager pluginContextManager,
                                          PluginPackageRequester pluginPackageRequester,
                                          ReplicationGroupController replicationGroupController,
                                          RuntimeConfigurationFactory runtimeConfigurationFactory) {
        this.contextName = contextName;
        this.pluginContextManager = pluginContextManager;
        this.pluginPackageRequester = pluginPackageRequester;
        this.replicationGroupController = replicationGroupController;
        this.runtimeConfigurationFactory = runtimeConfigurationFactory;
    }

    @Override
    public boolean canApplySnapshotData(String serializedObjectType) {
        return configurationStatusTypeName.equals(serializedObjectType);
    }

    @Override
    public void clear() {
        // The context list is fetched again on each call, so contexts that join the group after
        // construction are included.
        List<String> contexts = replicationGroupController.getContextNames(contextName);
        pluginContextManager.uninstallForContexts(contexts);
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext context) {
        // Emits one object per plugin-context record, and an empty lookup yields an empty stream.
        // The plugin is described only by name, version and filename, not by its contents. An
        // active record maps to ACTIVE and any other to REGISTERED. A null configuration is sent
        // as an empty string, because protobuf setters reject null.
        return Flux.fromIterable(pluginContextManager.findAllByContextIn(replicationGroupController.getContextNames(
                contextName)))
                   .map(pluginContext -> PluginConfigurationStatusForContext.newBuilder()
                                                                            .setPlugin(Plugin.newBuilder()
                                                                                             .setName(pluginContext
                                                                                                              .getPlugin()
                                                                                                              .getName())
                                                                                             .setVersion(pluginContext
                                                                                                                 .getPlugin()
                                                                                                                 .getVersion())
                                                                                             .setFilename(pluginContext
                                                                                                                  .getPlugin()
                                                                                                                  .getFilename())
                                                                                             .build())
                                                                            .setContext(pluginContext.getContext())
                                                                            .setStatus(pluginContext.isActive()
                                                                                               ? PluginStatus.ACTIVE
                                                                                               : PluginStatus.REGISTERED)
                                                                            .setConfiguration(StringUtils
                                                                                                      .getOrDefault(pluginContext
                                                                                                                            .getConfiguration(),
                                                                                                                    ""))
                                                                            .build())
                   .map(status -> SerializedObject.newBuilder()
                                                  .setType(configurationStatusTypeName)
                                                  .setData(status.toByteString())
                                                  .build());
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) {
        try {
            // A malformed payload makes parseFrom throw InvalidProtocolBufferException, which the
            // catch below turns into SnapshotDeserializationException.
            PluginConfigurationStatusForContext pluginStatusForContext = PluginConfigurationStatusForContext
                    .parseFrom(serializedObject.getData());
            // The snapshot carries no plugin binary, so the package is requested by the plugin's
            // name, version and filename before anything is built.
            PluginPackage pluginPackage = pluginPackageRequester.requestPluginPackage(pluginStatusForContext
                                                                                              .getPlugin());
            ContextPlugin pluginContext = runtimeConfigurationFactory
                    .contextPlugin(pluginStatusForContext.getContext(), pluginPackage);
            // Any status other than ACTIVE, such as REGISTERED, leaves the plugin inactive, which
            // mirrors the mapping used when streaming.
            pluginContext.setActive(PluginStatus.ACTIVE.equals(pluginStatusForContext.getStatus()));
            // A configuration sent as an empty string for a missing one is set here as an empty
            // string, not null, since protobuf getters return "" for unset strings.
            pluginContext.setConfiguration(pluginStatusForContext.getConfiguration());
            // Applies the rebuilt record, with its state and configuration, through the plugin
            // context manager.
            pluginContextManager.update(pluginContext);
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException(RocksDBIndexEntry.F(""), e);
        }
    }

    @Override
    public int order() {
        // Fixed ordering value that places this store among the other snapshot data stores; it
        // differs from the 100 used by the configuration change index store.
        return 4;
    }
}
