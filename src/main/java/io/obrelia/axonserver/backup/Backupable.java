/*
 * Declares two operations: run a backup from a request, and cancel one by context.
 */
package io.obrelia.axonserver.backup;

public interface Backupable {

    void performBackup(BackupRequest backupRequest);

    void cancelBackup(String context);
}
