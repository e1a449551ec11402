/*
 * Converts snapshots between their stored byte form and protobuf messages, dropping in both
 * directions every metadata entry whose key Event.isInternalMetadata reports as internal. Internal
 * entries are therefore neither written into stored bytes nor returned to a reader.
 */
package io.obrelia.axonserver.transport.grpc;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.grpc.event.dcb.Snapshot;

import java.util.Map;
import java.util.stream.Collectors;

public class SnapshotCodec {

    /**
     * Only static helpers, so no instances are made.
     */
    private SnapshotCodec() {
    }

    public static Snapshot deserialize(byte[] serialized) throws InvalidProtocolBufferException {
        // Throws InvalidProtocolBufferException when the bytes do not parse as a Snapshot; callers
        // turn that into an error response.
        Snapshot.Builder snapshotBuilder = Snapshot.parseFrom(serialized).toBuilder();
        Map metadata =
                snapshotBuilder
                        .getMetadataMap()
                        .entrySet()
                        .stream()
                        .filter(e -> !Event.isInternalMetadata(e.getKey()))
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        // The whole map is cleared and refilled with only the kept entries, so no internal key
        // from the input survives.
        return snapshotBuilder
                .clearMetadata()
                .putAllMetadata(metadata)
                .build();
    }

    public static byte[] serialize(Snapshot snapshot) {
        Snapshot.Builder snapshotBuilder = snapshot.toBuilder();
        // The same filter as deserialize, applied before encoding; keys come from a map, so toMap
        // never meets a duplicate.
        Map metadata =
                snapshotBuilder
                        .getMetadataMap()
                        .entrySet()
                        .stream()
                        .filter(e -> !Event.isInternalMetadata(e.getKey()))
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        return snapshotBuilder
                .clearMetadata()
                .putAllMetadata(metadata)
                .build()
                .toByteArray();
    }
}
