package io.obrelia.axonserver.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Settings of the replication between the nodes ({@code obrelia.axonserver.replication.*}).
 */
@Component
@ConfigurationProperties(prefix = "obrelia.axonserver.replication")
public class RaftProperties {

    /**
     * The directory of the replication logs.
     */
    private String logStorageFolder = "./log";
    /**
     * How long (ms) a request waits for a replication group to elect a leader.
     */
    private int waitForLeaderTimeout = 10000;

    public String getLogStorageFolder() {
        return logStorageFolder;
    }

    public void setLogStorageFolder(String logStorageFolder) {
        this.logStorageFolder = logStorageFolder;
    }

    public int getWaitForLeaderTimeout() {
        return waitForLeaderTimeout;
    }

    public void setWaitForLeaderTimeout(int waitForLeaderTimeout) {
        this.waitForLeaderTimeout = waitForLeaderTimeout;
    }
}
