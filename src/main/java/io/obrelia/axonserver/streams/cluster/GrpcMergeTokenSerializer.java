package io.obrelia.axonserver.streams.cluster;

import io.obrelia.streams.grpc.cluster.MergeToken;

import java.util.stream.Collectors;

/**
 * Utility class to serialize/deserialize between {@code MergeToken} Object and its protobuffer representation.
 */
public class GrpcMergeTokenSerializer {

    private GrpcMergeTokenSerializer() {
        // Should be accessed statically
    }

    /**
     * Serialize to protobuffer.
     *
     * @param mergeToken the {@code MergeToken} to serialize
     * @return a {@code MergeToken}
     */
    public static MergeToken serialize(io.obrelia.axonserver.streams.persistence.MergeToken mergeToken) {
        // Merged tokens are serialized recursively, so the whole tree is converted; an empty
        // merged list gives a token with no children.
        return MergeToken.newBuilder()
                         .setSegment(mergeToken.segment())
                         .setPositionAtMerge(mergeToken.positionAtMerge())
                         .setPositionAtReset(mergeToken.positionAtReset())
                         .addAllMergeToken(mergeToken.merged().stream()
                                                     .map(GrpcMergeTokenSerializer::serialize)
                                                     .collect(Collectors.toList()))
                         .build();
    }

    /**
     * Deserialize to axonserver format.
     *
     * @param mergeToken the {@code MergeToken} to deserialize
     * @return a {@code MergeToken}
     */
    public static io.obrelia.axonserver.streams.persistence.MergeToken deserialize(MergeToken mergeToken) {
        // The root is built from segment and positions first, so children can be attached to it
        // afterwards.
        io.obrelia.axonserver.streams.persistence.MergeToken result = new io.obrelia.axonserver.streams.persistence.MergeToken(
                mergeToken.getSegment(),
                mergeToken.getPositionAtMerge(),
                mergeToken.getPositionAtReset());

        // Children are deserialized recursively and added in the order of the protobuf list.
        mergeToken.getMergeTokenList().forEach(m -> result.add(deserialize(m)));
        return result;
    }
}
