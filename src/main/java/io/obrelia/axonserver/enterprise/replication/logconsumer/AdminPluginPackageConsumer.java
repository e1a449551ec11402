/*
 * Handles ADMIN_PLUGIN_PACKAGE entries by parsing the payload as a Plugin message and handing it
 * to the PluginPackageRequester. Parse errors and requester failures propagate out of
 * consumeLogEntry, which declares Exception.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.Plugin;
import io.obrelia.axonserver.plugin.PluginPackageRequester;

import org.springframework.stereotype.Component;

/**
 * Log consumer for Admin.
 */
@Component
public class AdminPluginPackageConsumer implements LogEntryConsumer {

    public static final String ADMIN_PLUGIN_PACKAGE_TYPE = "ADMIN_PLUGIN_PACKAGE";
    private final PluginPackageRequester requester;

    public AdminPluginPackageConsumer(PluginPackageRequester requester) {
        this.requester = requester;
    }

    @Override
    public String entryType() {
        return ADMIN_PLUGIN_PACKAGE_TYPE;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry e) throws Exception {
        // A malformed payload fails here, before the requester is called.
        Plugin plugin = Plugin.parseFrom(e.getSerializedObject().getData());
        requester.requestPluginPackage(plugin);
    }
}
