package io.obrelia.axonserver.streams.connection;

import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.persistence.MergeToken;

import java.util.function.Consumer;
import java.util.function.LongFunction;

import reactor.core.publisher.Mono;

/**
 * Interface representing a connection to a stream.
 * Provides methods to open, close, and manage segments of the stream.
 */
public interface StreamConnection {

    /**
     * Opens a segment in the stream with the specified parameters.
     * @param segment the segment to open
     * @param position the position in the stream to start from
     * @param positionAtReset events up to this position are replays
     * @param segments the list of segments to include
     * @param mergeToken the positions of the segments merged into this one, null when there are none
     * @param sequencingPolicy the sequencing policy to use
     * @param filter the filter to apply to events
     * @param updatesConsumer the consumer to handle updates
     * @param errorConsumer the consumer of errors that the client reports for the segment
     */
    void openSegment(int segment,
                     long position,
                     long positionAtReset,
                     Integer[] segments,
                     MergeToken mergeToken,
                     SequencingPolicyDefinition sequencingPolicy,
                     String filter,
                     LongFunction<Mono<Void>> updatesConsumer,
                     Consumer<String> errorConsumer);

    /**
     * Closes a segment in the stream.
     * @param segment the segment to close
     * @return a mono to signal when the segment is closed
     */
    Mono<Void> closeSegment(int segment);

    /**
     * Returns the ID of the connection.
     * @return the connection ID
     */
    default String id() {
        // Placeholder for implementations that do not override this. DefaultStreamConnection
        // returns the client id it was opened for instead.
        return "<Unknown>";
    }

    /**
     * Returns the stream ID.
     * @return the stream ID
     */
    StreamId streamId();

    /**
     * Cancels the stream connection with the specified cause.
     * @param cause the cause for cancellation
     */
    void cancel(Throwable cause);

    /**
     * Closes the stream connection.
     */
    void close();
}
