package io.obrelia.axonserver.streams.cluster;

import io.obrelia.axonserver.streams.connection.StreamConnection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * Keeps track of the stream connections of streaming clients to this node. This registry allows a connection of a
 * client to be retrieved based on the client stream id.
 */
@Component
public class ClientStreamConnectionRegistry {
    /**
     * ConcurrentHashMap lets register, unregister and get run concurrently without extra locking;
     * it rejects null ids and null connections.
     */
    private final Map<String, StreamConnection> streamConnectionMap = new ConcurrentHashMap<>();

    /**
     * Registers the connection with the specified id
     * @param connectionId the connection id (should be unique)
     * @param streamConnection the connection
     */
    public void register(String connectionId, StreamConnection streamConnection) {
        // A second registration under the same id silently replaces the first connection.
        streamConnectionMap.put(connectionId, streamConnection);
    }

    /**
     * Removes the connection with the specified id
     * @param connectionId the connection id
     */
    public void unregister(String connectionId) {
        streamConnectionMap.remove(connectionId);
    }

    /**
     * Retrieves the connection with the specified id
     * @param connectionId the connection id
     * @return the connection if it exists
     */
    public StreamConnection get(String connectionId) {
        // Returns null when no connection is registered under the id.
        return streamConnectionMap.get(connectionId);
    }
}
