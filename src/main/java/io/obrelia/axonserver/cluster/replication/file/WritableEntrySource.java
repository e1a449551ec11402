/*
 * Writes entries, markers and zero-fill into the segment buffer inherited from
 * ByteBufferEntrySource, and forces that buffer to disk when it is memory-mapped. write fills
 * everything after the length field first and stores the length last. isWritten tests that length,
 * so whether an entry is complete can be checked from its position alone.
 */
package io.obrelia.axonserver.cluster.replication.file;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

/**
 * The segment file that the primary log store writes to. An entry is written as: its length, a zero byte, its term,
 * its type, its bytes and their checksum. The length goes in last, so that readers see only complete entries.
 */
public class WritableEntrySource extends ByteBufferEntrySource {

    public WritableEntrySource(String name, ByteBuffer buffer, StorageProperties storageProperties) {
        super(name, buffer, storageProperties);
    }

    public void write(int position, long term, int type, byte[] bytes) {
        // A duplicate has its own position, so moving it leaves the shared buffer's position
        // untouched.
        ByteBuffer writeBuffer = buffer.duplicate();
        writeBuffer.position(position + Integer.BYTES);
        writeBuffer.put((byte) 0);
        writeBuffer.putLong(term);
        writeBuffer.putInt(type);
        writeBuffer.put(bytes);
        // The checksum covers only the entry bytes, not the term or the type.
        writeBuffer.putInt(new Checksum().update(bytes).getValue());
        // Absolute put, stored last. Writing 10 bytes at 100 first fills 104–130 (zero byte, term,
        // type, bytes, checksum), then puts 10 into 100–103.
        writeBuffer.putInt(position, bytes.length);
    }

    /**
     * Writes a marker in the length field at the given position: 0 for the end of the log, -1 to tell readers to
     * continue in the next segment.
     */
    public void writeMarker(int position, int marker) {
        buffer.putInt(position, marker);
    }

    /**
     * Clears what is stored in the file from the given position on.
     */
    public void clearFrom(int position) {
        // Uses a duplicate for the same reason as write, so the shared position stays where it
        // was.
        ByteBuffer clearBuffer = buffer.duplicate();
        clearBuffer.position(position);
        // Writes ints while at least four bytes remain, then single bytes for the tail; 10 bytes
        // left take two ints and two bytes.
        while (clearBuffer.remaining() >= 4) {
            clearBuffer.putInt(0);
        }
        while (clearBuffer.hasRemaining()) {
            clearBuffer.put((byte) 0);
        }
    }

    int capacity() {
        return buffer.capacity();
    }

    boolean isWritten(int position) {
        // Positive only after write has stored a length, so markers 0 and -1 read as not written.
        return buffer.getInt(position) > 0;
    }

    public void force() {
        if (buffer instanceof MappedByteBuffer mappedByteBuffer) {
            mappedByteBuffer.force();
        }
    }
}
