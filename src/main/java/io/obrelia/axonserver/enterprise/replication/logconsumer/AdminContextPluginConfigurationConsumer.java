/*
 * Applies a replicated entry that sets a plugin's configuration for one context. The payload is
 * parsed as PluginConfigurationForContext. When the named context exists locally, the plugin
 * package is requested, the configuration is stored for that context, plugin name and version, and
 * the entry is registered as a change for the context's replication group. An entry for an unknown
 * context is ignored, with no package request, no update and no registered change.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.PluginConfigurationForContext;
import io.obrelia.axonserver.plugin.AdminPluginContextManager;
import io.obrelia.axonserver.plugin.PluginPackageRequester;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

/**
 * Consumes entries of type {@value #ENTRY_TYPE} containing a configuration for a specific version of a plugin on a context.
 *
 * <p>
 * The type of log entry data is {@link PluginConfigurationForContext}.
 * </p>
 */
@Component
public class AdminContextPluginConfigurationConsumer implements LogEntryConsumer {

    /**
     * Reported by entryType(); consume does not check its first argument against it.
     */
    public static final String ENTRY_TYPE = "ADMIN_CONTEXT_PLUGIN_CONFIGURATION";
    /**
     * Stores configurations per context, plugin name and version.
     */
    private final AdminPluginContextManager pluginContextManager;
    /**
     * Asked for the plugin package referenced in each applied entry.
     */
    private final PluginPackageRequester pluginPackageRequester;
    /**
     * Receives each applied entry as a change for the context's replication group.
     */
    private final ConfigurationChangesReplicator configurationChangesReplicator;
    /**
     * Decides whether an entry applies: if it does not know the context, the entry is skipped.
     */
    private final AdminContextController contextController;

    /**
     * Constructor for {@link AdminContextPluginConfigurationConsumer}.
     *
     * @param pluginContextManager           component used for registering plugins for a context
     * @param pluginPackageRequester         component used to ask other nodes for a copy of the plugin
     * @param configurationChangesReplicator used to send recent changes to a replication group when a new context is created
     * @param contextController              context repository
     */
    public AdminContextPluginConfigurationConsumer(
            AdminPluginContextManager pluginContextManager,
            PluginPackageRequester pluginPackageRequester,
            ConfigurationChangesReplicator configurationChangesReplicator,
            AdminContextController contextController) {
        this.pluginContextManager = pluginContextManager;
        this.pluginPackageRequester = pluginPackageRequester;
        this.configurationChangesReplicator = configurationChangesReplicator;
        this.contextController = contextController;
    }

    /**
     * Parsing happens before the lookup, so a corrupt payload fails with
     * InvalidProtocolBufferException even when the context does not exist.
     */
    private void processEntry(Entry entry) throws InvalidProtocolBufferException {
        PluginConfigurationForContext pluginConfig = PluginConfigurationForContext
                .parseFrom(entry.getSerializedObject().getData());
        contextController.getContext(pluginConfig.getContext())
                         .ifPresent(context -> {
                             // Requests the plugin package referenced by the entry
                             pluginPackageRequester.requestPluginPackage(pluginConfig.getPlugin());

                             // The configuration update runs after the package request, and both
                             // use the plugin reference carried in the entry.
                             pluginContextManager
                                     .updateConfiguration(pluginConfig.getContext(),
                                                          pluginConfig.getPlugin().getName(),
                                                          pluginConfig.getPlugin().getVersion(),
                                                          pluginConfig.getConfiguration());
                             // The change is keyed by the replication group of the locally stored
                             // context rather than by anything in the payload, and it is tagged
                             // with this entry's log index. The message is re-serialized through
                             // fromMessage, with the plugin name and context passed as format
                             // arguments for its description.
                             configurationChangesReplicator.registerChange(context.getReplicationGroup().getName(),
                                                                           entry.getIndex(),
                                                                           ConfigurationChangeEntryUtils.fromMessage(pluginConfig,
                                                                                                                     String.format(
                                                                                                                             "",
                                                                                                                             pluginConfig
                                                                                                                                     .getPlugin()
                                                                                                                                     .getName(),
                                                                                                                             pluginConfig
                                                                                                                                     .getContext())));
                         });
    }

    /**
     * Gives one done milestone when processEntry returns; otherwise the exception is wrapped in an
     * error Flux instead of being thrown.
     */
    @Override
    @Transactional
    public Flux<ApplyMilestone> consume(String consumerName, Entry entry) {
        try {
            processEntry(entry);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception ex) {
            return Flux.error(ex);
        }
    }

    /**
     * Reports ENTRY_TYPE as the type of entry this consumer handles.
     */
    @Override
    public String entryType() {
        return ENTRY_TYPE;
    }
}
