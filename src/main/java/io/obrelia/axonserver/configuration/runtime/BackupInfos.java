package io.obrelia.axonserver.configuration.runtime;

import java.util.Optional;

/**
 * Interface to store and retrieve {@link BackupInfo}.
 */
public interface BackupInfos {

    /**
     * Empty when no backup info has been stored under the id.
     */
    Optional<BackupInfo> findById(String id);

    void delete(BackupInfo backupInfo);

    BackupInfo save(BackupInfo backupInfo);
}
