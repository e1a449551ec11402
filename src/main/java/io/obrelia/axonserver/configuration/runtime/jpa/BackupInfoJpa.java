/*
 * Stores one row per replication group in rg_backup_info, keyed by the group name, with the last
 * applied index and the last backup timestamp exposed through the BackupInfo accessors.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.BackupInfo;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "rg_backup_info")
class BackupInfoJpa implements BackupInfo {

    @Id
    private String replicationGroup;

    private long lastAppliedIndex;
    private long lastBackupTimestamp;

    /**
     * Used when converting another BackupInfo implementation. The setters can change any field
     * afterwards, including the key.
     */
    BackupInfoJpa(String replicationGroup, long lastAppliedIndex, long lastBackupTimestamp) {
        this.replicationGroup = replicationGroup;
        this.lastAppliedIndex = lastAppliedIndex;
        this.lastBackupTimestamp = lastBackupTimestamp;
    }

    public void setReplicationGroup(String replicationGroup) {
        this.replicationGroup = replicationGroup;
    }

    public void setLastBackupTimestamp(long lastBackupTimestamp) {
        this.lastBackupTimestamp = lastBackupTimestamp;
    }

    public void setLastAppliedIndex(long lastAppliedIndex) {
        this.lastAppliedIndex = lastAppliedIndex;
    }

    /**
     * JPA needs this no-argument constructor to create instances when loading rows.
     */
    protected BackupInfoJpa() {
    }

    @Override
    public String replicationGroup() {
        return replicationGroup;
    }

    @Override
    public long lastBackupTimestamp() {
        return lastBackupTimestamp;
    }

    @Override
    public long lastAppliedIndex() {
        return lastAppliedIndex;
    }
}
