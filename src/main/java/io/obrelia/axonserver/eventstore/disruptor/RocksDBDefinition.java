/*
 * Describes a RocksDB database by folder name and column family descriptors; the two shared
 * definitions each pair a column family named after the database with RocksDB's default one.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import org.rocksdb.ColumnFamilyDescriptor;
import org.rocksdb.RocksDB;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A RocksDB database of an event store: its folder name and its column families, the first of which holds the data
 * (RocksDB needs its default column family listed too).
 */
public class RocksDBDefinition {

    /**
     * Each holds a column family of its own name, encoded in UTF-8, listed before the default
     * column family.
     */
    public static final RocksDBDefinition DEFAULT = of("index");
    public static final RocksDBDefinition AUX = of("aux");

    private final String name;
    private final List<ColumnFamilyDescriptor> columnFamilyDescriptors;

    /**
     * Keeps the list as given; the definitions built by of use an immutable List.of.
     */
    public RocksDBDefinition(String name, List<ColumnFamilyDescriptor> columnFamilyDescriptors) {
        this.name = name;
        this.columnFamilyDescriptors = columnFamilyDescriptors;
    }

    private static RocksDBDefinition of(String name) {
        return new RocksDBDefinition(name,
                                     List.of(new ColumnFamilyDescriptor(name.getBytes(StandardCharsets.UTF_8)),
                                             new ColumnFamilyDescriptor(RocksDB.DEFAULT_COLUMN_FAMILY)));
    }

    public String getName() {
        return name;
    }

    public List<ColumnFamilyDescriptor> getColumnFamilyDescriptors() {
        return columnFamilyDescriptors;
    }
}
