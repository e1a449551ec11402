/*
 * A serializable pair of a type name and raw bytes that can be turned into a gRPC SerializedObject
 * message.
 */
package io.obrelia.axonserver.configuration.runtime;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.grpc.SerializedObject;

import java.io.Serializable;

public interface TaskPayload extends Serializable {
    String getType();
    byte[] getData();

    /**
     * Copies the bytes into a ByteString, so later changes to the array do not reach the built
     * message. A null type or data makes the builder throw.
     */
    default SerializedObject asSerializedObject() {
        return SerializedObject.newBuilder()
                               .setType(getType())
                               .setData(ByteString.copyFrom(getData()))
                               .build();
    }
}
