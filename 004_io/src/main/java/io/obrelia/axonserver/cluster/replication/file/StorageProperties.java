package io.obrelia.axonserver.cluster.replication.file;

import java.io.File;

/**
 * Where and how the raft log of the replication groups is stored: one folder per group below the log storage
 * folder, with one file per segment, named after the index of the first entry in the segment. The setters let
 * the settings bind it.
 */
public class StorageProperties {

    private String logStorageFolder = "./log";
    private String logSuffix = ".log";
    private String indexSuffix = ".index";
    private long segmentSize = 16 * 1024 * 1024L;
    private int flags = 0;
    private int validationSegments = 10;
    private int numberOfSegments = 5;
    private long primaryCleanupDelay = 15;
    private long secondaryCleanupDelay = 15;
    private long syncInterval = 10;
    private long forceInterval = 1000;
    private boolean forceCleanMmapIndex;

    public String getLogStorageFolder() {
        return logStorageFolder;
    }

    public void setLogStorageFolder(String logStorageFolder) {
        this.logStorageFolder = logStorageFolder;
    }

    public String getStorage(String groupName) {
        return logStorageFolder + File.separator + groupName;
    }

    public File logFile(String groupName, long segment) {
        return new File(getStorage(groupName), String.format("%020d%s", segment, logSuffix));
    }

    public File indexFile(String groupName, long segment) {
        return new File(getStorage(groupName), String.format("%020d%s", segment, indexSuffix));
    }

    public String getLogSuffix() {
        return logSuffix;
    }

    public void setLogSuffix(String logSuffix) {
        this.logSuffix = logSuffix;
    }

    public String getIndexSuffix() {
        return indexSuffix;
    }

    public void setIndexSuffix(String indexSuffix) {
        this.indexSuffix = indexSuffix;
    }

    public long getSegmentSize() {
        return segmentSize;
    }

    public void setSegmentSize(long segmentSize) {
        this.segmentSize = segmentSize;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getValidationSegments() {
        return validationSegments;
    }

    public void setValidationSegments(int validationSegments) {
        this.validationSegments = validationSegments;
    }

    public int getNumberOfSegments() {
        return numberOfSegments;
    }

    public void setNumberOfSegments(int numberOfSegments) {
        this.numberOfSegments = numberOfSegments;
    }

    /**
     * @return seconds to wait before the memory of a segment that the primary store no longer uses is released
     */
    public long getPrimaryCleanupDelay() {
        return primaryCleanupDelay;
    }

    public void setPrimaryCleanupDelay(long primaryCleanupDelay) {
        this.primaryCleanupDelay = primaryCleanupDelay;
    }

    /**
     * @return seconds to wait before the memory of a segment that the secondary store closes is released
     */
    public long getSecondaryCleanupDelay() {
        return secondaryCleanupDelay;
    }

    public void setSecondaryCleanupDelay(long secondaryCleanupDelay) {
        this.secondaryCleanupDelay = secondaryCleanupDelay;
    }

    /**
     * @return milliseconds between checks for entries that are written
     */
    public long getSyncInterval() {
        return syncInterval;
    }

    public void setSyncInterval(long syncInterval) {
        this.syncInterval = syncInterval;
    }

    /**
     * @return milliseconds between forcing written entries to disk
     */
    public long getForceInterval() {
        return forceInterval;
    }

    public void setForceInterval(long forceInterval) {
        this.forceInterval = forceInterval;
    }

    public boolean isForceCleanMmapIndex() {
        return forceCleanMmapIndex;
    }

    public void setForceCleanMmapIndex(boolean forceCleanMmapIndex) {
        this.forceCleanMmapIndex = forceCleanMmapIndex;
    }
}
