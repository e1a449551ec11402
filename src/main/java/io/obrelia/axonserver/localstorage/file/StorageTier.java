/*
 * Declares what a tier under the primary store offers the tier above it: start-up from its own
 * files, taking over closed segments, reading a segment's events by segment number, and closing.
 */
package io.obrelia.axonserver.localstorage.file;

import java.util.Optional;

/**
 * A tier of the file event store below the primary one: the tier above hands its closed segments over to it.
 */
public interface StorageTier {

    /**
     * Takes the segment files of this tier from before the first segment of the tier above.
     */
    void initSegments(long lastInitialized);

    /**
     * Takes over a segment of the tier above; {@code callback} runs once the segment is stored here, after which
     * the tier above may drop it.
     */
    void handover(Segment segment, Runnable callback);

    /**
     * @return the source of a segment's events, from this tier or the ones below it, empty when none holds it
     */
    Optional<EventSource> eventSource(long segment);

    void close(boolean deleteData);
}
