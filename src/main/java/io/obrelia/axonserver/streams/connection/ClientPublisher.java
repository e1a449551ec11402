package io.obrelia.axonserver.streams.connection;

import java.util.function.Consumer;

/**
 * Interface representing a client that consumes events from a stream.
 * Extends Consumer&lt;StreamEvent&gt; to send events to the client.
 */
public interface ClientPublisher extends Consumer<StreamEvent> {

    /**
     * Called to signal that the client connection should be closed.
     */
    default void close() {
    }

    /**
     * Called to signal that the client connection should be cancelled with the specified error.
     * @param cause the error to signal
     */
    default void cancel(Throwable cause) {
    }

    /**
     * Called to signal that a segment in the client stream connection should be closed.
     * @param segment the segment number
     */
    default void closeSegment(int segment) {
    }

    /**
     * Called to signal that a segment is opened for the client.
     * @param segment the segment number
     * @param positionAtReset events up to this position are replays
     */
    default void openSegment(int segment, long positionAtReset) {
    }
}
