/*
 * Converts snapshot log entries between protobuf bytes and a SerializedObject form. The serialize
 * methods build an AddSnapshotLogEntry or DeleteSnapshotLogEntry and wrap its bytes in a
 * SerializedObject tagged with the type string the caller passes in. The parse methods turn those
 * bytes back into entries. The class holds no state, so its methods can be called in any order.
 */
package io.obrelia.axonserver.enterprise.snapshot;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.AddSnapshotLogEntry;
import io.obrelia.axonserver.grpc.internal.DeleteSnapshotLogEntry;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;

public class SnapshotTransactionReplicationConverter {

    public DeleteSnapshotLogEntry parseDeleteSnapshotLogEntry(byte[] data) {
        try {
            return DeleteSnapshotLogEntry.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            // A malformed payload surfaces as an unchecked RuntimeException that wraps the
            // protobuf parse error, so callers need no checked handling.
            throw new RuntimeException(e);
        }
    }

    public AddSnapshotLogEntry parseAddSnapshotLogEntry(byte[] data) {
        try {
            return AddSnapshotLogEntry.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The key and snapshot arrays are copied into ByteStrings, so later changes to the entry's
     * arrays do not alter the built message.
     */
    public SerializedObject serializeAddSnapshotLogEntry(String context, SnapshotEntry snapshotEntry, boolean prune, String snapshotLogEntryType) {
        AddSnapshotLogEntry blob = AddSnapshotLogEntry
                .newBuilder()
                .setContext(context)
                .setKey(ByteString.copyFrom(snapshotEntry.key()))
                .setSequence(snapshotEntry.sequence())
                .setPrune(prune)
                .setValue(ByteString.copyFrom(snapshotEntry.snapshot()))
                .build();

        return SerializedObject
                .newBuilder()
                .setType(snapshotLogEntryType)
                .setData(blob.toByteString())
                .build();
    }

    /**
     * upperBoundExclusive is written unchanged into the entry's toSequence field. Unlike the add
     * form, this entry carries no prune flag and no snapshot value.
     */
    public SerializedObject serializeDeleteSnapshotLogEntry(String context,
                                                            byte[] key,
                                                            long upperBoundExclusive,
                                                            String snapshotLogEntryType) {
        DeleteSnapshotLogEntry blob = DeleteSnapshotLogEntry
                .newBuilder()
                .setContext(context)
                .setKey(ByteString.copyFrom(key))
                .setToSequence(upperBoundExclusive)
                .build();

        return SerializedObject
                .newBuilder()
                .setType(snapshotLogEntryType)
                .setData(blob.toByteString())
                .build();
    }
}
