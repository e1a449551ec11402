/*
 * Wraps a RocksDB handle and one column family. Every put, delete, batch delete and iterator
 * targets that column family. Batches from newWriteBatch are filled through the inner class and
 * applied with write. Iterators from newIterator take ownership of the ReadOptions they were
 * opened with. Backups copy the live database through a RocksDB BackupEngine into a directory
 * under the requested backup location.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb.impl;

import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.backup.Backupable;
import io.obrelia.axonserver.snapshotstore.rocksdb.util.SnapshotFlags;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.rocksdb.BackupEngine;
import org.rocksdb.BackupEngineOptions;
import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.Env;
import org.rocksdb.ReadOptions;
import org.rocksdb.RestoreOptions;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.RocksIterator;
import org.rocksdb.WriteBatch;
import org.rocksdb.WriteOptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RocksDBWrapper implements Backupable {

    private static final Logger logger = LoggerFactory.getLogger(RocksDBWrapper.class);

    private final RocksDB db;
    private final ColumnFamilyHandle columnFamily;

    public RocksDBWrapper(RocksDB db, ColumnFamilyHandle columnFamily) {
        this.db = db;
        this.columnFamily = columnFamily;
    }

    public void put(byte[] key, byte[] value) throws RocksDBException {
        db.put(columnFamily, key, value);
    }

    public void delete(byte[] key) throws RocksDBException {
        db.delete(columnFamily, key);
    }

    @Override
    public synchronized void performBackup(BackupRequest backupRequest) {
        Path backupPath = backupRequest.backupLocation()
                .resolve(SnapshotFlags.F(""))
                .resolve(backupRequest.context())
                .resolve(SnapshotFlags.F(""));
        Path rocksdb = backupPath.resolve(SnapshotFlags.F(""));
        try {
            // The engine directory must exist before BackupEngine.open, and creating it also
            // creates the parent backup path.
            Files.createDirectories(rocksdb);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // back up into a separate folder, keep only the latest backup and restore it into the backup path
        try (BackupEngineOptions options = new BackupEngineOptions(rocksdb.toString());
             BackupEngine engine = BackupEngine.open(Env.getDefault(), options);
             RestoreOptions restoreOptions = new RestoreOptions(true)) {
            // The second argument makes RocksDB flush the memtable first, so recent writes are
            // part of the backup.
            engine.createNewBackup(db, true);
            engine.purgeOldBackups(1);
            // The backup path serves as both data and WAL directory. RestoreOptions(true) keeps
            // existing log files there.
            engine.restoreDbFromLatestBackup(backupPath.toString(), backupPath.toString(), restoreOptions);
        } catch (RocksDBException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public synchronized void cancelBackup(String backupId) {

    }

    /**
     * Not static, so delete uses the enclosing wrapper's column family. Close it after write, for
     * example with try-with-resources, to free the native batch.
     */
    public class WrappedWriteBatch implements AutoCloseable {

        private final WriteBatch batch;

        public WrappedWriteBatch() {
            this.batch = new WriteBatch();
        }

        @Override
        public void close() throws Exception {
            batch.close();
        }

        public void delete(byte[] key) throws RocksDBException {
            batch.delete(columnFamily, key);
        }
    }

    /**
     * Owns both the native iterator and its ReadOptions. Callers must not close or reuse that
     * ReadOptions themselves.
     */
    public static class WrappedRocksIterator implements AutoCloseable {

        private final RocksIterator iterator;
        private final ReadOptions readOptions;

        public WrappedRocksIterator(RocksIterator iterator, ReadOptions readOptions) {
            this.iterator = iterator;
            this.readOptions = readOptions;
        }

        public void seekToFirst() {
            iterator.seekToFirst();
        }

        public void seek(byte[] key) {
            iterator.seek(key);
        }

        public void next() {
            iterator.next();
        }

        public void seekForPrev(byte[] key) {
            iterator.seekForPrev(key);
        }

        public void prev() {
            iterator.prev();
        }

        @Override
        public void close() {
            readOptions.close();
            iterator.close();
        }

        public boolean isValid() {
            return this.iterator.isValid();
        }

        /**
         * key and value are only meaningful while isValid returns true.
         */
        public byte[] key() {
            return this.iterator.key();
        }

        public byte[] value() {
            return this.iterator.value();
        }

    }

    public void closeDatabase() {
        // The column family handle is closed before the database, since RocksDB handles must be
        // released before the database that made them is closed.
        columnFamily.close();
        db.close();
    }

    public void write(WriteOptions writeOptions, WrappedWriteBatch writeBatch) throws RocksDBException {
        db.write(writeOptions, writeBatch.batch);
    }

    public WrappedRocksIterator newIterator(ReadOptions readOptions) {
        // The ReadOptions passed in are closed together with the returned iterator.
        RocksIterator iterator = db.newIterator(columnFamily, readOptions);
        return new WrappedRocksIterator(iterator, readOptions);
    }

    public WrappedWriteBatch newWriteBatch() {
        return new WrappedWriteBatch();
    }
}
