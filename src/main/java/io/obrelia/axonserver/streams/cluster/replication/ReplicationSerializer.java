/*
 * Static factory that turns stream domain values into the cluster protobuf messages used for
 * replication and snapshots; the private constructor keeps it from being instantiated. Two shared
 * helpers convert the domain stream id and the sequencing policy, so every message carries the
 * same context/id pair and policy shape. The snapshot builder captures a whole stream including
 * each of its segments, while the other builders each describe a single change.
 */
package io.obrelia.axonserver.streams.cluster.replication;

import com.google.protobuf.GeneratedMessageV3;

import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.persistence.PersistentStream;
import io.obrelia.axonserver.streams.persistence.PersistentStreamSegment;
import io.obrelia.axonserver.util.StringUtils;
import io.obrelia.streams.grpc.cluster.DeletePersistentStream;
import io.obrelia.streams.grpc.cluster.DeletePersistentStreamSegment;
import io.obrelia.streams.grpc.cluster.PersistentStreamSegmentSnapshot;
import io.obrelia.streams.grpc.cluster.PersistentStreamSnapshot;
import io.obrelia.streams.grpc.cluster.SavePersistentStream;
import io.obrelia.streams.grpc.cluster.SavePersistentStreamSegment;
import io.obrelia.streams.grpc.cluster.SequencingPolicy;
import io.obrelia.streams.grpc.cluster.UpdateStreamRequest;

import java.util.stream.Collectors;

public class ReplicationSerializer {

    private ReplicationSerializer() {
    }

    /**
     * A null filter is stored as an empty string because protobuf setters reject null; the
     * sequencing policy field receives a SequencingPolicy message built from the id and
     * parameters, not just the id.
     */
    public static SavePersistentStream savePersistentStream(StreamId streamId, String name, int nrOfSegments,
                                                            String sequencingPolicyId, Iterable<String> parameters,
                                                            String filter, long initialPosition) {
        return SavePersistentStream.newBuilder()
                .setStreamId(streamId(streamId))
                .setName(name)
                .setNrOfSegments(nrOfSegments)
                .setSequencingPolicyId(sequencingPolicy(sequencingPolicyId, parameters))
                .setFilter(StringUtils.getOrDefault(filter, ""))
                .setInitialPosition(initialPosition)
                .build();
    }

    /**
     * The policy message carries the id as its name and the parameters in iteration order, e.g. id
     * "x" with parameters ["a","b"] gives name "x" and parameter list a, b.
     */
    private static SequencingPolicy sequencingPolicy(String sequencingPolicyId, Iterable<String> parameters){
        return SequencingPolicy.newBuilder()
                .setName(sequencingPolicyId)
                .addAllParameter(parameters).build();
    }

    public static DeletePersistentStream deletePersistentStream(StreamId streamId) {
        return DeletePersistentStream.newBuilder()
                .setStream(streamId(streamId)).build();
    }

    /**
     * Copies only context and id from the domain stream id into the gRPC StreamId.
     */
    private static io.obrelia.streams.grpc.cluster.StreamId streamId(StreamId streamId) {
        return io.obrelia.streams.grpc.cluster.StreamId.newBuilder()
                .setContext(streamId.context())
                .setId(streamId.id()).build();
    }

    public static SavePersistentStreamSegment savePersistentStreamSegment(StreamId streamId, int segmentNr,
                                                                          long position) {
        return SavePersistentStreamSegment.newBuilder()
                .setStreamId(streamId(streamId))
                .setSegment(segmentNr)
                .setPosition(position)
                .build();

    }

    public static DeletePersistentStreamSegment deletePersistentStreamSegment(StreamId streamId, int segmentNr) {
        return DeletePersistentStreamSegment.newBuilder()
                .setStreamId(streamId(streamId))
                .setSegment(segmentNr)
                .build();
    }

    /**
     * Each segment of the stream is mapped in list order to a segment snapshot, so a stream with
     * two segments yields two entries; the null filter rule matches savePersistentStream.
     */
    public static PersistentStreamSnapshot persistentStreamSnapshot(PersistentStream persistentStream){
        return PersistentStreamSnapshot.newBuilder()
                .setStreamId(streamId(persistentStream.streamId()))
                .setName(persistentStream.streamName())
                .setFilter(StringUtils.getOrDefault(persistentStream.filter(), ""))
                .setNrOfSegments(persistentStream.segmentCount())
                .setSequencingPolicyId(sequencingPolicy(persistentStream.sequencingPolicy().id(),
                        persistentStream.sequencingPolicy().parameters()))
                .addAllSegments(persistentStream.segments().stream()
                                        .map(ReplicationSerializer::persistentStreamSegmentSnapshot).collect(Collectors.toList()))
                .build();
    }

    /**
     * A segment snapshot keeps just the segment number and its position.
     */
    private static PersistentStreamSegmentSnapshot persistentStreamSegmentSnapshot(PersistentStreamSegment segment){
        return PersistentStreamSegmentSnapshot.newBuilder()
                .setSegment(segment.segment())
                .setPosition(segment.position())
                .build();
    }

    /**
     * Declared as GeneratedMessageV3 so ReplicatedStreamStorage can hand the result straight to
     * its generic replicate method.
     */
    public static GeneratedMessageV3 updateStream(StreamId streamId, String name) {

        return UpdateStreamRequest.newBuilder()
                .setStreamId(streamId(streamId))
                .setName(name).build();
    }
}
