/*
 * An immutable value that the backup REST API serializes through its getters.
 * fromBackupStateWithMessage copies the id, state and message of a backup service result and adds
 * the URI that the caller supplies.
 */
package io.obrelia.axonserver.transport.rest.json;

import io.obrelia.axonserver.backup.BackupService;
import io.obrelia.axonserver.backup.BackupState;

/**
 * A backup as the backup REST API reports it: its id, its state, a message and the URI of its state.
 */
public class BackupStateResponse {

    private final String id;
    private final BackupState backupState;
    private final String message;
    private final String uri;

    public BackupStateResponse(String id, BackupState backupState, String message, String uri) {
        this.id = id;
        this.backupState = backupState;
        this.message = message;
        this.uri = uri;
    }

    /**
     * The three fields are copied as they are, so a null in the service result stays null here;
     * only the URI comes from the caller.
     */
    public static BackupStateResponse fromBackupStateWithMessage(BackupService.BackupStateWithMessageAndId backup,
                                                                 String uri) {
        return new BackupStateResponse(backup.getId(), backup.getState(), backup.getMessage(), uri);
    }

    public String getId() {
        return id;
    }

    public BackupState getBackupState() {
        return backupState;
    }

    public String getMessage() {
        return message;
    }

    public String getUri() {
        return uri;
    }
}
