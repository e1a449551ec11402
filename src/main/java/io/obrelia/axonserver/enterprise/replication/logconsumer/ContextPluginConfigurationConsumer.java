/*
 * Applies a replicated log entry that sets a plugin's configuration for one context. The
 * PluginConfigurationForContext payload is parsed, and PluginConfigurationSerializer turns its
 * serialized configuration into a map. The plugin package is then requested through
 * PluginPackageRequester, and PluginContextManager stores the map under the context, plugin name
 * and version. A parse or deserialization failure is thrown out of consumeLogEntry before the
 * package is requested or anything is stored.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.PluginConfigurationForContext;
import io.obrelia.axonserver.plugin.PluginConfigurationSerializer;
import io.obrelia.axonserver.plugin.PluginContextManager;
import io.obrelia.axonserver.plugin.PluginPackageRequester;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Implementation of the {@link LogEntryConsumer} interface for {@link PluginConfigurationForContext} type of entries.
 * The {@link #consumeLogEntry(String, Entry)} method uses the {@link PluginContextManager} to save the configuration.
 */
@Component
public class ContextPluginConfigurationConsumer implements LogEntryConsumer {

    private final PluginContextManager pluginContextManager;
    private final PluginPackageRequester packageRequester;
    private final PluginConfigurationSerializer configurationSerializer;

    /**
     * Constructor for the plugin context configuration consumer.
     * @param pluginContextManager updates the plugin configurations for a context
     */
    public ContextPluginConfigurationConsumer(PluginContextManager pluginContextManager,
                                              PluginConfigurationSerializer configurationSerializer,
                                              PluginPackageRequester requester) {
        this.pluginContextManager = pluginContextManager;
        this.configurationSerializer = configurationSerializer;
        this.packageRequester = requester;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {

        PluginConfigurationForContext request = PluginConfigurationForContext.parseFrom(entry.getSerializedObject()
                                                                                             .getData());
        // Deserializing first means malformed configuration throws before any side effect; the raw
        // Map is handed unchanged to updateConfiguration.
        Map configuration = configurationSerializer.deserialize(request.getConfiguration());
        // The package for the plugin named in the entry is requested before its configuration is
        // recorded for the context.
        packageRequester.requestPluginPackage(request.getPlugin());
        pluginContextManager.updateConfiguration(request.getContext(),
                                                 request.getPlugin().getName(),
                                                 request.getPlugin().getVersion(),
                                                 configuration);
    }

    @Override
    public String entryType() {
        return PluginConfigurationForContext.class.getName();
    }
}
