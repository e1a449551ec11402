/*
 * Applies a replicated log entry that changes a plugin's state in one context, with the
 * PluginStatusForContext payload's status choosing the action. ACTIVE and REGISTERED both request
 * the plugin package and then record the status through PluginContextManager.updateStatus, with
 * the flag true for ACTIVE and false for REGISTERED. UNREGISTERED removes the plugin, keyed by
 * name and version, from the context without requesting the package.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.PluginStatusForContext;
import io.obrelia.axonserver.plugin.PluginContextManager;
import io.obrelia.axonserver.plugin.PluginPackageRequester;
import io.obrelia.axonserver.plugin.SimplePluginKey;

import org.springframework.stereotype.Component;

/**
 * Implementation of the {@link LogEntryConsumer} interface for {@link PluginStatusForContext} type of entries.
 * The {@link #consumeLogEntry(String, Entry)} method uses the {@link PluginContextManager} to update the state of
 * the plugin on the context.
 */
@Component
public class ContextPluginStatusConsumer implements LogEntryConsumer {

    private final PluginContextManager pluginContextManager;
    private final PluginPackageRequester packageRequester;

    /**
     * Constructor for the plugin context status consumer.
     *
     * @param pluginContextManager updates the plugin status
     */
    public ContextPluginStatusConsumer(PluginContextManager pluginContextManager,
                                       PluginPackageRequester requester) {
        this.pluginContextManager = pluginContextManager;
        this.packageRequester = requester;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        PluginStatusForContext pluginStatusForContext = PluginStatusForContext.parseFrom(entry.getSerializedObject()
                                                                                              .getData());
        // A status other than these three cases matches no branch, so the entry is consumed
        // without any effect.
        switch (pluginStatusForContext.getStatus()) {
            case ACTIVE:
                packageRequester.requestPluginPackage(pluginStatusForContext.getPlugin());
                pluginContextManager.updateStatus(pluginStatusForContext.getContext(),
                                                  pluginStatusForContext.getPlugin().getName(),
                                                  pluginStatusForContext.getPlugin().getVersion(),
                                                  true);
                // Returning here stops execution from falling through into the REGISTERED branch.
                return;
            case REGISTERED:
                packageRequester.requestPluginPackage(pluginStatusForContext.getPlugin());
                // Example: a REGISTERED entry for plugin p, version 1.0, in context c requests
                // that package and then calls updateStatus(c, p, 1.0, false).
                pluginContextManager.updateStatus(pluginStatusForContext.getContext(),
                                                  pluginStatusForContext.getPlugin().getName(),
                                                  pluginStatusForContext.getPlugin().getVersion(),
                                                  false);
                return;
            case UNREGISTERED:
                // Removal is keyed by a SimplePluginKey built from the plugin's name and version,
                // and no package is requested on this path.
                pluginContextManager.removeForContext(
                        new SimplePluginKey(pluginStatusForContext.getPlugin().getName(),
                                            pluginStatusForContext.getPlugin().getVersion()),
                        pluginStatusForContext.getContext());
        }
    }

    @Override
    public String entryType() {
        return PluginStatusForContext.class.getName();
    }
}
