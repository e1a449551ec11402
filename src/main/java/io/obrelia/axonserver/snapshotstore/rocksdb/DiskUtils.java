/*
 * Converts snapshot entries to and from the protobuf StoredSnapshotMessage form kept on disk, and
 * holds the string helpers the factory uses for storage names. Bytes that fail to parse become an
 * empty Optional instead of an exception, and toSnapshotEntry passes that result through
 * unchanged.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;
import io.obrelia.dcb.StoredSnapshotMessage;

import java.util.Optional;

public class DiskUtils {
    public static Optional<StoredSnapshotMessage> parseStoredSnapshot(byte[] bytes) {
        try {
            // Any parse failure is swallowed, so callers cannot tell corrupt bytes apart from a
            // non-snapshot value: both give empty.
            StoredSnapshotMessage snapshotMessage = StoredSnapshotMessage.parseFrom(bytes);
            return Optional.of(snapshotMessage);
        } catch (InvalidProtocolBufferException e) {
            // ignore if it is not parseable as a snapshot
        }

        return Optional.empty();
    }

    // Decodes a string XOR-ed with two alternating keys, starting from the last character
    public static String decodeString(Object t) {
        String encoded = (String) t;
        int i = 4 << 3;
        int j = 3;
        char[] chars = new char[encoded.length()];
        // Walks from the last character down two per pass, XOR-ing one character with i and the
        // one before it with j; the break stops odd-length input after index 0, so the second XOR
        // never reads index -1.
        for (int index = chars.length - 1; index >= 0; index--) {
            chars[index] = (char) (encoded.charAt(index) ^ i);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ j);
        }
        return new String(chars);
    }

    public static StoredSnapshotMessage toStoredSnapshotMessage(SnapshotEntry snapshotEntry) {
        // ByteString.copyFrom copies the key and snapshot arrays, so later changes to the entry's
        // arrays do not alter the message.
        return StoredSnapshotMessage.newBuilder()
                .setKey(ByteString.copyFrom(snapshotEntry.key()))
                .setSequence(snapshotEntry.sequence())
                .setSnapshot(ByteString.copyFrom(snapshotEntry.snapshot()))
                .build();
    }

    public static Optional<SnapshotEntry> toSnapshotEntry(byte[] bytes) {
        // Empty when the bytes do not parse; otherwise the key and snapshot are copied back out
        // into fresh arrays.
        return parseStoredSnapshot(bytes).map(s -> new SnapshotEntry(s.getKey().toByteArray(),
                                                                     s.getSequence(),
                                                                     s.getSnapshot().toByteArray()));
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
