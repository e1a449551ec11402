package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import java.time.Duration;

public interface SegmentProperties {

    /**
     * Timeout for waiting until a segment to seal can be added to the queue for scheduling its actual sealing process.
     *
     * @return the timeout duration
     */
    Duration getSegmentSealingBlockDuration();

    /**
     * Current maximum number of pending segments to be sealed.
     *
     * @return current maximum number of pending segments to be sealed.
     */
    int getMaximumNumberOfPendingSegmentSeals();

    /**
     * Size of the data file segment.
     * @return the size
     */
    int getSegmentSize();
}
