/*
 * Decodes the segment header that ReadWriteFileSegment writes, and keeps the sealed-bit test with
 * the flags.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec;

import io.netty.buffer.ByteBuf;

/**
 * Reads a segment file's 5-byte header: its format version (a byte) and its flags (an int, bit 0 set once the
 * segment is sealed).
 */
public class SegmentCodec {

    private static final int SEALED = 1;

    public Header decodeHeader(ByteBuf buffer) {
        // Reads the version byte and then the flags int, advancing the reader by five bytes.
        return new Header(buffer.readByte(), buffer.readInt());
    }

    public record Header(byte version, int flags) {

        public boolean isSealed() {
            return (flags & SEALED) != 0;
        }
    }
}
