/*
 * Adapts the cluster gRPC StreamId message to the StreamId interface, reading id and context from
 * the wrapped message on each call and giving value equality over those two fields.
 */
package io.obrelia.axonserver.streams.cluster;

import io.obrelia.axonserver.streams.StreamId;

import java.util.Objects;

public class GrpcStreamId implements StreamId {

    private final io.obrelia.streams.grpc.cluster.StreamId stream;


    public GrpcStreamId(io.obrelia.streams.grpc.cluster.StreamId stream) {
        this.stream = stream;
    }

    @Override
    public String id() {
        return stream.getId();
    }

    @Override
    public String context() {
        return stream.getContext();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Any StreamId implementation can compare equal, not only a GrpcStreamId, as long as its
        // id and context match.
        if (!(o instanceof StreamId)) {
            return false;
        }

        StreamId that = (StreamId) o;
        return Objects.equals(stream.getId(), that.id()) &&
                Objects.equals(stream.getContext(), that.context());
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal GrpcStreamId instances share a hash
        // code.
        return Objects.hash(stream.getId(), stream.getContext());
    }
}
