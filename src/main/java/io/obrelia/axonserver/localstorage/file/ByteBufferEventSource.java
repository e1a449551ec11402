/*
 * Reads events straight out of an in-memory view of one segment file version. Each entry is a
 * four-byte size followed by that many event bytes. The path, segment and version are kept only to
 * describe the source.
 */
package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.transformation.EventTransformerFactory;

import java.nio.ByteBuffer;

/**
 * Event source on a memory mapped segment file.
 */
public class ByteBufferEventSource implements EventSource {

    private final String path;
    private final ByteBuffer buffer;
    private final long segment;
    private final int segmentVersion;

    public ByteBufferEventSource(String path, ByteBuffer buffer, long segment, int segmentVersion,
                                 EventTransformerFactory eventTransformerFactory,
                                 StorageProperties storageProperties) {
        this.path = path;
        this.buffer = buffer;
        this.segment = segment;
        this.segmentVersion = segmentVersion;
    }

    @Override
    public SerializedEvent readEvent(int position) {
        // A duplicate shares the bytes but has its own position, so reads at different positions
        // do not disturb each other or the kept buffer.
        ByteBuffer reader = buffer.duplicate();
        reader.position(position);
        // getInt moves the reader past the four size bytes, so the get below starts at the event
        // bytes. Example: at position 100 with size 30, bytes 104 to 133 are read.
        byte[] bytes = new byte[reader.getInt()];
        reader.get(bytes);
        return new SerializedEvent(bytes);
    }

    /**
     * Lets go of the mapped file: the mapping is freed once no reader holds it.
     */
    public void clean(long delay) {
        // a mapped buffer is unmapped when it is collected
    }

    @Override
    public String toString() {
        return path + " (" + segment + "/" + segmentVersion + ")";
    }
}
