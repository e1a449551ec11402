/*
 * Per-client rate limiting of events, snapshots and queries. It exposes bucket states, shares
 * usage between nodes and tells listeners of each outcome. applyRemoteUsage takes nine counts in
 * three groups (appended, rejected, credited), each split into event, snapshot and query.
 */
package io.obrelia.axonserver.limits;

import java.util.Map;

/**
 * Limits the number of messages that each client may send per second.
 */
public interface MessageThroughputLimiter {

    /**
     * Takes permits for a message of the client.
     *
     * @return the time in milliseconds to wait before the message is handled, or -1 when it is rejected
     */
    long tryAcquire(String clientKey, int permits, MessageType messageType);

    Map<String, BucketState> getAllClientBucketStates();

    /**
     * Charges the client's bucket with the usage that another node reported.
     */
    void applyRemoteUsage(String clientKey,
                          int appendEvent, int appendSnapshot, int query,
                          int rejectedEvent, int rejectedSnapshot, int rejectedQuery,
                          int creditedEvent, int creditedSnapshot, int creditedQuery);

    String getThroughputLimitDescription();

    void registerListener(MessageThroughputListener listener);
}
