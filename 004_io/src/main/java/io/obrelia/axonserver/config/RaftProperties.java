package io.obrelia.axonserver.config;

import io.obrelia.axonserver.cluster.replication.file.StorageProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Settings of the replication between the nodes ({@code obrelia.axonserver.replication.*}): the files of the
 * replication log, and how long a request waits for a leader.
 */
@Component
@ConfigurationProperties(prefix = "obrelia.axonserver.replication")
public class RaftProperties extends StorageProperties {

    /**
     * How long (ms) a request waits for a replication group to elect a leader.
     */
    private int waitForLeaderTimeout = 10000;

    public int getWaitForLeaderTimeout() {
        return waitForLeaderTimeout;
    }

    public void setWaitForLeaderTimeout(int waitForLeaderTimeout) {
        this.waitForLeaderTimeout = waitForLeaderTimeout;
    }
}
