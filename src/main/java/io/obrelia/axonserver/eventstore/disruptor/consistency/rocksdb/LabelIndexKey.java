/*
 * Builds and reads index keys made of a label hash followed by the sequence as an 8-byte
 * big-endian long, so keys of one label share the hash prefix that hasSameHash compares.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.rocksdb;

import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;

import java.nio.ByteBuffer;
import java.util.Arrays;

// Key layout: label hash followed by the sequence as a long.
class LabelIndexKey {

    /**
     * Hash width in bytes; labelHash() must be exactly this long for the sequence to land in the
     * last 8 bytes of the key.
     */
    private static final int HASH_LENGTH = Label.HASH_FUNCTION.bits() / Byte.SIZE;
    private static final int KEY_LENGTH = HASH_LENGTH + Long.BYTES;
    private static final int LONG_LENGTH = Long.BYTES;
    private final byte[] keyBytes;

    public byte[] getBytes() {
        return keyBytes;
    }

    public boolean hasSameHash(LabelIndexKey other) {
        return Arrays.equals(this.getBytes(), 0, HASH_LENGTH,
                             other.getBytes(), 0, HASH_LENGTH);
    }

    public io.obrelia.axonserver.eventstore.api.Sequence getSequence() {
        ByteBuffer sequenceByteBuffer = ByteBuffer.allocate(LONG_LENGTH);
        sequenceByteBuffer.mark();
        sequenceByteBuffer.put(keyBytes, keyBytes.length - LONG_LENGTH, LONG_LENGTH);
        // Rewinds to the mark at position 0 so getLong reads the copied bytes; a key ending 00 00
        // 00 00 00 00 00 2A gives sequence 42.
        sequenceByteBuffer.reset();
        return RegularSequence.seq(sequenceByteBuffer.getLong());
    }

    public LabelIndexKey(byte[] keyBytes) {
        this.keyBytes = keyBytes;
    }

    public LabelIndexKey(Label label, long sequence) {
        ByteBuffer keyBuff = ByteBuffer.allocate(KEY_LENGTH);
        keyBuff.put(label.labelHash());
        keyBuff.putLong(sequence);
        this.keyBytes = keyBuff.array();
    }
}
