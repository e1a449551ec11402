/*
 * Builds and reads index keys made of an encoded aggregate id followed by an 8-byte big-endian
 * sequence number, using one KeyEncoder for both building and matching.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import com.google.common.primitives.Longs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class RocksDBIndexKey {

    private final KeyEncoder encoder;
    private final byte[] bytes;

    public RocksDBIndexKey(KeyEncoder encoder, String key, long sequenceNumber) {
        this.encoder = encoder;
        this.bytes = buildKey(key, sequenceNumber);
    }

    public RocksDBIndexKey(KeyEncoder encoder, byte[] bytes) {
        this.encoder = encoder;
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public long getSequenceNumber() {
        // The last 8 bytes hold the sequence. For example, a 16-byte digest id with sequence 5
        // gives a 24-byte key whose bytes 16 to 23 decode to 5.
        return Longs.fromByteArray(Arrays.copyOfRange(bytes, bytes.length - 8, bytes.length));
    }

    public byte[] buildKey(String aggregateId, long sequence) {

        byte[] aggregateIdBytes = encoder.encode(aggregateId);

        ByteArrayOutputStream bais = new ByteArrayOutputStream(aggregateIdBytes.length + 8);
        try (DataOutputStream outputStream = new DataOutputStream(bais)) {
            outputStream.write(aggregateIdBytes);
            // writeLong writes big-endian, so under bytewise comparison the keys for one id sort
            // by sequence when the sequences are non-negative.
            outputStream.writeLong(sequence);
            return bais.toByteArray();
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        }
    }

    public boolean matchesAggregateId(String aggregateId) {
        byte[] aggregateIdBytes = encoder.encode(aggregateId);
        // Drops the trailing 8 sequence bytes and compares the rest with the freshly encoded id,
        // so a match needs the same encoder that built the key.
        byte[] keyBytes = Arrays.copyOf(bytes, bytes.length - 8);
        return Arrays.equals(aggregateIdBytes, keyBytes);
    }
}
