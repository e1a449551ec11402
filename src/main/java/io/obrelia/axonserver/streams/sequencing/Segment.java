/*
 * Assigns keys to segments by bit masks. For example, with segment ids {0, 1, 2}, computeSegment
 * gives segment 0 mask 3, segment 1 mask 1 and segment 2 mask 3. Key 4 then matches segment 0, key
 * 5 matches segment 1 and key 6 matches segment 2.
 */
package io.obrelia.axonserver.streams.sequencing;

import java.util.Arrays;

/**
 * A segment of a stream: it holds the events whose key, masked with the mask, equals the id. Splitting segment id
 * with mask m gives mask (m << 1) + 1 to both id and id + m + 1.
 */
public record Segment(int id, int mask) {

    /**
     * The mask of a segment among the given segment ids is the smallest mask of the form 2^n - 1 that covers the id
     * and under which no other segment id masks to this id.
     */
    public static Segment computeSegment(int segmentId, Integer[] segmentIds) {
        int mask = 0;
        // The first test makes the mask grow at least as large as the id; the second keeps it
        // growing until it separates this id from other ids that share its low bits.
        while (mask < segmentId || masksToOther(segmentId, mask, segmentIds)) {
            mask = (mask << 1) + 1;
        }
        return new Segment(segmentId, mask);
    }

    private static boolean masksToOther(int segmentId, int mask, Integer[] segmentIds) {
        return Arrays.stream(segmentIds).anyMatch(other -> other != segmentId && (other & mask) == segmentId);
    }

    public boolean matches(int key) {
        return (key & mask) == id;
    }
}
