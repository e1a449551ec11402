/*
 * Converts a payload between its gRPC form and the text form used in JSON, reading and writing the
 * data bytes as UTF-8.
 */
package io.obrelia.axonserver.rest.json;

import com.google.protobuf.ByteString;
import io.obrelia.axonserver.grpc.SerializedObject;

import java.nio.charset.StandardCharsets;

/**
 * A payload in the JSON of the command and query requests and responses: its type, revision and data as text.
 */
public record SerializedObjectJson(String type, String revision, String data) {

    /**
     * Bytes that are not valid UTF-8 do not survive this conversion, because toStringUtf8 replaces
     * them.
     */
    SerializedObjectJson(SerializedObject serializedObject) {
        this(serializedObject.getType(), serializedObject.getRevision(), serializedObject.getData().toStringUtf8());
    }

    /**
     * Missing fields become empty strings, because the protobuf builder setters refuse null.
     */
    SerializedObject asSerializedObject() {
        return SerializedObject.newBuilder()
                               .setType(type == null ? "" : type)
                               .setRevision(revision == null ? "" : revision)
                               .setData(ByteString.copyFrom(data == null ? "" : data, StandardCharsets.UTF_8))
                               .build();
    }
}
