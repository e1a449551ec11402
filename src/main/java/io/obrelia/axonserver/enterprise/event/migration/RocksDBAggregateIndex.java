/*
 * Maps an aggregate identifier plus event sequence number to an event position, stored in a
 * RocksDB database opened for one context under a given directory. Keys are the identifier bytes
 * followed by the sequence as eight big-endian bytes; values are the position as eight big-endian
 * bytes. add writes one entry in a single-entry write batch and get looks up one entry, returning
 * empty when absent. The wrapper owns the database, so close must be called to release it.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.eventstore.disruptor.RocksDBDefinition;
import io.obrelia.axonserver.eventstore.disruptor.SingleCFRocksDBWrapper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.rocksdb.ColumnFamilyDescriptor;
import org.rocksdb.ReadOptions;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.WriteBatch;
import org.rocksdb.WriteOptions;

public class RocksDBAggregateIndex implements AggregateIndex {
    /**
     * Handle obtained from the wrapper at construction; reads and writes go straight to it.
     */
    private final RocksDB db;

    /**
     * Holds the opened database and is what close releases; db is only a handle taken from it.
     */
    private final SingleCFRocksDBWrapper wrapper;

    /**
     * Example: identifier "abc" with sequence 5 encodes to 3 + 8 = 11 bytes, the last eight being
     * 00 00 00 00 00 00 00 05.
     */
    private final Codec<AggregateKey> keyCodec =
            new Codec<AggregateKey>() {

                @Override
                public byte[] encode(AggregateKey entry) {
                    // Uses the platform default charset, as decode does, so keys round-trip only
                    // under the same charset setting.
                    byte[] aggregateIdBytes = entry.aggregateId.getBytes();
                    ByteBuffer byteBuffer = ByteBuffer.allocate(aggregateIdBytes.length + Long.BYTES);
                    byteBuffer.put(aggregateIdBytes);
                    // ByteBuffer defaults to big-endian order, so the most significant byte of the
                    // sequence is written first.
                    byteBuffer.putLong(entry.sequence);
                    return byteBuffer.array();
                }

                @Override
                public AggregateKey decode(byte[] bytes) {
                    ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                    // The identifier length is not stored: everything before the last eight bytes
                    // is the identifier, so an 11-byte key yields a 3-byte identifier.
                    byte[] aggregateIdByteArray = new byte[bytes.length - Long.BYTES];
                    byteBuffer.get(aggregateIdByteArray);
                    String id = new String(aggregateIdByteArray);
                    long sequence = byteBuffer.getLong();
                    return new AggregateKey(id, sequence);
                }
            };

    /**
     * Positions are exactly eight big-endian bytes; decode reads the first eight bytes of its
     * input.
     */
    private final Codec<Long> valueCodec = new Codec<Long>() {
        @Override
        public Long decode(byte[] serializedForm) {
            return ByteBuffer.wrap(serializedForm).getLong();
        }

        @Override
        public byte[] encode(Long message) {
            ByteBuffer byteBuffer = ByteBuffer.allocate(Long.BYTES);
            byteBuffer.putLong(message);
            return byteBuffer.array();
        }
    };

    /**
     * Opens the database through the wrapper; checked IO and RocksDB failures become unchecked
     * exceptions, so construction yields either a usable index or an exception.
     */
    public RocksDBAggregateIndex(String context, Path path) {
        try {
            RocksDBDefinition definition = new RocksDBDefinition("",
                                                                 List.of(new ColumnFamilyDescriptor(
                                                                                "".getBytes())
                                                                        , new ColumnFamilyDescriptor("".getBytes())));
            wrapper = new SingleCFRocksDBWrapper(definition,
                                                 context,
                                                 path);
            db = wrapper.getDb();
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        } catch (RocksDBException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Optional<Long> get(String aggregateIdentifier, long sequence) {
        // ReadOptions wraps a native object, so try-with-resources frees it after each lookup.
        try (ReadOptions readOptions = new ReadOptions()) {
            // RocksDB.get returns null for a missing key, which ofNullable turns into an empty
            // Optional; a found value is decoded back to a long.
            return Optional.ofNullable(db.get(readOptions, keyCodec.encode(new AggregateKey(aggregateIdentifier, sequence ))))
                           .map(valueCodec::decode);
        } catch (RocksDBException exception) {
            // TODO: manage exception
            throw new RuntimeException(exception);
        }
    }

    /**
     * Adds {@code position} value to this index.
     *
     * @param aggregateIdentifier the identifier of the aggregate being indexed
     * @param sequence            the sequence number of the event to index
     * @param position            the position of the event to index
     */
    @Override
    public void add(String aggregateIdentifier, long sequence, long position) {
        // Both native objects are closed after the write, whether it succeeds or throws.
        try (WriteOptions writeOptions = new WriteOptions();
        WriteBatch updates = new WriteBatch()) {
            // Adding the same identifier and sequence again overwrites the earlier position,
            // because a RocksDB put replaces the existing value.
            updates.put(keyCodec.encode(new AggregateKey(aggregateIdentifier, sequence)),
                        valueCodec.encode(position));
            db.write(writeOptions, updates);
        } catch (RocksDBException rocksDBException) {
            // TODO: manage exception
            throw new RuntimeException(rocksDBException);
        }
    }

    @Override
    public void close() {
        wrapper.close();
    }

    /**
     * Key of the index: an aggregate identifier together with an event sequence number.
     */
    private static class AggregateKey {

        /**
         * Read only by keyCodec; with no equals or hashCode, instances serve purely as codec
         * input.
         */
        private final String aggregateId;
        private final long sequence;

        AggregateKey(String aggregateId, long sequence) {
            this.aggregateId = aggregateId;
            this.sequence = sequence;
        }
    }
}
