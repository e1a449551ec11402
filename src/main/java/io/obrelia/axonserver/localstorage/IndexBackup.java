/*
 * Lets an index copy its files into a backup directory: a config names the directory, and a result
 * lists the copied files. BackupDirectoryNotEmptyException reports a directory that already holds
 * files.
 */
package io.obrelia.axonserver.localstorage;

import java.util.List;

/**
 * Copies an index to a backup directory, for a backup of the event store.
 */
public interface IndexBackup {

    BackupIndexResult backupIndex(BackupIndexConfig config);

    /**
     * The directory to copy the index to; when it is null, the index picks one.
     */
    class BackupIndexConfig {

        private final String backupDirectory;

        public BackupIndexConfig(String backupDirectory) {
            this.backupDirectory = backupDirectory;
        }

        public String getBackupDirectory() {
            return backupDirectory;
        }
    }

    /**
     * The files of the copy.
     */
    class BackupIndexResult {

        private final List<String> files;

        public BackupIndexResult() {
            // No files copied gives an empty, immutable list.
            this(List.of());
        }

        public BackupIndexResult(List<String> files) {
            this.files = files;
        }
    }

    class BackupDirectoryNotEmptyException extends RuntimeException {

        public BackupDirectoryNotEmptyException(String backupDirectory) {
            super("Backup directory is not empty: " + backupDirectory);
        }
    }
}
