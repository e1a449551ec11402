/*
 * Opens a RocksDB database with one extra column family and wraps it in the storage layers. A
 * Disruptor is put in front so writes pass through a ring buffer to a single SnapshotWriteHandler
 * consumer. The returned store is a LockingSnapshotStore around a DisruptorSnapshotStore, which
 * shares the same AllInOneStorageOperations for both reads and writes. It also carries a close
 * callback that tears the pieces down in order.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb;

import com.lmax.disruptor.BatchEventProcessor;
import com.lmax.disruptor.BatchEventProcessorBuilder;
import com.lmax.disruptor.BlockingWaitStrategy;
import com.lmax.disruptor.SequenceBarrier;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.dsl.ProducerType;

import io.obrelia.axonserver.snapshotstore.api.SnapshotStore;
import io.obrelia.axonserver.snapshotstore.rocksdb.impl.DisruptorSnapshotStore;
import io.obrelia.axonserver.snapshotstore.rocksdb.impl.LockingSnapshotStore;
import io.obrelia.axonserver.snapshotstore.rocksdb.impl.ReaderImpl;
import io.obrelia.axonserver.snapshotstore.rocksdb.impl.RocksDBWrapper;
import io.obrelia.axonserver.snapshotstore.rocksdb.impl.allInOne.AllInOneStorageOperations;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.rocksdb.ColumnFamilyDescriptor;
import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.ColumnFamilyOptions;
import org.rocksdb.DBOptions;
import org.rocksdb.Options;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;

public class RocksDBSnapshotStoreFactory  {



    public static SnapshotStore createSnapshotStore(String dbPath,
                                                     String context) {

        // Loads the native RocksDB library, which must happen before any RocksDB object is
        // created.
        RocksDB.loadLibrary();

        Pair<RocksDB, ColumnFamilyHandle> db = openDatabase(dbPath, context);

        // Uses 32 slots, a power of two as the Disruptor requires; MULTI lets several threads
        // publish, and the blocking strategy parks the consumer while the buffer is empty.
        Disruptor<SnapshotWriteHandler.SnapshotAction> disruptor = new Disruptor<>(
                SnapshotWriteHandler.SnapshotAction::new,
                32,
                Thread::new,
                ProducerType.MULTI,
                new BlockingWaitStrategy()
        );

        RocksDBWrapper storageOperations = new RocksDBWrapper(db.getLeft(), db.getRight());
        AllInOneStorageOperations allInOneStorageOperations = new AllInOneStorageOperations(storageOperations);

        SnapshotWriteHandler disruptorHandler = new SnapshotWriteHandler(
                allInOneStorageOperations);

        // The barrier has no dependencies, so the processor sees each event as soon as a publisher
        // commits it.
        SequenceBarrier barrier = disruptor.getRingBuffer().newBarrier();

        BatchEventProcessor<SnapshotWriteHandler.SnapshotAction> processor = new BatchEventProcessorBuilder()
                .build(disruptor.getRingBuffer(), barrier, disruptorHandler);


        // Registered before start; once started, the Disruptor runs this processor on a thread
        // from Thread::new.
        disruptor.handleEventsWith(processor);

        // Started before the store is returned, so writes published from the first call are
        // consumed.
        disruptor.start();
        return new LockingSnapshotStore(
                new DisruptorSnapshotStore(
                        allInOneStorageOperations,
                        disruptor,
                        new ReaderImpl(allInOneStorageOperations),
                        deleteFiles -> {
                            // Stops the ring buffer first, after its pending events are processed,
                            // so no write runs against storage that the next two calls have
                            // already closed.
                            disruptor.shutdown();
                            allInOneStorageOperations.close();
                            storageOperations.closeDatabase();
                            if (!deleteFiles) {
                                try (Stream<Path> walk = Files.walk(Path.of(dbPath + "" ))) {
                                    // Reverse order visits children before their parents, so each
                                    // directory is already empty when File.delete reaches it.
                                    walk
                                            .sorted(Comparator.reverseOrder())
                                            .map(Path::toFile)
                                            .forEach(File::delete);
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                ));
    }


    public static Pair<RocksDB, ColumnFamilyHandle> openDatabase(String dbPath, String context) {
        ColumnFamilyOptions cfOpts = new ColumnFamilyOptions();

        Path of = Path.of(dbPath, DiskUtils.decodeString(""));

            try {
                // Creates the directory and any missing parents; an existing directory is not an
                // error.
                Files.createDirectories(of);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            File dbFile = of.toFile();

        // The default family comes first, then the named one, and RocksDB fills the handles list
        // in this same order.
        List<ColumnFamilyDescriptor> cfDescriptors = Arrays.asList(
                new ColumnFamilyDescriptor(RocksDB.DEFAULT_COLUMN_FAMILY, cfOpts),
                new ColumnFamilyDescriptor(DiskUtils.decodeString("").getBytes(),
                                           cfOpts)
        );

        Options options = new Options();
        // Creates the database and the extra family on first open instead of failing.
        options.setCreateIfMissing(true);
        options.setCreateMissingColumnFamilies(true);
        RocksDB db;
        ColumnFamilyHandle columnFamilyHandle;
        try {
            List<ColumnFamilyHandle> handles = new ArrayList<>();
            db = RocksDB.open(new DBOptions(options), dbFile.getAbsolutePath(), cfDescriptors, handles);
            // Index 1 is the handle of the second descriptor; the default family's handle at index
            // 0 is not kept.
            columnFamilyHandle = handles.get(1);
        } catch (RocksDBException e) {
            throw new RuntimeException(e);
        }
        return new ImmutablePair<RocksDB, ColumnFamilyHandle>(db, columnFamilyHandle);
    }

}
