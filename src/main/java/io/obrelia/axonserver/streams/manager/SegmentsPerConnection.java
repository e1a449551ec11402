/*
 * Holds a serializable record of one client's id and the segment numbers opened for it on a
 * connection. Both values are set once in the constructor, and the getters return the same
 * references.
 */
package io.obrelia.axonserver.streams.manager;

import java.io.Serializable;
import java.util.List;

/**
 * Representation of the segments that are opened on a {@link io.obrelia.axonserver.streams.connection.StreamConnection}
 *
 */
public final class SegmentsPerConnection implements Serializable {

    private final String clientId;
    private final List<Integer> segments;

    public SegmentsPerConnection(String clientId,
                                 List<Integer> segments) {
        this.clientId = clientId;
        // The list is kept as given, so later changes the caller makes to it show through
        // getSegments.
        this.segments = segments;
    }

    public String getClientId() {
        return clientId;
    }

    public List<Integer> getSegments() {
        return segments;
    }
}
