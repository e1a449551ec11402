/*
 * Keeps the head Sequence as one value in a RocksDB column family under a fixed key. The value is
 * written with Sequence.toByteArray and read back with Sequence.fromByteArray. Listeners
 * registered through onHeadMove hear of each successful write. A RocksDBException from either a
 * read or a write is rethrown as UncheckedRocksDbException.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.head;

import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.consistency.rocksdb.UncheckedRocksDbException;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.EventNotFoundException;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.ReadWriteFileSegmentFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;

public class RocksDBHead implements HeadStore {

    public static final byte[] defaultKeyBytes = EventNotFoundException.F("").getBytes();
    private static final byte[] headKey = ReadWriteFileSegmentFactory.F("").getBytes();
    private final ColumnFamilyHandle columnFamily;
    private final RocksDB db;
    private final List<Consumer<Sequence>> listeners = new LinkedList<>();

    public RocksDBHead(RocksDB db, ColumnFamilyHandle columnFamilyHandle) {
        this.db = db;
        this.columnFamily = columnFamilyHandle;
    }

    @Override
    public void onHeadMove(Consumer<Sequence> consumer) {
        listeners.add(consumer);
    }

    @Override
    public void write(Sequence sequence) {
        try {
            db.put(columnFamily, headKey, sequence.toByteArray());
            // Listeners are called only after put returns, so a failed write notifies nobody.
            listeners.forEach(consumer -> consumer.accept(sequence));
        } catch (RocksDBException e) {
            throw new UncheckedRocksDbException(e);
        }
    }

    @Override
    public Sequence value() {
        try {
            // A missing key, as in a fresh column family, reads as sequence 0 instead of failing.
            return Optional.ofNullable(db.get(columnFamily, headKey))
                           .map(Sequence::fromByteArray)
                           .orElse(RegularSequence.seq(0));
        } catch (RocksDBException e) {
            throw new UncheckedRocksDbException(e);
        }
    }
}
