/*
 * Serializes a pair as two big-endian longs, replication sequence first, so every encoding is 16
 * bytes; decode reads them back in the same order.
 */
package io.obrelia.axonserver.enterprise.event.replication;

import io.obrelia.axonserver.storage.Codec;

import java.nio.ByteBuffer;

/**
 * Encodes a {@link ReplicationSequenceHeadStore.Pair} as its replication sequence and its head sequence, 8 bytes
 * each, so that every pair has the same length.
 */
public class PairCodec implements Codec<ReplicationSequenceHeadStore.Pair> {

    @Override
    public byte[] encode(ReplicationSequenceHeadStore.Pair value) {
        return ByteBuffer.allocate(2 * Long.BYTES)
                         .putLong(value.replicationSequence())
                         .putLong(value.headSequence())
                         .array();
    }

    @Override
    public ReplicationSequenceHeadStore.Pair decode(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // Arguments are evaluated left to right, so the first getLong is the replication sequence.
        // Input shorter than 16 bytes throws BufferUnderflowException, and extra bytes are
        // ignored.
        return new ReplicationSequenceHeadStore.Pair(buffer.getLong(), buffer.getLong());
    }
}
