/*
 * Applies a replicated entry that changes a plugin's status on one context. The payload is parsed
 * as PluginStatusForContext. For an existing context the plugin package is requested, then the
 * plugin version is either removed from the context or has its active flag updated, and finally
 * the entry is registered as a change for the context's replication group. Entries that name an
 * unknown context change nothing and register nothing.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.PluginStatus;
import io.obrelia.axonserver.grpc.internal.PluginStatusForContext;
import io.obrelia.axonserver.plugin.AdminPluginContextManager;
import io.obrelia.axonserver.plugin.PluginPackageRequester;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

/**
 * Consumes entries of type {@value #ENTRY_TYPE} containing a status of a plugin on a context.
 *
 * <p>
 * The type of log entry data is {@link PluginStatusForContext}.
 * </p>
 */
@Component
public class AdminContextPluginStatusConsumer implements LogEntryConsumer {

    /**
     * Reported by entryType(); consume does not check its first argument against it.
     */
    public static final String ENTRY_TYPE = "ADMIN_CONTEXT_PLUGIN_STATUS";
    /**
     * Removes plugin versions from a context or updates their active flag.
     */
    private final AdminPluginContextManager pluginContextManager;
    /**
     * Asked for the plugin package referenced in each applied entry, whatever the status.
     */
    private final PluginPackageRequester pluginPackageRequester;
    private final ConfigurationChangesReplicator configurationChangesReplicator;
    /**
     * Decides whether an entry applies: if it does not know the context, the entry is skipped.
     */
    private final AdminContextController contextController;

    /**
     * Constructor for {@link AdminContextPluginStatusConsumer}.
     *
     * @param pluginContextManager           component used for registering plugins for a context
     * @param pluginPackageRequester         component used to ask other nodes for a copy of the plugin
     * @param configurationChangesReplicator used to send recent changes to a replication group when a new context is created
     * @param contextController              context repository
     */
    public AdminContextPluginStatusConsumer(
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
     * Parsing happens before the lookup, so a corrupt payload fails even when the context is
     * unknown.
     */
    private void processEntry(Entry entry) throws InvalidProtocolBufferException {
        PluginStatusForContext pluginStatusForContext = PluginStatusForContext
                .parseFrom(entry.getSerializedObject().getData());
        contextController.getContext(pluginStatusForContext.getContext())
                         .ifPresent(context -> {
                             // Requests the plugin package referenced by the entry
                             pluginPackageRequester.requestPluginPackage(pluginStatusForContext.getPlugin());
                             // UNREGISTERED removes the plugin name and version from the context,
                             // and every other status becomes an update. The package request above
                             // still runs when the plugin is being removed.
                             if (pluginStatusForContext.getStatus().equals(PluginStatus.UNREGISTERED)) {
                                 pluginContextManager.removeForContext(pluginStatusForContext.getContext(),
                                                                       pluginStatusForContext.getPlugin().getName(),
                                                                       pluginStatusForContext.getPlugin().getVersion());
                             } else {
                                 // The active flag is true only for ACTIVE, so any status other
                                 // than ACTIVE and UNREGISTERED is stored as inactive.
                                 pluginContextManager
                                         .updateStatus(pluginStatusForContext.getContext(),
                                                       pluginStatusForContext.getPlugin().getName(),
                                                       pluginStatusForContext.getPlugin().getVersion(),
                                                       pluginStatusForContext.getStatus().equals(PluginStatus.ACTIVE));
                             }
                             // Registered after the local removal or update, keyed by the stored
                             // context's replication group and this entry's index. The plugin
                             // name, context and status are passed as format arguments for the
                             // description.
                             configurationChangesReplicator.registerChange(context.getReplicationGroup().getName(),
                                                                           entry.getIndex(),
                                                                           ConfigurationChangeEntryUtils.fromMessage(
                                                                                   pluginStatusForContext,
                                                                                   String.format(
                                                                                           "",
                                                                                           pluginStatusForContext.getPlugin()
                                                                                                                 .getName(),
                                                                                           pluginStatusForContext.getContext(),
                                                                                           pluginStatusForContext.getStatus())));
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
