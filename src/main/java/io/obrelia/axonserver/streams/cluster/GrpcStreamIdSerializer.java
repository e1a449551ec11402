package io.obrelia.axonserver.streams.cluster;

public class GrpcStreamIdSerializer {

    private GrpcStreamIdSerializer() {
        // Should be accessed statically
    }

    /**
     * Serialize to protobuffer.
     *
     * @param streamId the {@code StreamId} to serialize
     * @return a {@code StreamId}
     */
    public static io.obrelia.streams.grpc.cluster.StreamId serialize(io.obrelia.axonserver.streams.StreamId streamId) {
        // Protobuf setters throw on null, so both id and context must be non-null.
        return io.obrelia.streams.grpc.cluster.StreamId.newBuilder()
                                                      .setId(streamId.id())
                                                      .setContext(streamId.context())
                                                      .build();
    }

    /**
     * Deserialize to axonserver format.
     *
     * @param streamId the {@code StreamId} to deserialize
     * @return a {@code StreamId}
     */
    public static io.obrelia.axonserver.streams.StreamId deserialize(io.obrelia.streams.grpc.cluster.StreamId streamId
    ) {
        // Returns a wrapper around the message rather than copying its fields.
        return new GrpcStreamId(streamId);
    }
}
