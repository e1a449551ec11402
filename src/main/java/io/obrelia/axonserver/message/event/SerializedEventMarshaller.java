/*
 * Lets gRPC method descriptors carry SerializedEvent messages by writing each one through
 * toInputStream and reading it back through the SerializedEvent stream constructor.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.grpc.MethodDescriptor;

import java.io.InputStream;

public class SerializedEventMarshaller implements MethodDescriptor.Marshaller<SerializedEvent> {

    /**
     * Builds a fresh instance on every call. The marshaller has no fields, so instances are
     * interchangeable.
     */
    public static SerializedEventMarshaller getInstance() {
        return new SerializedEventMarshaller();
    }

    @Override
    public InputStream stream(SerializedEvent value) {
        return value.toInputStream();
    }

    @Override
    public SerializedEvent parse(InputStream stream) {
        return new SerializedEvent(stream);
    }
}
