package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.configuration.common.PluginKey;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.Plugin;
import io.obrelia.axonserver.plugin.PluginContextManager;
import io.obrelia.axonserver.plugin.PluginPackageManager;
import io.obrelia.axonserver.plugin.SimplePluginKey;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Consumes committed entries when a plugin is uninstalled for a context.
 */
@Component
public class UninstallContextPluginConsumer implements LogEntryConsumer {

    public static final String ENTRY_TYPE = "UNINSTALL_PLUGIN_FOR_CONTEXT";
    private final ReplicationGroupController replicationGroupController;
    private final PluginPackageManager pluginPackageManager;
    private final PluginContextManager pluginContextManager;
    private final ClusterController clusterController;

    /**
     * Constructor for the consumer
     *
     * @param replicationGroupController replication group controller used to retrieve list of contexts assigned to
     *                                   a replication group
     * @param pluginContextManager       plugin context manager used to store status on plugin installed per context
     * @param clusterController          cluster controller
     * @param pluginPackageManager       plugin packageManager
     */
    public UninstallContextPluginConsumer(ReplicationGroupController replicationGroupController,
            PluginContextManager pluginContextManager,
            ClusterController clusterController,
            PluginPackageManager pluginPackageManager) {
        this.replicationGroupController = replicationGroupController;
        this.pluginContextManager = pluginContextManager;
        this.clusterController = clusterController;
        this.pluginPackageManager = pluginPackageManager;
    }

    @Override
    public String entryType() {
        return ENTRY_TYPE;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        List<String> contextNames = replicationGroupController.getContextNames(groupId);
        Plugin pluginRequest = Plugin.parseFrom(entry.getSerializedObject().getData());
        SimplePluginKey pluginKey = new SimplePluginKey(pluginRequest.getName(), pluginRequest.getVersion());
        contextNames.forEach(context -> pluginContextManager.removeForContext(pluginKey, context));
        if (!clusterController.isAdminNode() && pluginContextManager.findAll(pluginKey).isEmpty()) {
            pluginPackageManager.uninstallPlugin(pluginKey);
        }
    }
}
