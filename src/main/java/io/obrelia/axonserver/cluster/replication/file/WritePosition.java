/*
 * Immutable reservation of the next slot in the segment being written; every step returns a new
 * instance. incrementedWith moves past reserved entries. withSource restarts after the header of a
 * new file once isOverflow reports that an entry will not fit. isWritten and force ask the
 * underlying source. Ordering and equality use only the sequence, so positions sort and match by
 * index whatever their file.
 */
package io.obrelia.axonserver.cluster.replication.file;

/**
 * Place reserved in a segment file for the next entry: its index (sequence), its offset in the file, the file, the
 * segment (index of the first entry of the file), and the number of entries reserved just before it.
 */
public class WritePosition implements Comparable<WritePosition> {

    /**
     * Room for the four-byte length field that must follow the last entry as a marker.
     */
    private static final int MARKER_BYTES = 4;

    final long sequence;
    final int position;
    final WritableEntrySource source;
    /**
     * Index of the first entry of the file, which is also the number in its file name.
     */
    final Long segment;
    final int prevEntries;

    WritePosition(long sequence, int position, WritableEntrySource source, long segment, int prevEntries) {
        this.sequence = sequence;
        this.position = position;
        this.source = source;
        this.segment = segment;
        this.prevEntries = prevEntries;
    }

    /**
     * @return the position after this one, when {@code entries} entries of {@code size} bytes are written here
     */
    WritePosition incrementedWith(long entries, int size) {
        // size is added once, as a total. Sequence 10 at offset 200, moved by 2 entries and 62
        // bytes, gives sequence 12 at offset 262 with prevEntries 2.
        return new WritePosition(sequence + entries, position + size, source, segment, (int) entries);
    }

    /**
     * @return the same position at the start of a new segment file, which begins with this entry
     */
    WritePosition withSource(WritableEntrySource newSource) {
        // The segment becomes this sequence, matching the new file's name, and the offset skips
        // the header.
        return new WritePosition(sequence, ByteBufferEntrySource.HEADER_LENGTH, newSource, sequence, prevEntries);
    }

    /**
     * @return true if an entry of the given size, with the end marker after it, fits in the file from here
     */
    boolean isWritable(int size) {
        // Offset 100, size 31, capacity 135: 100 + 31 + 4 = 135 ≤ 135, so it fits; with capacity
        // 134 it would not. With a null source it is always false.
        return source != null && position + size + MARKER_BYTES <= source.capacity();
    }

    /**
     * @return true if an entry of the given size does not fit in the file from here
     */
    boolean isOverflow(int size) {
        // With no source, isOverflow is also false, so a position without a file is neither
        // writable nor overflowing.
        return source != null && !isWritable(size);
    }

    /**
     * @return true if the entry reserved here is completely written
     */
    boolean isWritten() {
        // Delegates to the length check of WritableEntrySource at this offset.
        return source != null && source.isWritten(position);
    }

    void force() {
        if (source != null) {
            source.force();
        }
    }

    @Override
    public int compareTo(WritePosition other) {
        // Agrees with equals and hashCode, which also compare only the sequence.
        return Long.compare(sequence, other.sequence);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WritePosition that && sequence == that.sequence;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(sequence);
    }

    @Override
    public String toString() {
        return "WritePosition{sequence=" + sequence + ", position=" + position + ", segment=" + segment + '}';
    }
}
