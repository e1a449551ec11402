/*
 * Holds the state kept for one connected application: its command names, query result sets and
 * event processor details in concurrent collections, plus a component name chosen from the
 * connection event.
 */
package io.obrelia.axonserver.admin.application.requestprocessor;

import io.obrelia.axonserver.admin.application.api.EventProcessorInfo;
import io.obrelia.axonserver.applicationevents.TopologyEvents;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

class ClientConnectionState {

    final ContextStateProvider provider;
    final String componentName;
    final Set<String> commands;
    final Map<String, Set<String>> queryResults;
    final Map<String, EventProcessorInfo> processorInfos;

    public ClientConnectionState(ContextStateProvider provider,
                                 TopologyEvents.ApplicationConnected applicationConnected) {
        this.provider = provider;
        this.commands = new CopyOnWriteArraySet<>();
        this.queryResults = new ConcurrentHashMap<>();
        this.processorInfos = new ConcurrentHashMap<>();
        // A forwarded connection takes the node name from the event; otherwise the provider's
        // cluster name is used.
        this.componentName = applicationConnected.forwarded() ? applicationConnected.node()
                : provider.clusterName;
    }
}
