/*
 * Converts between gRPC message streams and raw byte arrays, so a method descriptor can carry
 * payloads as plain bytes. Serializing wraps the array in an in-memory stream. Parsing copies the
 * stream into a new array: small streams of known length are read into a buffer of exactly that
 * size, and any other stream is read to its end. I/O failures are rethrown as unchecked
 * exceptions.
 */
package io.obrelia.axonserver.message;

import io.grpc.KnownLength;
import io.grpc.MethodDescriptor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class ByteArrayMarshaller implements MethodDescriptor.Marshaller<byte[]> {

    public static ByteArrayMarshaller create() {
        return new ByteArrayMarshaller();
    }

    @Override
    public InputStream stream(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public byte[] parse(InputStream inputStream) {
        try {
            byte[] get = null;
            if (inputStream instanceof KnownLength) {
                int available, remaining;
                // On a KnownLength stream, available() is taken as the exact payload size, and
                // both counters start from it.
                available = remaining = inputStream.available();
                // small streams of known length are read directly into a buffer of the exact size
                if (available > 0 && available <= 100) {
                    get = new byte[available];
                    int offset = 0;
                    while (remaining > 0) {
                        // A read may return fewer bytes than asked for, so the loop moves offset
                        // forward and shrinks remaining until the buffer is full; for example, 100
                        // bytes arriving as 60 and then 40.
                        int read = inputStream.read(get, offset, remaining);
                        if (read == -1) {
                            break;
                        }
                        offset += read;
                        remaining -= read;
                    }
                    // If the stream ends early, remaining stays above zero, which means the
                    // reported length was wrong.
                    if (remaining != 0) {
                        throw new RuntimeException(
                                "size inaccurate: " + available + " != " + offset);
                    }
                } else if (available == 0) {
                    return new byte[0];
                }
            }
            // Reached when the stream is not KnownLength or reports more than 100 bytes; the whole
            // stream is then read to its end.
            if (get == null) {
                get = IOUtils.toByteArray(inputStream);
            }
            return get;
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
    }
}
