/*
 * Builds ConfigurationChangeEntry messages from either a protobuf message or raw bytes. In both
 * cases a null description is stored as an empty string, so callers may pass null. Both factories
 * are static, and the private constructor prevents instantiation.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;

import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;

import java.util.Optional;

/**
 * Factory methods for {@link ConfigurationChangeEntry} instances.
 */
public class ConfigurationChangeEntryUtils {

    private ConfigurationChangeEntryUtils() {
    }

    /**
     * The type is taken from the message's runtime class name. For example, a ContextUpdate gets
     * the ContextUpdate class name, and its serialized bytes become the data.
     */
    public static ConfigurationChangeEntry fromMessage(GeneratedMessageV3 message, String description) {
        return ConfigurationChangeEntry.newBuilder()
                .setData(message.toByteString())
                .setType(message.getClass().getName())
                .setDescription(Optional.ofNullable(description).orElse(""))
                .build();
    }

    /**
     * The caller chooses the type string freely, for example a class name or a fixed label. The
     * byte array is copied into a ByteString, so later changes to the array do not alter the
     * entry.
     */
    public static ConfigurationChangeEntry fromBytes(String type, byte[] bytes, String description) {
        return ConfigurationChangeEntry.newBuilder()
                .setType(type)
                .setData(ByteString.copyFrom(bytes))
                .setDescription(Optional.ofNullable(description).orElse(""))
                .build();
    }
}
