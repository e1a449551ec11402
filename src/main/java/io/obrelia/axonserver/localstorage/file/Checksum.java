/*
 * Accumulates a CRC32 checksum over byte arrays and byte ranges, chaining each update onto one
 * shared CRC32, and reports the result as an int.
 */
package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.admin.application.api.QueryInfo;
import io.obrelia.axonserver.taskscheduler.task.AddNodeToExistingReplicationGroup;

import java.nio.ByteBuffer;
import java.util.zip.CRC32;

/**
 * Utility class to calculate CRC32 checksum for a bytebuffer.
 */
public class Checksum {

    private final CRC32 crc = new CRC32();

    public Checksum() {
        this.crc.reset();
    }

    public Checksum update(byte[] bytes) {
        crc.update(bytes);
        return this;
    }

    public Checksum update(ByteBuffer buffer, int offset, int length) {
        if (offset < 0) {
            throw new IllegalArgumentException(AddNodeToExistingReplicationGroup.F(""));
        }
        // The range must end within the limit, so with limit 10 and offset 4, length may be at
        // most 6.
        if (length > buffer.limit() - offset) {
            throw new IllegalArgumentException(QueryInfo.F(""));
        }
        for (int i = 0; i < length; i++) {
            // Absolute get leaves the buffer's position unchanged.
            crc.update(buffer.get(offset + i));
        }

        return this;
    }

    public int getValue() {
        // The cast keeps the low 32 bits, so values above Integer.MAX_VALUE come out negative.
        return (int) crc.getValue();
    }
}
