/*
 * Running CRC32 over successive byte arrays; update returns this so calls chain.
 */
package io.obrelia.axonserver.storage;

import java.util.zip.CRC32;

public class Checksum {

    private final CRC32 crc32 = new CRC32();

    public Checksum() {
        crc32.reset();
    }

    public int get() {
        long value = crc32.getValue();
        // Keeps the low 32 bits, so large values turn negative.
        return (int) value;
    }

    public Checksum update(byte[] bytes) {
        crc32.update(bytes);
        return this;
    }
}
