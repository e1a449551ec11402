/*
 * Mutable settings, with defaults, for the file-based replication log, plus the rule that turns a
 * group name and a segment number into file paths. getStorage joins the root folder and the group
 * name. logFile and indexFile place a zero-padded segment file in that directory, so both files of
 * a segment share one base name. Setters let a framework or tests bind the values, and nothing
 * here checks them.
 */
package io.obrelia.axonserver.cluster.replication.file;

import java.io.File;
import java.nio.file.Paths;

/**
 * Settings of the files of the replication log: where the log of each replication group goes, how the files are
 * named and sized, and how often they are synced and forced to disk and cleaned. A segment file is named after its
 * first index in twenty digits, followed by its suffix.
 */
public class StorageProperties {

    /**
     * Relative by default, so it resolves against the process's working directory.
     */
    private String logStorageFolder = "./log";
    private String logSuffix = ".log";
    private String indexSuffix = ".index";
    /**
     * 16 × 1024 × 1024 = 16,777,216 bytes per segment file.
     */
    private long segmentSize = 16L * 1024 * 1024;
    /**
     * The flags written in the header of each segment file.
     */
    private int flags = 0;
    /**
     * Interval (ms) at which waiting writers are told that their entries are stored.
     */
    private long syncInterval = 10;
    /**
     * Interval (ms) at which the current segment is forced to disk.
     */
    private long forceInterval = 1000;
    /**
     * Delay (s) before the memory map of a closed segment is freed, on the primary and secondary stores.
     */
    private long primaryCleanupDelay = 15;
    private long secondaryCleanupDelay = 15;
    /**
     * How many of the last segments are checked for continuity at start.
     */
    private int validationSegments = 10;
    /**
     * How many closed segments the secondary store keeps.
     */
    private int numberOfSegments = 5;
    /**
     * False unless it is set.
     */
    private boolean forceCleanMmapIndex;

    /**
     * @return the directory of the log of a replication group
     */
    public String getStorage(String replicationGroup) {
        // Folder ./log with group default gives ./log/default, using the platform's path
        // separator.
        return Paths.get(logStorageFolder, replicationGroup).toString();
    }

    public File logFile(String replicationGroup, long segment) {
        // %020d pads the segment to twenty digits, so the names sort in index order. Segment 1
        // with suffix .log gives 00000000000000000001.log.
        return new File(getStorage(replicationGroup), String.format("%020d%s", segment, logSuffix));
    }

    public File indexFile(String replicationGroup, long segment) {
        // Same naming as logFile but with the index suffix; segment 1 gives
        // 00000000000000000001.index by default.
        return new File(getStorage(replicationGroup), String.format("%020d%s", segment, indexSuffix));
    }

    public String getLogStorageFolder() {
        return logStorageFolder;
    }

    public void setLogStorageFolder(String logStorageFolder) {
        this.logStorageFolder = logStorageFolder;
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

    public long getSyncInterval() {
        return syncInterval;
    }

    public void setSyncInterval(long syncInterval) {
        this.syncInterval = syncInterval;
    }

    public long getForceInterval() {
        return forceInterval;
    }

    public void setForceInterval(long forceInterval) {
        this.forceInterval = forceInterval;
    }

    public long getPrimaryCleanupDelay() {
        return primaryCleanupDelay;
    }

    public void setPrimaryCleanupDelay(long primaryCleanupDelay) {
        this.primaryCleanupDelay = primaryCleanupDelay;
    }

    public long getSecondaryCleanupDelay() {
        return secondaryCleanupDelay;
    }

    public void setSecondaryCleanupDelay(long secondaryCleanupDelay) {
        this.secondaryCleanupDelay = secondaryCleanupDelay;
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

    public boolean isForceCleanMmapIndex() {
        return forceCleanMmapIndex;
    }

    public void setForceCleanMmapIndex(boolean forceCleanMmapIndex) {
        this.forceCleanMmapIndex = forceCleanMmapIndex;
    }
}
