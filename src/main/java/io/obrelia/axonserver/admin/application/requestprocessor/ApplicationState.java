/*
 * Tracks, per client id, what the connected clients of one application have registered, fed by
 * topology and handler events. connect must come before any handler or processor update, because
 * every update looks the client up in clients and is silently dropped when it is absent.
 * disconnect discards everything known about that client at once. ClientState holds the command
 * names, query handlers and processor infos. ContextStateProvider converts each reported processor
 * info into the API's EventProcessorInfo.
 */
package io.obrelia.axonserver.admin.application.requestprocessor;

import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.component.processor.ClientEventProcessorInfo;
import io.obrelia.axonserver.configuration.common.EventProcessor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The connected clients of an application in a context, with the commands and queries they handle and the state of
 * their event processors.
 */
class ApplicationState {

    /**
     * Keyed by client id, as a concurrent map, so connects, disconnects and handler updates from
     * several threads need no extra locking.
     */
    final Map<String, ClientState> clients = new ConcurrentHashMap<>();
    private final ContextStateProvider contextStateProvider;

    ApplicationState(ContextStateProvider contextStateProvider) {
        this.contextStateProvider = contextStateProvider;
    }

    void connect(TopologyEvents.ApplicationConnected event) {
        // computeIfAbsent keeps the existing ClientState when a client connects twice, so a
        // repeated connect event does not wipe the handlers it already registered.
        clients.computeIfAbsent(event.clientId(), client -> new ClientState(contextStateProvider, event));
    }

    void disconnect(TopologyEvents.ApplicationDisconnected event) {
        // Removing the entry drops its commands, queries and processor infos together; later
        // handler events for this client id are then ignored.
        clients.remove(event.clientId());
    }

    /**
     * Like every update here, this ignores a client that is not in clients instead of creating
     * one.
     */
    void addCommandHandler(String commandName, String clientName) {
        ClientState client = clients.get(clientName);
        if (client != null) {
            client.commandNames.add(commandName);
        }
    }

    void removeCommandHandler(String commandName, String clientName) {
        ClientState client = clients.get(clientName);
        if (client != null) {
            client.commandNames.remove(commandName);
        }
    }

    void addQueryHandler(String queryName, String clientName, String resultName) {
        ClientState client = clients.get(clientName);
        if (client != null) {
            // Each query name maps to a set of result names. Registering the same query with
            // another result adds to that set, and a duplicate result is kept once.
            client.queryHandlers.computeIfAbsent(queryName, query -> new CopyOnWriteArraySet<>()).add(resultName);
        }
    }

    void removeQueryHandler(String queryName, String clientName) {
        ClientState client = clients.get(clientName);
        if (client != null) {
            // Removes the query together with all its result names, not a single result type.
            client.queryHandlers.remove(queryName);
        }
    }

    void updateProcessorInfo(List<? extends EventProcessor> eventProcessors, ClientEventProcessorInfo processorInfo) {
        ClientState client = clients.get(processorInfo.getClientId());
        if (client != null) {
            // Keyed by processor name, so a newer report for the same processor replaces the
            // earlier converted entry.
            client.processorInfos.put(processorInfo.getEventProcessorInfo().getProcessorName(),
                                      contextStateProvider.toApiEventProcessorInfo(eventProcessors,
                                                                                  processorInfo.getEventProcessorInfo()));
        }
    }
}
