/*
 * Maps each client stream id to the client, context and connection type it was registered with.
 * CommandService registers a stream on subscribe and unregisters it on close, so entries live only
 * while the stream is open. Lookups go both ways: clientId finds the client of one stream, and
 * streamIdsFor scans every entry to find the streams of one client and type.
 */
package io.obrelia.axonserver.grpc;

import org.springframework.stereotype.Component;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * The client streams open on this node: which client, in which context, each belongs to, and for what.
 */
@Component
public class ClientIdRegistry {

    /**
     * What a client stream carries.
     */
    public enum ConnectionType {
        COMMAND, QUERY, CONSUMER
    }

    /**
     * Record equality compares both the client context and the type, which is what streamIdsFor
     * matches on.
     */
    private record Registration(ClientContext clientContext, ConnectionType type) {
    }

    /**
     * One entry per stream id; a concurrent map because streams open and close on different gRPC
     * threads.
     */
    private final Map<String, Registration> registrations = new ConcurrentHashMap<>();

    public void register(String clientStreamId, ClientContext clientContext, ConnectionType type) {
        // A repeated register for the same stream replaces the earlier registration.
        registrations.put(clientStreamId, new Registration(clientContext, type));
    }

    public void unregister(String clientStreamId) {
        // Removing a stream that was never registered, or was already removed, does nothing.
        registrations.remove(clientStreamId);
    }

    /**
     * @return the client and context of the stream
     * @throws IllegalStateException when the stream is not registered
     */
    public ClientContext clientId(String clientStreamId) {
        Registration registration = registrations.get(clientStreamId);
        if (registration == null) {
            throw new IllegalStateException("No client registered for stream " + clientStreamId);
        }
        return registration.clientContext();
    }

    public Set<String> streamIdsFor(ClientContext clientContext, ConnectionType type) {
        // Scans all open streams, so the cost grows with their number; returns an empty set, never
        // null, when the client has no stream of the type, and several ids when the client opened
        // several.
        return registrations.entrySet().stream()
                            .filter(e -> e.getValue().equals(new Registration(clientContext, type)))
                            .map(Map.Entry::getKey)
                            .collect(Collectors.toSet());
    }

    /**
     * @return one of the client's streams of this type
     * @throws IllegalStateException when the client has no such stream
     */
    public String streamIdFor(ClientContext clientContext, ConnectionType type) {
        // With several matching streams the set gives no order, so which one is returned is not
        // fixed.
        return streamIdsFor(clientContext, type).stream().findFirst().orElseThrow(
                () -> new IllegalStateException("No " + type + " stream for client " + clientContext));
    }
}
