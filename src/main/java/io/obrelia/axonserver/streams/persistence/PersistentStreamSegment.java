package io.obrelia.axonserver.streams.persistence;

import io.obrelia.axonserver.streams.StreamId;

/**
 * One numbered segment of a stream with its stored position, as returned by StreamStorage.get.
 */
public interface PersistentStreamSegment {
    StreamId streamId();

    int segment();

    long position();

    /**
     * The position of the segment when the stream was last reset, -1 when it never was.
     */
    long positionAtReset();
}
