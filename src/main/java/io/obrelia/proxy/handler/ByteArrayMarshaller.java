/*
 * Passes gRPC messages through as raw byte arrays, so payloads are forwarded without decoding.
 * parse fills a fixed 8192-byte buffer first and switches to a growable stream only when the
 * message fills it.
 */
package io.obrelia.proxy.handler;

import io.grpc.MethodDescriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ByteArrayMarshaller implements MethodDescriptor.Marshaller<byte[]> {

    public static final MethodDescriptor.Marshaller<byte[]> INSTANCE = new ByteArrayMarshaller();
    private static final int BUFFER_SIZE = 8192;

    @Override
    public InputStream stream(byte[] value) {
        return new ByteArrayInputStream(value);
    }

    @Override
    public byte[] parse(InputStream stream) {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int totalRead = 0;
            int bytesRead;

            // One read may return fewer bytes than asked for, so reads repeat until end of stream
            // or a full buffer.
            while (totalRead < BUFFER_SIZE && (bytesRead = stream.read(buffer, totalRead, BUFFER_SIZE - totalRead)) != -1) {
                totalRead += bytesRead;
            }

            if (totalRead == 0) {
                return new byte[0];
            }

            // For example, 300 bytes read gives a 300-byte copy and no further reads.
            if (totalRead < BUFFER_SIZE) {
                return Arrays.copyOf(buffer, totalRead);
            }

            // A full buffer may mean more data follows. For example, a 20000-byte message stores
            // 8192 bytes here, then the remaining 11808 from reads that reuse the buffer.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(BUFFER_SIZE * 2);
            bos.write(buffer, 0, BUFFER_SIZE);

            while ((bytesRead = stream.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }

            return bos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
