/*
 * Mutable holder for a node's election and heartbeat timeouts, replication batch size, snapshot
 * chunk size and snapshot index, filled in through setters. Each field stays at zero until it is
 * set, and no setter checks its input.
 */
package io.obrelia.axonserver.cluster;

public class RaftServerConfiguration {

    /**
     * The class gives no unit for either timeout, so callers must agree on one.
     */
    private long electionTimeout;
    private long heartbeatTimeout;
    private int batchSize;
    private int snapshotChunkSize;
    private long snapshotIndex;

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public long getElectionTimeout() {
        return electionTimeout;
    }

    public void setElectionTimeout(long electionTimeout) {
        this.electionTimeout = electionTimeout;
    }

    public void setHeartbeatTimeout(long heartbeatTimeout) {
        this.heartbeatTimeout = heartbeatTimeout;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public int getSnapshotChunkSize() {
        return snapshotChunkSize;
    }

    public long getHeartbeatTimeout() {
        return heartbeatTimeout;
    }

    public void setSnapshotChunkSize(int snapshotChunkSize) {
        this.snapshotChunkSize = snapshotChunkSize;
    }

    public void setSnapshotIndex(long snapshotIndex) {
        this.snapshotIndex = snapshotIndex;
    }

    public long getSnapshotIndex() {
        return snapshotIndex;
    }
}
