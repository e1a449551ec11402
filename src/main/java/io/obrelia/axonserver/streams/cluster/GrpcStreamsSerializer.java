/*
 * Converts a list of persistent stream statuses into one protobuf Streams message and back again.
 * Serializing walks each status, writing its stream id through GrpcStreamIdSerializer, its name,
 * filter and sequencing policy, and then one SegmentPosition per segment. Deserializing copies
 * nothing: each StreamStatus is wrapped in a read-only view that answers the
 * PersistentStreamStatus calls straight from the protobuf message. Client and error strings are
 * written with an empty default and read back as null when blank, so an absent value survives the
 * round trip.
 */
package io.obrelia.axonserver.streams.cluster;

import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.axonserver.streams.SimpleStreamId;
import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.manager.PersistentStreamStatus;
import io.obrelia.axonserver.util.StringUtils;
import io.obrelia.streams.grpc.cluster.SegmentPosition;
import io.obrelia.streams.grpc.cluster.SequencingPolicy;
import io.obrelia.streams.grpc.cluster.StreamStatus;
import io.obrelia.streams.grpc.cluster.Streams;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Helper class to serialize/deserialize between {@link PersistentStreamStatus} and protobuf representation.
 */
public class GrpcStreamsSerializer {

    /**
     * Kept private because the class only offers static methods.
     */
    private GrpcStreamsSerializer() {

    }

    /**
     * Serialize as protobuf.
     *
     * @param streams the {@code Streams} to serialize
     * @return a {@code Streams}
     */
    public static Streams serialize(List<PersistentStreamStatus> streams) {
        // Streams keep the order of the input list, and an empty list yields a Streams message
        // with no entries.
        Streams.Builder streamsBuilder = Streams.newBuilder();
        streams.forEach(stream -> streamsBuilder.addStream(serialize(stream)));
        return streamsBuilder.build();
    }

    /**
     * Builds one StreamStatus; the policy name comes from id() and the parameters are added in the
     * order parameters() returns them.
     */
    private static StreamStatus serialize(
            PersistentStreamStatus persistentStream) {
        StreamStatus.Builder streamBuilder = StreamStatus.newBuilder()
                                                         .setStreamId(GrpcStreamIdSerializer.serialize(persistentStream.streamId()))
                                                         .setName(persistentStream.streamName())
                                                         .setFilter(StringUtils.getOrDefault(persistentStream.filter(), ""))
                                                         .setSequencingPolicy(
                                                                 SequencingPolicy.newBuilder()
                                                                                 .addAllParameter(persistentStream.sequencingPolicy()
                                                                                                                  .parameters())
                                                                                 .setName(persistentStream.sequencingPolicy()
                                                                                                          .id()));
        // Segments are added in the iteration order of segments(); a stream with no segments gets
        // no SegmentPosition entries.
        persistentStream.segments().forEach(segment -> streamBuilder.addSegments(serialize(segment)));

        return streamBuilder.build();
    }

    /**
     * Client and error go through getOrDefault with an empty default, because protobuf string
     * setters do not accept null.
     */
    private static SegmentPosition serialize(PersistentStreamStatus.SegmentStatus segment) {
        return SegmentPosition.newBuilder()
                              .setPosition(segment.position())
                              .setPositionAtReset(segment.positionAtReset())
                              .setSegment(segment.segment())
                              .setClient(StringUtils.getOrDefault(segment.client(), ""))
                              .setError(StringUtils.getOrDefault(segment.error(), ""))
                              .build();
    }

    /**
     * Deserialize to internal format.
     *
     * @param streams the {@code Streams} to deserialize
     * @return a {@code Streams}
     */
    public static List<PersistentStreamStatus> deserialize(Streams streams) {

        // Each protobuf entry becomes one status, in the same order as in the message.
        return streams.getStreamList().stream().map(GrpcStreamsSerializer::deserialize).collect(Collectors.toList());
    }

    private static PersistentStreamStatus deserialize(StreamStatus streamStatus) {
        return new GrpcPersistentStream(streamStatus);
    }

    /**
     * The stream id is built once in the constructor, while the other accessors read the wrapped
     * message on every call.
     */
    private static class GrpcPersistentStream implements PersistentStreamStatus {

        private final StreamStatus streamStatus;
        private final StreamId streamId;

        public GrpcPersistentStream(StreamStatus streamStatus) {
            this.streamStatus = streamStatus;
            this.streamId = new SimpleStreamId(streamStatus.getStreamId().getId(),
                                               streamStatus.getStreamId()
                                                           .getContext());
        }

        @Override
        public StreamId streamId() {
            return streamId;
        }

        @Override
        public String streamName() {
            return streamStatus.getName();
        }

        @Override
        public SequencingPolicyDefinition sequencingPolicy() {
            // A new definition object is created on each call from the stored policy name and
            // parameter list.
            return new DefaultSequencingPolicyDefinition(streamStatus.getSequencingPolicy().getName(),
                                                         streamStatus.getSequencingPolicy().getParameterList());
        }

        @Override
        public Collection<SegmentStatus> segments() {
            // Each call builds a fresh list of segment views over the protobuf segments, in
            // message order.
            return streamStatus.getSegmentsList()
                               .stream()
                               .map(GrpcPersistentStreamSegment::new)
                               .collect(Collectors.toList());
        }

        @Override
        public String filter() {
            return streamStatus.getFilter();
        }
    }


    /**
     * Read-only segment view over one SegmentPosition; nothing is copied when it is created.
     */
    private static class GrpcPersistentStreamSegment implements PersistentStreamStatus.SegmentStatus {

        private final SegmentPosition segment;

        public GrpcPersistentStreamSegment(SegmentPosition segment) {
            this.segment = segment;
        }

        @Override
        public int segment() {
            return segment.getSegment();
        }

        @Override
        public long position() {
            return segment.getPosition();
        }

        @Override
        public long positionAtReset() {
            return segment.getPositionAtReset();
        }

        @Override
        public String client() {
            // A blank client, such as "" written by serialize for a null client, reads back as
            // null.
            return segment.getClient().isBlank() ? null : segment.getClient();
        }

        @Override
        public String error() {
            // Same rule as client: a blank error string reads back as null.
            return segment.getError().isBlank() ? null : segment.getError();
        }
    }
}
