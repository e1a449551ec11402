/*
 * Unchecked exception carrying the fixed message "Backup was cancelled".
 */
package io.obrelia.axonserver.backup;

public class BackupCancelledException extends RuntimeException {

  public BackupCancelledException() {
    super("Backup was cancelled");
  }
}
