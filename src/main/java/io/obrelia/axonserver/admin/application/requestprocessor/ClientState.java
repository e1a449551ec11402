/*
 * Holds the command names, query handler sets and event processor info for one connected client in
 * concurrent collections, with a component name fixed at construction.
 */
package io.obrelia.axonserver.admin.application.requestprocessor;

import io.obrelia.axonserver.admin.application.api.EventProcessorInfo;
import io.obrelia.axonserver.applicationevents.TopologyEvents;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

class ClientState {
    final Set<String> commandNames = new CopyOnWriteArraySet<>();
    final Map<String, Set<String>> queryHandlers = new ConcurrentHashMap<>();

    final Map<String, EventProcessorInfo> processorInfos = new ConcurrentHashMap<>();
    final String componentName;

    public ClientState(ContextStateProvider contextStateProvider, TopologyEvents.ApplicationConnected event) {
        // A forwarded connection takes its name from the event's origin; any other connection
        // takes the provider's cluster name.
        componentName = event.forwarded() ? event.origin() : contextStateProvider.clusterName;
    }
}
