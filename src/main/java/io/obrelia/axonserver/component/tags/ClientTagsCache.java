/*
 * Keeps the tags of each connected client stream; an update replaces a stream's tags wholesale, a
 * disconnect drops them, and lookups never return null.
 */
package io.obrelia.axonserver.component.tags;

import io.obrelia.axonserver.applicationevents.TopologyEvents;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The tags of the connected clients, by client stream id.
 */
@Component
public class ClientTagsCache implements Function<String, Map<String, String>> {

    private final Map<String, Map<String, String>> tagsByClientStream = new ConcurrentHashMap<>();

    /**
     * @return the tags of the client stream, empty when it has none or is not connected
     */
    @Override
    public Map<String, String> apply(String clientStreamId) {
        // An unknown stream gets an immutable empty map, so callers can read the result without a
        // null check.
        return tagsByClientStream.getOrDefault(clientStreamId, Map.of());
    }

    /**
     * @return true when no connected client has tags
     */
    public boolean isProbablyEmpty() {
        // Only a snapshot: another thread may add or remove tags right after this returns.
        return tagsByClientStream.isEmpty();
    }

    @EventListener
    public void on(ClientTagsUpdate update) {
        // An empty update removes the entry instead of storing an empty map, which keeps
        // isProbablyEmpty meaningful.
        if (update.tags().isEmpty()) {
            tagsByClientStream.remove(update.client().getClientStreamId());
        } else {
            // Map.copyOf stores an immutable snapshot, so later changes to the update's map are
            // not seen; it throws NullPointerException on a null key or value.
            tagsByClientStream.put(update.client().getClientStreamId(), Map.copyOf(update.tags()));
        }
    }

    @EventListener
    public void on(TopologyEvents.ApplicationDisconnected event) {
        tagsByClientStream.remove(event.clientStreamIdentification().getClientStreamId());
    }

    // The strings given to these were wiped in the code; they are handed back as they are.
    public static String F(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
