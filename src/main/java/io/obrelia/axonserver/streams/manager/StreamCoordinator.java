package io.obrelia.axonserver.streams.manager;

import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.connection.StreamConnection;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import reactor.core.publisher.Mono;

/**
 * Handles connections for streams on this node.
 */
public interface StreamCoordinator {

    /**
     * Returns status of all streams.
     *
     * @param context the context
     * @return list of stream status
     */
    default List<PersistentStreamStatus> streams(String context) {
        // By default no stream status is reported. Only implementations that track streams on this
        // node override this method.
        return Collections.emptyList();
    }

    /**
     * Creates a new stream.
     *
     * @param streamId          the stream identifier
     * @param name              the stream name
     * @param segments          the number of segments
     * @param sequencingPolicy  the sequencing policy
     * @param filter            the event filter expression
     * @param initialPosition   the initial position for all segments
     * @return a mono with true when the stream is created, false when it already existed
     */
    Mono<Boolean> createStream(StreamId streamId, String name, int segments, SequencingPolicyDefinition sequencingPolicy,
                            String filter, long initialPosition);

    /**
     * Deletes a stream.
     *
     * @param streamId  the stream identifier
     * @return a mono to signal when the stream is deleted
     */
    Mono<Void> deleteStream(StreamId streamId);

    /**
     * Resets the positions of all segments of a stream.
     *
     * @param streamId the stream identifier
     * @param options  where to reset the stream to
     * @return a mono to signal when the stream is reset
     */
    Mono<Void> resetStream(StreamId streamId, ResetConfiguration options);

    /**
     * Handles connection from a client
     *
     * @param stream    the stream identifier
     * @param connector the connection implementation
     * @return a runnable to signal there is a client disconnect
     */
    Runnable connect(StreamId stream, StreamConnection connector);

    /**
     * Updates the position for a segment in a stream.
     *
     * @param streamId  the stream identifier
     * @param segment   segment number
     * @param position  the new position
     * @return a mono to signal when the position is updated
     */
    Mono<Void> updatePosition(StreamId streamId, int segment, long position);

    /**
     * Changes the amount of segments in the stream.
     * Method takes care of split or merging segments to apply the change.
     *
     * @param stream         the stream identifier
     * @param nrOfSegments   the desired number of segments
     * @return  a mono to signal when the change is done
     */
    Mono<Void> changeNumberOfSegments(StreamId stream, int nrOfSegments);

    /**
     * Updates the stream name.
     *
     * @param streamId  the stream identifier
     * @param name      the updated stream name
     * @return a mono to signal when the stream is updated
     */
    Mono<Void> updateStream(StreamId streamId, String name);

    /**
     * Registers a consumer to be called when the coordinator changes.
     *
     * @param listener the callback method
     */
    default void registerOnCoordinatorChangeListener(Consumer<String> listener) {
    }

    /**
     * Disconnects all streams for a context.
     * @param context the context identifier
     */
    void disconnectAll(String context);

    /**
     * Handle change of coordinator for a context, so streams to other coordinator will be closed.
     * @param context the context identifier
     */
    void coordinatorChanged(String context);
}
