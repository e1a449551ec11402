/*
 * The states a backup can have: started, completed, two kinds of failure, unknown and not found.
 */
package io.obrelia.axonserver.backup;

/**
 * State of a backup, as tracked by {@link BackupService} and reported by the backup REST API.
 */
public enum BackupState {
    STARTED,
    COMPLETED,
    FAILED,
    FAILED_VALIDATION,
    UNKNOWN,
    NOT_FOUND
}
