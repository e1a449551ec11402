/*
 * Opens one RocksDB database in a subdirectory of the base path, named after the given definition.
 * It keeps the handle of the first column family it opens, together with a Statistics collector.
 * Callers get the database and that handle, and can drop and recreate the column family, close
 * everything, delete the directory tree and measure its size on disk. The column family handle is
 * the only field that changes after construction; recreateColumnFamily replaces it.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.TransactionCodec;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

import org.rocksdb.ColumnFamilyDescriptor;
import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.CompressionType;
import org.rocksdb.DBOptions;
import org.rocksdb.Options;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.Statistics;
import org.rocksdb.StatsLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleCFRocksDBWrapper {

    private static final Logger logger = LoggerFactory.getLogger(SingleCFRocksDBWrapper.class);

    private final Statistics statistics;
    private final String contextName;

    private final RocksDBDefinition definition;
    private final RocksDB db;
    /**
     * Not final because recreateColumnFamily replaces it with a newly created handle.
     */
    private ColumnFamilyHandle columnFamily;

    private final Path directory;

    public SingleCFRocksDBWrapper(RocksDBDefinition rocksDefinition, String contextName,
                                  Path basePath) throws IOException, RocksDBException {
        this.contextName = contextName;
        this.definition = rocksDefinition;
        this.directory = basePath.resolve(definition.getName());
        // Creates the directory and any missing parents before RocksDB opens it; an existing
        // directory is not an error.
        Files.createDirectories(directory);

        List<ColumnFamilyHandle> currentCFHandles = new ArrayList<>();
        statistics = new Statistics();
        statistics.setStatsLevel(StatsLevel.EXCEPT_TIME_FOR_MUTEX);

        // Options is closed by try-with-resources once open returns. Write buffers are 128 * 1024
        // * 1024 = 134,217,728 bytes, at least five are merged before a flush, and data is stored
        // uncompressed.
        try (final Options options = new Options().optimizeUniversalStyleCompaction()
                                                  .setCreateMissingColumnFamilies(true)
                                                  .setCreateIfMissing(true)
                                                  .setMaxBackgroundJobs(12)
                                                  .setKeepLogFileNum(5)
                                                  .setWriteBufferSize(128 * 1024 * 1024)
                                                  .setMinWriteBufferNumberToMerge(5)
                                                  .setCompressionType(CompressionType.NO_COMPRESSION)
                                                  .setStatistics(statistics)) {
            db = RocksDB.open(new DBOptions(options),
                              directory.toAbsolutePath().toString(),
                              rocksDefinition.getColumnFamilyDescriptors(),
                              currentCFHandles);
            db.enableFileDeletions();
            // RocksDB fills the handle list in descriptor order, so index 0 is the handle for the
            // definition's first column family descriptor.
            columnFamily = currentCFHandles.get(0);
        }

    }

    public RocksDB getDb() {
        return db;
    }

    public String getColumnFamilyName() {
        return definition.getName();
    }

    public String getContextName() {
        return contextName;
    }

    /**
     * Releases the column family handle and statistics before the database itself.
     */
    public void close() {
        columnFamily.close();
        statistics.close();
        db.close();
    }

    public Statistics getStatistics() {
        return statistics;
    }


    public void deleteFiles() throws IOException {
        try (Stream<Path> pStream = Files.walk(directory)) {
            // Reverse path order puts children before their parents, for example dir/a/b, then
            // dir/a, then dir, so each directory is already empty when deleted; File.delete
            // results are ignored.
            pStream.sorted(Comparator.reverseOrder())
                   .map(Path::toFile)
                   .forEach(File::delete);
        }
    }

    public void recreateColumnFamily() {
        try {
            // Drops the current family and recreates it from the first descriptor only, so its
            // data is removed; a RocksDBException is rethrown as an unchecked RuntimeException.
            db.dropColumnFamilies(List.of(columnFamily));
            List<ColumnFamilyDescriptor> cfDescs = definition.getColumnFamilyDescriptors()
                                                             .subList(0, 1);
            columnFamily = db.createColumnFamilies(cfDescs).get(0);
        } catch (RocksDBException ex) {
            throw new RuntimeException(ex);
        }
    }
    public long sizeOnDisk() {
        AtomicLong size = new AtomicLong();
        try (Stream<Path> pathStream = Files.walk(directory)) {
            // Adds File.length of every walked entry, directories included.
            pathStream.map( Path::toFile).forEach(file -> size.addAndGet( file.length()));
        } catch (IOException e) {
            // On a walk failure the error is logged, and the total summed so far is returned
            // instead of throwing.
            logger.error(TransactionCodec.decode(""), e);
        }
        return size.get();
    }

    public ColumnFamilyHandle getColumnFamily() {
        return columnFamily;
    }
}
