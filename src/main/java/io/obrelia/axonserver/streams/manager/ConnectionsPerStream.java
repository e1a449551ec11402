/*
 * Holds a serializable view of one stream: its identifier, its name and the list of segment
 * assignments per client connection. The fields are set once in the constructor, and the getters
 * hand back those same references.
 */
package io.obrelia.axonserver.streams.manager;

import io.obrelia.axonserver.streams.StreamId;

import java.io.Serializable;
import java.util.List;

/**
 * Representation of the current connections and segment assignments for a stream
 *
 */
public final class ConnectionsPerStream implements Serializable {

    private final StreamId stream;
    private final String name;
    private final List<SegmentsPerConnection> segmentsPerConnections;

    public ConnectionsPerStream(StreamId stream, String name, List<SegmentsPerConnection> segmentsPerConnections) {
        this.stream = stream;
        this.name = name;
        this.segmentsPerConnections = segmentsPerConnections;
    }

    /**
     * Returns only the id part of the stream identifier. The context comes separately from
     * getContext, and the whole identifier comes from streamId.
     */
    public String getStream() {
        return stream.id();
    }

    public String getContext() {
        return stream.context();
    }

    public String getName() {
        return name;
    }

    public StreamId streamId() {
        return stream;
    }

    public List<SegmentsPerConnection> getSegmentsPerConnections() {
        return segmentsPerConnections;
    }
}
