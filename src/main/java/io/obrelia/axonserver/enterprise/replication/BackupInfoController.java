package io.obrelia.axonserver.enterprise.replication;

import io.obrelia.axonserver.configuration.runtime.BackupInfo;
import io.obrelia.axonserver.configuration.runtime.BackupInfos;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;

import jakarta.transaction.Transactional;

import java.time.Clock;
import java.util.concurrent.TimeUnit;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Keeps the timestamp and the corresponding {@link BackupInfo#lastAppliedIndex()} for each known replication group.
 * Exposes the last applied index for a replication group that will most likely be included in a backup.
 *
 */
@Component
public class BackupInfoController implements SafepointProvider {

    private final BackupInfos backupInfos;
    private final Clock clock;
    private final RuntimeConfigurationFactory runtimeConfigurationFactory;

    private static final BackupInfo emptyBackupInfo = new BackupInfo() {
        @Override
        public String replicationGroup() {
            return null;
        }

        @Override
        public long lastBackupTimestamp() {
            return 0;
        }

        @Override
        public long lastAppliedIndex() {
            return 0;
        }

        public void setLastAppliedIndex(long lastAppliedIndex) {
            //no-op
        }

        public void setLastBackupTimestamp(long lastBackupTimestamp) {
            //no-op
        }
    };

    public BackupInfoController(BackupInfos backupInfos,
                                Clock clock,
                                RuntimeConfigurationFactory runtimeConfigurationFactory) {
        this.backupInfos = backupInfos;
        this.clock = clock;
        this.runtimeConfigurationFactory = runtimeConfigurationFactory;
    }

    @Override
    public long safepointIndex(String replicationGroup) {
        BackupInfo backupInfo = backupInfos.findById(replicationGroup).orElse(emptyBackupInfo);
        long expirationTime = clock.millis() - TimeUnit.HOURS.toMillis(1);
        if (backupInfo.lastBackupTimestamp() < expirationTime) {
            // backup expired, no need to keep entries in this group for backup purposes
            return Long.MAX_VALUE;
        }
        return backupInfo.lastAppliedIndex();
    }

    /**
     * Listens to {@link ClusterEvents.ReplicationGroupDeleted} event
     * to delete the backup info for the replication group.
     *
     * @param replicationGroupDeleted event to be processed
     */
    @EventListener
    @Transactional
    public void on(ClusterEvents.ReplicationGroupDeleted replicationGroupDeleted) {
        backupInfos.findById(replicationGroupDeleted.replicationGroup()).ifPresent(backupInfos::delete);
    }

    /**
     * Registers a backup performed of the Controldb for the specified replication group.
     *
     * @param replicationGroup  the replication group name
     * @param backupTimestamp   the timestamp when the backup was performed
     * @param lastAppliedIndex  the last applied index of the log at time backup was done
     */
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void registerControlDbBackup(String replicationGroup, long backupTimestamp, long lastAppliedIndex) {
        backupInfos.save(runtimeConfigurationFactory.backupInfo(replicationGroup,
                                                                backupTimestamp,
                                                                lastAppliedIndex));
    }
}
