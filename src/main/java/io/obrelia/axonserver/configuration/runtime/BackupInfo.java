package io.obrelia.axonserver.configuration.runtime;

/**
 * Represents the last backup information of a replication group.
 * {@link #replicationGroup()} identifies the group.
 */
public interface BackupInfo {

    String replicationGroup();

    /**
     * Log index applied when the last backup was recorded; updated in place through the setter.
     */
    long lastAppliedIndex();

    void setLastAppliedIndex(long lastAppliedIndex);

    long lastBackupTimestamp();

    void setLastBackupTimestamp(long lastBackupTimestamp);
}
