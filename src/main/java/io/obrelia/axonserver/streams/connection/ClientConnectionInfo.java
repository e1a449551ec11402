package io.obrelia.axonserver.streams.connection;

import java.util.List;

/**
 * Information about the open segments for a specific client.
 *
 */
public record ClientConnectionInfo(String streamId,
                                   List<ClientConnectionInfo.SegmentInfo> list) {

    /**
     * Positions are event tokens, and -1 means none yet. lastChecked starts at the position the
     * segment was opened from.
     */
    public record SegmentInfo(int segment, long lastChecked, long lastSent, long lastAcknowledged) {

    }
}
