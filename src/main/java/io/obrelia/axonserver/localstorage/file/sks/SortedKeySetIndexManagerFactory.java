/*
 * Builds RocksDB-backed index managers, but only when the sorted key set feature is on in the
 * enterprise properties. Each call makes a fresh reverse-ordered positions map. It gives the
 * position index files a read-only view of that map and the manager the writable map itself. It
 * also supplies an id encoder chosen from storage properties and the database and column family
 * options set here.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import io.obrelia.axonserver.config.AxonServerEnterpriseProperties;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.file.StorageProperties;

import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Supplier;

import org.rocksdb.BlockBasedTableConfig;
import org.rocksdb.BloomFilter;
import org.rocksdb.ColumnFamilyOptions;
import org.rocksdb.CompressionType;
import org.rocksdb.DBOptions;
import org.rocksdb.DataBlockIndexType;
import org.rocksdb.LRUCache;
import org.rocksdb.Options;
import org.rocksdb.RocksDB;
import org.rocksdb.UInt64AddOperator;
import org.springframework.stereotype.Component;
import org.springframework.util.unit.DataSize;

@Component
public class SortedKeySetIndexManagerFactory {

    public static final String EMPTY_STRING = "";
    public final boolean sksEnabled;
    public static final String PLAIN_ENCODER = "PLAIN";

    SortedKeySetIndexManagerFactory(AxonServerEnterpriseProperties properties) {
        // The native RocksDB library is loaded only when the feature is on, so a disabled setup
        // loads nothing native.
        if (properties.isSksEnabled()) {
            RocksDB.loadLibrary();
        }
        this.sksEnabled = properties.isSksEnabled();
    }

    public RocksDbIndexManager getSksIndexManager(EventTypeContext typeContext,
                                                  Supplier<StorageProperties> storageProperties) {
        if (!sksEnabled) {
            // With the feature off, this fails at once, before any map, files or options are made.
            throw new RuntimeException(RaftGroupServiceFactory.decodeString(""));
        }
        // Reverse order puts the largest key first, so iteration and firstKey start from the
        // highest entry.
        ConcurrentSkipListMap<Long, Integer> positions = new ConcurrentSkipListMap<>(Comparator.reverseOrder());
        PositionIndexFiles positionIndexFiles = new PositionIndexFiles(typeContext.getName(),
                                                                       storageProperties,
                                                                       Collections.unmodifiableNavigableMap(positions));
        return new RocksDbIndexManager(typeContext,
                                       storageProperties,
                                       createKeyEncoder(storageProperties),
                                       positionIndexFiles,
                                       positions,
                                       createDbOptions(),
                                       createColumnFamilyOptions(storageProperties));
    }

    private KeyEncoder createKeyEncoder(Supplier<StorageProperties> storageProperties) {
        // The digest encoder is chosen only when the configured name equals the literal compared
        // here, and any other value gives the UTF-8 encoder. The supplier is read once, so later
        // changes to the setting do not affect this manager.
        if ("".equals(storageProperties.get().getSksAggregateIdEncoder())) {
            return new DigestKeyEncoder();
        }
        return new Utf8KeyEncoder();
    }

    private DBOptions createDbOptions() {
        // The temporary Options is closed by try-with-resources once DBOptions has been built from
        // it.
        try (Options options = new Options()) {
            // Missing databases and column families are created on open. Memtables buffer up to
            // 128 MB, at least five are merged before a flush, and blocks are stored uncompressed.
            options.optimizeUniversalStyleCompaction()
                   .setCreateMissingColumnFamilies(true)
                   .setCreateIfMissing(true)
                   .setMaxBackgroundJobs(12)
                   .setWriteBufferSize(DataSize.ofMegabytes(128).toBytes())
                   .setMinWriteBufferNumberToMerge(5)
                   .setCompressionType(CompressionType.NO_COMPRESSION);
            return new DBOptions(options);
        }
    }

    private ColumnFamilyOptions createColumnFamilyOptions(Supplier<StorageProperties> storageProperties) {
        // Point lookups use a hash index inside data blocks and a Bloom filter with 10 bits per
        // key, and the block cache is sized from storage properties.
        final var tableFormatConfig = new BlockBasedTableConfig()
                .setDataBlockIndexType(DataBlockIndexType.kDataBlockBinaryAndHash)
                .setDataBlockHashTableUtilRatio(0.75)
                .setFilterPolicy(new BloomFilter(10.0))
                .setBlockCache(new LRUCache(storageProperties.get().getSksRocksdbCacheSize()));

        try (var options = new Options()) {
            options.setTableFormatConfig(tableFormatConfig)
                   .setMemtablePrefixBloomSizeRatio(0.02)
                   .setMergeOperator(new UInt64AddOperator())
                   .setMaxBackgroundJobs(12)
                   .setWriteBufferSize(DataSize.ofMegabytes(128).toBytes())
                   .setMinWriteBufferNumberToMerge(5)
                   .setMemtableWholeKeyFiltering(true);
            return new ColumnFamilyOptions(options);
        }
    }

}
