/*
 * Converts between gRPC streams and protobuf ByteString values. Serializing opens a reader over
 * the ByteString, and parsing reads the stream to its end into a new ByteString, rethrowing I/O
 * errors as unchecked exceptions.
 */
package io.obrelia.axonserver.message;

import com.google.protobuf.ByteString;

import io.grpc.MethodDescriptor;

import java.io.IOException;
import java.io.InputStream;

public class ByteStringMarshaller implements MethodDescriptor.Marshaller<ByteString> {

    @Override
    public InputStream stream(ByteString bytes) {
        return bytes.newInput();
    }

    @Override
    public ByteString parse(InputStream inputStream) {
        try {
            return ByteString.readFrom(inputStream);
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
    }

    public static ByteStringMarshaller create() {
        return new ByteStringMarshaller();
    }
}
