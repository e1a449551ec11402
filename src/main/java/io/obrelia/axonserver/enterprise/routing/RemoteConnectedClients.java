/*
 * Tracks clients connected to other nodes in a two-level concurrent map: node name, then stream
 * identification, then ClientStatus. connected creates a node's inner map on first use.
 * disconnected removes one client and drops the node once it has none left, and nodeGone drops a
 * whole node at once. connectedClients flattens everything into ConnectedClient values tagged with
 * their node name.
 */
package io.obrelia.axonserver.enterprise.routing;

import io.obrelia.axonserver.message.ClientStreamIdentification;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.springframework.stereotype.Component;

/**
 * Tracking of connected clients on remote AxonServer nodes
 */
@Component
public class RemoteConnectedClients {

    private final Map<String, Map<ClientStreamIdentification, TopologyEntry.ClientStatus>> clientsByNode = new ConcurrentHashMap<>();

    public void disconnected(String nodeName, ClientStreamIdentification identification) {
        // computeIfPresent runs atomically for the node key; returning null removes the node, so
        // empty inner maps never linger, and an unknown node is ignored.
        clientsByNode.computeIfPresent(nodeName, (s, map) -> {
            map.remove(identification);
            if( map.isEmpty()) return null;
            return map;
        });
    }

    public void connected(String nodeName, ClientStreamIdentification identification, String componentName, String proxy) {
        // computeIfAbsent makes creating the inner map and adding to it race-free when two clients
        // of the same node connect at once.
        clientsByNode.computeIfAbsent(nodeName, k -> new ConcurrentHashMap<>())
                .put(identification, new TopologyEntry.ClientStatus(identification.getContext(),
                        identification.getClientId(),
                        identification.getClientStreamId(),
                        componentName,
                        true));

    }

    public void nodeGone(String nodeName) {
        clientsByNode.remove(nodeName);
    }

    public Stream<ConnectedClient> connectedClients() {
        // Each ConnectedClient takes its node name from the outer key, not from the status.
        return clientsByNode.entrySet().stream().flatMap(nodeEntry -> nodeEntry.getValue().values().stream().map(clientStatus -> new ConnectedClient(nodeEntry.getKey(), clientStatus.context(), clientStatus.clientId(), clientStatus.componentName(), clientStatus.proxy())));
    }
}
