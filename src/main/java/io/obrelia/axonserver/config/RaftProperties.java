/*
 * Spring Boot binds obrelia.axonserver.replication.* onto this bean, which adds the raft timing
 * and batching settings to the storage settings it inherits from StorageProperties. All values
 * here are plain int milliseconds or counts, with defaults in the field initializers. The setters
 * validate nothing, so nothing here checks that minElectionTimeout stays at or below
 * maxElectionTimeout, or that the values are positive.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.cluster.replication.file.StorageProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Settings of the replication between the nodes ({@code obrelia.axonserver.replication.*}): the files of the
 * replication log, how long a request waits for a leader, and the timing of the raft groups.
 */
@Component
@ConfigurationProperties(prefix = "obrelia.axonserver.replication")
public class RaftProperties extends StorageProperties {

    /**
     * How long (ms) a request waits for a replication group to elect a leader.
     */
    private int waitForLeaderTimeout = 10000;

    /**
     * Held as an int, so the configurable wait is capped at Integer.MAX_VALUE milliseconds.
     */
    public int getWaitForLeaderTimeout() {
        return waitForLeaderTimeout;
    }

    public void setWaitForLeaderTimeout(int waitForLeaderTimeout) {
        this.waitForLeaderTimeout = waitForLeaderTimeout;
    }

    /**
     * Times (ms) that a follower waits for its leader before it starts an election: a random time between these.
     */
    private int minElectionTimeout = 1000;
    /**
     * Upper bound of the election window. With the defaults, a follower waits somewhere between
     * 1000 and 2500 ms before starting an election.
     */
    private int maxElectionTimeout = 2500;
    /**
     * Time (ms) between the heartbeats of a leader.
     */
    private int heartbeatTimeout = 300;
    /**
     * Most entries that a leader sends in one request, rounds that a new member may take to catch up, and entries
     * that a leader sends to a member before it confirms.
     */
    private int maxEntriesPerBatch = 10;
    private int maxReplicationRound = 10;
    private int flowBuffer = 1000;

    public int getMinElectionTimeout() {
        return minElectionTimeout;
    }

    public void setMinElectionTimeout(int minElectionTimeout) {
        this.minElectionTimeout = minElectionTimeout;
    }

    public int getMaxElectionTimeout() {
        return maxElectionTimeout;
    }

    public void setMaxElectionTimeout(int maxElectionTimeout) {
        this.maxElectionTimeout = maxElectionTimeout;
    }

    public int getHeartbeatTimeout() {
        return heartbeatTimeout;
    }

    public void setHeartbeatTimeout(int heartbeatTimeout) {
        this.heartbeatTimeout = heartbeatTimeout;
    }

    public int getMaxEntriesPerBatch() {
        return maxEntriesPerBatch;
    }

    public void setMaxEntriesPerBatch(int maxEntriesPerBatch) {
        this.maxEntriesPerBatch = maxEntriesPerBatch;
    }

    public int getMaxReplicationRound() {
        return maxReplicationRound;
    }

    public void setMaxReplicationRound(int maxReplicationRound) {
        this.maxReplicationRound = maxReplicationRound;
    }

    public int getFlowBuffer() {
        return flowBuffer;
    }

    public void setFlowBuffer(int flowBuffer) {
        this.flowBuffer = flowBuffer;
    }
}
