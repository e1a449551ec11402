/*
 * Uninstalls a plugin cluster-wide when an ADMIN_UNINSTALL_PLUGIN entry is applied. The Plugin
 * payload supplies a name and version. The plugin is first removed from the context manager, then
 * its package is uninstalled, then an UNINSTALL_PLUGIN_FOR_CONTEXT change is registered for every
 * replication group. consume runs this in a transaction and reports either one done milestone or
 * an error signal, never a thrown exception.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.enterprise.replication.admin.AdminReplicationGroupController;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.Plugin;
import io.obrelia.axonserver.plugin.AdminPluginContextManager;
import io.obrelia.axonserver.plugin.PluginPackageManager;
import io.obrelia.axonserver.plugin.SimplePluginKey;
import io.obrelia.axonserver.transport.rest.v2.NodesRestControllerV2;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

/**
 * Log consumer for Admin.
 */
@Component
public class AdminUninstallPluginConsumer implements LogEntryConsumer {

    public static final String ADMIN_UNINSTALL_PLUGIN_TYPE = "ADMIN_UNINSTALL_PLUGIN";
    private final AdminPluginContextManager contextManager;
    private final PluginPackageManager packageManager;
    private final ConfigurationChangesReplicator replicator;
    private final AdminReplicationGroupController replicationGroupController;

    public AdminUninstallPluginConsumer(
            AdminPluginContextManager contextManager,
            PluginPackageManager packageManager,
            ConfigurationChangesReplicator replicator,
            AdminReplicationGroupController replicationGroupController) {
        this.contextManager = contextManager;
        this.packageManager = packageManager;
        this.replicator = replicator;
        this.replicationGroupController = replicationGroupController;
    }

    /**
     * All steps share the parsed name and version, so the context entry, the package and the
     * registered changes always refer to the same plugin version.
     */
    private void uninstallPlugin(Entry e) throws InvalidProtocolBufferException {
        Plugin plugin = Plugin.parseFrom(e.getSerializedObject().getData());

        // Context registrations are removed before the package itself is uninstalled; an exception
        // in either step skips the change registration.
        contextManager.remove(plugin.getName(), plugin.getVersion());
        packageManager.uninstallPlugin(new SimplePluginKey(plugin.getName(), plugin.getVersion()));

        // Registers one change per group returned by findAll, each with the same log index and
        // payload. For example, with three groups three changes are registered; with none, nothing
        // is registered.
        replicationGroupController.findAll().forEach(replicationGroup -> {
            replicator.registerChange(replicationGroup.getName(),
                    e.getIndex(),
                    ConfigurationChangeEntryUtils.fromBytes("UNINSTALL_PLUGIN_FOR_CONTEXT",
                            plugin.toByteArray(),
                            String.format(NodesRestControllerV2.F(""),
                                    plugin.getName())));
        });
    }

    @Override
    @Transactional
    public Flux<ApplyMilestone> consume(String groupId, Entry e) {
        try {
            uninstallPlugin(e);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception ex) {
            return Flux.error(ex);
        }
    }

    @Override
    public String entryType() {
        return ADMIN_UNINSTALL_PLUGIN_TYPE;
    }
}
