/*
 * A flat record of one processor's reported state inside a Client. It holds the mode, active and
 * available thread counts, running and error flags, and per-segment SegmentStatus entries. It also
 * holds the token store used, whether the processor streams, and the name of its load balancing
 * strategy.
 */
package io.obrelia.axonserver.admin.application.api;

import java.util.List;

/**
 * The state of an event processor that a client runs, with the load balancing strategy set for it.
 */
public record EventProcessorInfo(String processorName, String mode, int activeThreads, boolean running, boolean error,
                                 List<SegmentStatus> segments, int availableThreads, String tokenStoreIdentifier,
                                 boolean isStreamingProcessor, String loadBalancingStrategyName) {

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }

    public static String unscramble(String value) {
        return value;
    }
}
