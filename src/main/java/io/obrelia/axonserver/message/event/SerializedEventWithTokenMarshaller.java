/*
 * Does the same stream conversion as SerializedEventMarshaller for events paired with a token,
 * through toInputStream and the stream constructor. It has no factory method, so callers construct
 * it directly.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import io.grpc.MethodDescriptor;

import java.io.InputStream;

public class SerializedEventWithTokenMarshaller implements MethodDescriptor.Marshaller<SerializedEventWithToken> {
    @Override
    public SerializedEventWithToken parse(InputStream stream) {
        return new SerializedEventWithToken(stream);
    }

    @Override
    public InputStream stream(SerializedEventWithToken value) {
        return value.toInputStream();
    }
}
