/*
 * Backs up one RocksDB database for a context and turns the backup into a plain database directory
 * at the base path. A backup folder nested under the base path is emptied or created first. A
 * RocksDB BackupEngine then takes a new backup there after flushing, keeps only the newest backup,
 * and restores it into the base path as both the database and log directory. RocksDB failures are
 * logged and rethrown unchecked, as are I/O failures while preparing the folder.
 */
package io.obrelia.axonserver.eventstore.disruptor.backup;

import io.obrelia.axonserver.eventstore.disruptor.RocksDBWRapper;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.ReadWriteFileSegmentFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import org.rocksdb.BackupEngine;
import org.rocksdb.BackupEngineOptions;
import org.rocksdb.Env;
import org.rocksdb.RestoreOptions;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RocksdbBackupEngine {
    private static final Logger log = LoggerFactory.getLogger(RocksdbBackupEngine.class);

    /**
     * Package-private helper. context and name serve only the log lines, while basePath decides
     * both where the backup folder goes and where the restored copy lands.
     */
    static void createBackup(RocksDB rocksDb, Path basePath, String context, String name) {
        Path targetBackup = basePath.resolve(RocksDBWRapper.xorAlternating(""));
        log.info(ReadWriteFileSegmentFactory.unscramble(""),
                 context, name, basePath, targetBackup);
        // Clean the folder if it already exists
        recreateDirectory(targetBackup);
        // Both option objects are native resources, and try-with-resources closes them after the
        // nested BackupEngine is closed.
        try (BackupEngineOptions options = new BackupEngineOptions(targetBackup.toString());
             RestoreOptions restoreOptions = new RestoreOptions(false)) {
            try (BackupEngine backupEngine = BackupEngine.open(Env.getDefault(), options)) {
                log.info(RocksDBWRapper.xorAlternating(""),
                         context, name);
                // The true argument flushes the memtable before the backup, so the backed-up files
                // hold the current data without needing the write-ahead log.
                backupEngine.createNewBackup(rocksDb, true);
                log.info(ReadWriteFileSegmentFactory.unscramble(""), context, name);
                // Keeps only the most recent backup, so the restore below reads the one just
                // created.
                backupEngine.purgeOldBackups(1);
                log.info(RocksDBWRapper.xorAlternating(""),
                         context, name);
                // Restore the latest backup into the base path.
                backupEngine.restoreDbFromLatestBackup(basePath.toString(),
                                                       basePath.toString(),
                                                       restoreOptions);
                log.info(ReadWriteFileSegmentFactory.unscramble(""),
                         context, name);
            }
        } catch (RocksDBException e) {
            // Wrapping the checked RocksDBException lets callers such as the backup manager skip
            // handling it.
            log.error(RocksDBWRapper.xorAlternating(""),
                      context, name, e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * A path that does not exist is a no-op, so a first backup into a fresh location works.
     */
    private static void deleteRecursively(Path path) throws IOException {
        if (!Files.exists(path)) {
            return;
        }
        // Clean the folder if it already exists
        try (var walk = Files.walk(path)) {
            // Reverse order visits children before their parent, so each directory is already
            // emptied when File::delete reaches it.
            walk.sorted(Comparator.reverseOrder())
                .map(Path::toFile)
                .forEach(File::delete);
        }
    }

    /**
     * Leaves an empty directory at path whether or not one existed. Any IOException becomes an
     * unchecked exception.
     */
    private static void recreateDirectory(Path path) {
        try {
            deleteRecursively(path);
            Files.createDirectories(path);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
