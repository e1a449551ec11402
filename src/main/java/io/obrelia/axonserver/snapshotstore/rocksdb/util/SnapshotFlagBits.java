/*
 * Holds snapshot flags as one 32-bit int bitfield, built either as all zeros or from exactly four
 * big-endian bytes; bits are read and set by position and written back as four bytes.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb.util;

import io.obrelia.axonserver.snapshotstore.rocksdb.DiskUtils;

import java.nio.ByteBuffer;

/**
 * The flags field is implemented as a bitfield, only use in {@link SnapshotFlags}.
 */

class SnapshotFlagBits {
    int bits;

    public SnapshotFlagBits() {
        bits = DEFAULT_FLAGS;
    }

    public SnapshotFlagBits(byte[] flagsBytes) {

        if (flagsBytes == null) {
            throw new IllegalArgumentException(SnapshotFlags.decode(""));
        }

        // Only a four-byte array is accepted, so reading it back after toBytes gives the same
        // value; any other length is rejected.
        if (flagsBytes.length != SIZE_BYTES) {
            throw new IllegalArgumentException(DiskUtils.decode(""));
        }

        bits = ByteBuffer.wrap(flagsBytes).getInt();
    }

    private void disableBit(int pos) {
        // For example, bits 0b0111 with pos 2 give 0b0011.
        bits &= ~(1 << pos);
    }

    private void enableBit(int pos) {
        bits |= (1 << pos);
    }

    public boolean isBitSet(int pos) {
        return (bits & (1 << pos)) != 0;
    }

    public void setBit(int pos, boolean enable) {
        if (enable) {
            enableBit(pos);
        } else {
            disableBit(pos);
        }
    }

    public byte[] toBytes() {
        return ByteBuffer.allocate(SIZE_BYTES).putInt(bits).array();
    }

    private final static int DEFAULT_FLAGS = 0;
    private final static int SIZE_BYTES = Integer.BYTES;
}
