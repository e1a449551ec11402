package io.obrelia.axonserver.streams.manager;

import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.axonserver.streams.StreamId;

import java.util.Collection;

/**
 * Definition of a persistent  stream.
 *
 */
public interface PersistentStreamStatus {

    /**
     * Returns stream identifier
     *
     * @return stream identifier
     */
    StreamId streamId();

    /**
     * Returns name of the stream
     *
     * @return name of the stream
     */
    String streamName();

    /**
     * Returns sequencing policy for the stream
     *
     * @return sequencing policy
     */
    SequencingPolicyDefinition sequencingPolicy();

    /**
     * Returns segments in the stream.
     *
     * @return segments
     */
    Collection<SegmentStatus> segments();

    /**
     * Returns the event filter-expression
     *
     * @return the event filter expression
     */
    String filter();

    /**
     * The status of a segment
     */
    interface SegmentStatus {

        /**
         * Returns the identifier of the segment
         *
         * @return identifier of the segment
         */
        int segment();

        /**
         * Returns the current position
         *
         * @return current position
         */
        long position();

        /**
         * The client id that has opened the segment
         *
         * @return client id
         */
        String client();

        /**
         * Returns the position of the segment at its last reset; events up to it are replays
         *
         * @return position at reset
         */
        long positionAtReset();

        /**
         * The last error that the client reported for the segment
         *
         * @return the error, null when there is none
         */
        String error();
    }
}
