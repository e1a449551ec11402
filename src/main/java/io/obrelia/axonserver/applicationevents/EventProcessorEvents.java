/*
 * Nested records that carry event processor status and control instructions between components.
 * The status records wrap a ClientEventProcessorInfo. Each request names the context, client and
 * processor, and the requests that change a processor also carry an instruction id. The proxied
 * flag is exposed through an isProxied getter as well as the record accessor.
 */
package io.obrelia.axonserver.applicationevents;

import io.obrelia.axonserver.component.processor.ClientEventProcessorInfo;

/**
 * Events about the event processors of the connected clients: their status, and the instructions for them. An
 * instruction is proxied when it came from another node.
 */
public abstract class EventProcessorEvents {

    /**
     * The status of an event processor, as received from another node.
     */
    public record EventProcessorStatusUpdate(ClientEventProcessorInfo eventProcessorStatus) {

        /**
         * A bean-style getter that returns the same value as the record accessor.
         */
        public ClientEventProcessorInfo getEventProcessorStatus() {
            return eventProcessorStatus;
        }
    }

    /**
     * The status of an event processor changed.
     */
    public record EventProcessorStatusUpdated(ClientEventProcessorInfo eventProcessorStatus) {
    }

    /**
     * Asks for a processor's status; unlike the other requests it has no instruction id.
     */
    public record ProcessorStatusRequest(String context, String clientId, String processorName, boolean proxied) {

        public boolean isProxied() {
            return proxied;
        }
    }

    public record StartEventProcessorRequest(String context, String clientId, String processorName,
                                             String instructionId, boolean proxied) {

        public boolean isProxied() {
            return proxied;
        }
    }

    public record PauseEventProcessorRequest(String context, String clientId, String processorName,
                                             String instructionId, boolean proxied) {

        public boolean isProxied() {
            return proxied;
        }
    }

    /**
     * Split and merge list proxied first, so their positional construction differs from the other
     * requests; each names the segment to act on.
     */
    public record SplitSegmentRequest(boolean proxied, String context, String clientId, String processorName,
                                      int segmentId, String instructionId) {

        public boolean isProxied() {
            return proxied;
        }
    }

    public record MergeSegmentRequest(boolean proxied, String context, String clientId, String processorName,
                                      int segmentId, String instructionId) {

        public boolean isProxied() {
            return proxied;
        }
    }

    /**
     * Names the segment to release; its field order follows the start and pause requests, with
     * proxied last.
     */
    public record ReleaseSegmentRequest(String context, String clientId, String processorName, int segmentId,
                                        String instructionId, boolean proxied) {

        public boolean isProxied() {
            return proxied;
        }
    }
}
