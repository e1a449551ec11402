/*
 * Keeps a concurrent map of the clients connected to this node, keyed by stream identification.
 * Each value is a connected ClientStatus built from the identification's context, client id and
 * stream id plus the component name. Connecting again with the same identification replaces the
 * entry, and disconnecting an unknown one does nothing.
 */
package io.obrelia.axonserver.enterprise.routing;

import io.obrelia.axonserver.message.ClientStreamIdentification;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.springframework.stereotype.Component;

/**
 * Tracking of clients connected to current node.
 * Backed by a concurrent HashMap.
 */
@Component
public class LocalConnectedClients {

    private final Map<ClientStreamIdentification, TopologyEntry.ClientStatus> connections = new ConcurrentHashMap<>();


    public void disconnected(ClientStreamIdentification identification) {
        this.connections.remove(identification);
    }

    public Stream<TopologyEntry> clientStatuses() {
        // Streams over the live map's values, so entries added or removed while the stream is
        // consumed may or may not appear.
        return connections.values().stream().map(TopologyEntry.class::cast);
    }

    public void connected(ClientStreamIdentification identification, String componentName, String proxy) {
        this.connections.put(identification, new TopologyEntry.ClientStatus(identification.getContext(),
                        identification.getClientId(),
                        identification.getClientStreamId(),
                        componentName,
                        true));
    }
}
