package io.obrelia.axonserver.streams.connection;

/**
 * Interface representing a client connection for a stream.
 * Extends StreamConnection to provide methods for requesting events and reporting progress.
 */
public interface ClientStreamConnection extends StreamConnection {

    /**
     * Called to request events from the stream for a specific segment.
     * @param segment the segment number
     * @param requestedEvents the number of events requested
     */
    void request(int segment, int requestedEvents);

    /**
     * Called to report progress in a specific segment of the stream.
     * @param segment the segment number
     * @param position the current position in the stream
     */
    default void progress(int segment, long position) {
    }

    /**
     * Called to report an error in processing a specific segment of the stream.
     * @param segment the segment number
     * @param error the error description
     */
    void error(int segment, String error);
}
