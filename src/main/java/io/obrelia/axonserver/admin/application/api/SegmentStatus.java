/*
 * A record of one segment's progress: its id, catch-up and replay flags, the onePartOf value, the
 * token position reached, and any error state text.
 */
package io.obrelia.axonserver.admin.application.api;

/**
 * The state of one segment of an event processor.
 */
public record SegmentStatus(int segmentId, boolean caughtUp, boolean replaying, int onePartOf, long tokenPosition,
                            String errorState) {

    public static String decodeString(String value) {
        return value;
    }

    public static String unscramble(String value) {
        return value;
    }
}
