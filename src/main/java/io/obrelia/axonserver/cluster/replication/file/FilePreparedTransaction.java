/*
 * Holds a log entry before it is written: the write position it will go to and its bytes, with its
 * index taken from that position's sequence.
 */
package io.obrelia.axonserver.cluster.replication.file;

import io.obrelia.axonserver.cluster.PreparedEntry;

/**
 * A prepared log entry, holding its {@link WritePosition} and its data.
 */
public class FilePreparedTransaction implements PreparedEntry {

    private final WritePosition writePosition;
    private final byte[] bytes;

    public FilePreparedTransaction(WritePosition writePosition, byte[] bytes) {
        this.writePosition = writePosition;
        this.bytes = bytes;
    }

    @Override
    public byte[] data() {
        // Returns the stored array itself. Changes made by the caller show up in this entry.
        return bytes;
    }

    @Override
    public long index() {
        // The entry index is the sequence in the write position, so the two can never differ.
        return writePosition.sequence;
    }

    public WritePosition getWritePosition() {
        return writePosition;
    }

}
