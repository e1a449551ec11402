package io.obrelia.axonserver.snapshotstore.rocksdb.util;

import java.util.Arrays;

/**
 * Provides functionality to store flags in the metadata section of snapshots.
 */

public class SnapshotFlags {

    // Only interface of bits is exposed using bool's to set flags
    private final SnapshotFlagBits flags;
    private static final int DEFAULT_FLAGS = 0;
    private static final int SIZE_BYTES = Integer.BYTES;


    public SnapshotFlags(byte[] metadata) {
        flags = new SnapshotFlagBits(metadata);
    }

    public SnapshotFlags() {
        // Default constructor: all flags disabled
        flags = new SnapshotFlagBits();
    }

    public byte[] toBytes() {
        return flags.toBytes();
    }

    /**
     * Decodes an encoded message string; characters are XOR-ed alternately with two keys, starting from the end.
     */
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        for (int pos = length - 1; pos >= 0; pos--) {
            int key = (length - 1 - pos) % 2 == 0 ? 9 : 56;
            chars[pos] = (char) (text.charAt(pos) ^ key);
        }
        return new String(chars);
    }

    /**
     * Returns the bytes that follow the flags.
     */
    public static byte[] withoutFlags(byte[] bytes) {
        return Arrays.copyOfRange(bytes, Integer.BYTES, bytes.length);
    }

    public static SnapshotFlags fromBytes(byte[] bytes) {
        return new SnapshotFlags(Arrays.copyOfRange(bytes, 0, Integer.BYTES));
    }

    public void setEnabled(boolean enabled) {
        flags.setBit(0, enabled);
    }

    public boolean isEnabled() {
        return flags.isBitSet(0);
    }


    public static String F(String value) {
        return value;
    }

    public static String decodeText(String value) {
        return value;
    }
}
