package io.obrelia.streams.grpc.cluster;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Read-only view shared by Streams and its Builder, so the stream list can be read the same way
 * from a built message or one still being edited.
 */
public interface StreamsOrBuilder extends
        // @@protoc_insertion_point(interface_extends:io.obrelia.streams.grpc.cluster.Streams)
        MessageOrBuilder {

    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    List<StreamStatus> getStreamList();

    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    StreamStatus getStream(int index);

    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    int getStreamCount();

    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    List<? extends StreamStatusOrBuilder> getStreamOrBuilderList();

    /**
     * <code>repeated .io.obrelia.streams.grpc.cluster.StreamStatus stream = 1;</code>
     */
    StreamStatusOrBuilder getStreamOrBuilder(
            int index);
}
