/*
 * gRPC marshaller that hands message bodies through as raw InputStreams, without serializing them.
 */
package io.obrelia.axonserver.message.event;

import io.grpc.MethodDescriptor;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class InputStreamMarshaller implements MethodDescriptor.Marshaller<InputStream> {

    @Override
    public InputStream stream(InputStream value) {
        return value;
    }
    /**
     * Builds a new instance on every call; none is shared.
     */
    public static InputStreamMarshaller getInstance() {
        return new InputStreamMarshaller();
    }

    @Override
    public InputStream parse(InputStream stream) {
        // Guarantees a stream supporting mark and reset, buffering only when the incoming stream
        // lacks it.
        if(stream.markSupported()) {
            return stream;
        }
        return new BufferedInputStream(stream);
    }
}
