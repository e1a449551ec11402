/*
 * Implements BackupInfos on top of BackupInfoRepository. Saving converts any BackupInfo to the
 * entity first, while lookup and delete work by replication group name alone.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.BackupInfo;
import io.obrelia.axonserver.configuration.runtime.BackupInfos;

import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class BackupInfosJpa implements BackupInfos {

    private final BackupInfoRepository backupInfoRepository;

    private BackupInfoJpa toBackupInfoJpa(
            BackupInfo info) {
        // An entity is saved as is. Any other implementation is copied field by field into a new
        // entity with the same key, so saving it inserts or replaces the row for that group.
        if (info instanceof BackupInfoJpa) {
            return (BackupInfoJpa) info;
        }
        return new BackupInfoJpa(info.replicationGroup(),
                                 info.lastAppliedIndex(),
                                 info.lastBackupTimestamp());
    }

    @Override
    public Optional<BackupInfo> findById(String replicationGroup) {
        return backupInfoRepository.findById(replicationGroup)
                                   .map(info -> info);
    }

    @Override
    public BackupInfo save(BackupInfo entity) {
        return backupInfoRepository.save(toBackupInfoJpa(entity));
    }

    @Override
    public void delete(BackupInfo entity) {
        // Deletes by key without converting the argument, so any BackupInfo carrying the same
        // replication group removes the stored row.
        backupInfoRepository.deleteById(entity.replicationGroup());
    }

    public BackupInfosJpa(BackupInfoRepository backupInfoRepository) {
        this.backupInfoRepository = backupInfoRepository;
    }
}
