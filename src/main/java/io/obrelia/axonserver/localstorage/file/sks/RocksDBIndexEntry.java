/*
 * Wraps one long value and converts it to and from the eight-byte form produced by Guava's Longs,
 * alongside a few static string helpers.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import com.google.common.primitives.Longs;

public class RocksDBIndexEntry {

    // Restores an encoded literal by XOR-ing its characters from the end, alternating two masks.
    public static String decodeString(Object encoded) {
        String source = (String) encoded;
        int length = source.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (source.charAt(index) ^ 37);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (source.charAt(index) ^ 42);
            index--;
        }
        return new String(chars);
    }

    public byte[] toBytes() {
        // Longs.toByteArray writes the value big-endian, the same byte order that fromBytes reads
        // back.
        return Longs.toByteArray(value);
    }

    private final long value;

    public RocksDBIndexEntry(long value) {
        this.value = value;
    }

    public static RocksDBIndexEntry fromBytes(byte[] data) {
        // Longs.fromByteArray reads the first eight bytes and throws IllegalArgumentException when
        // the array holds fewer than eight.
        return new RocksDBIndexEntry(Longs.fromByteArray(data));
    }

    public long getValue() {
        return value;
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
