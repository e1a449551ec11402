/*
 * Maintains an index from labels to sequences in a RocksDB column family. Each key is the label
 * hash followed by the big-endian sequence, with an empty value, so one label's sequences sit
 * together in key order. bind applies add and remove actions for a run of consecutive sequences in
 * one batch. create returns an iterator that walks one label's sequences from a start up to an
 * exclusive end.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.rocksdb;

import io.obrelia.axonserver.eventstore.api.Label;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.consistency.SeekableSequenceIterator;
import io.obrelia.axonserver.eventstore.disruptor.consistency.SequenceToLabelBinder;

import java.nio.ByteBuffer;
import java.util.List;

import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.RocksIterator;
import org.rocksdb.WriteBatch;
import org.rocksdb.WriteOptions;

public class RocksDBSequencePerLabelIndex implements SequenceToLabelBinder, SeekableSequenceIterator.Factory {

    private final ColumnFamilyHandle columnFamily;
    private final RocksDB db;

    private byte[] keyFor(Label label, long sequence) {
        // Passes the label action as the Label whose hash forms the key prefix.
        return new LabelIndexKey(label, sequence).getBytes();
    }


    @Override
    public void bind(Sequence firstSequence, List<List<LabelAction>> labelActionHierarchy) {
        try (WriteOptions writeOptions = new WriteOptions();WriteBatch writeBatch = new WriteBatch()) {
            Sequence sequenceAt = firstSequence;
            for (List<LabelAction> labelActionList : labelActionHierarchy) {
                addToBatch(writeBatch, labelActionList, sequenceAt);
                sequenceAt = sequenceAt.next();
            }
            db.write(writeOptions, writeBatch);
        } catch (RocksDBException e) {
            throw new RuntimeException(e);
        }
    }

    private void addToBatch(WriteBatch writeBatch, List<LabelAction> labelActionList, Sequence sequence) {
        try {
            for (LabelAction labelAction : labelActionList) {
                if (labelAction.action() == LabelAction.Action.REMOVE) {
                    // A REMOVE deletes the label-and-sequence key; any other action puts it with
                    // an empty value, since the key alone carries the data.
                    writeBatch.delete(columnFamily, keyFor(labelAction, sequence.value()));
                } else {
                    writeBatch.put(columnFamily, keyFor(labelAction, sequence.value()), new byte[]{});
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    public RocksDBSequencePerLabelIndex(RocksDB db, ColumnFamilyHandle columnFamily) {

        this.db = db;
        this.columnFamily = columnFamily;
    }

    @Override
    public SeekableSequenceIterator create(Sequence startSequence, Sequence endSequence, Label label) {
        // The returned iterator holds a native RocksDB iterator until close() is called.
        return new SeekableSequenceIterator() {

            private final Sequence upperBound;
            private final RocksIterator iterator;
            private final LabelIndexKey startKey;
            private final byte[] labelHash;

            private volatile Sequence currentSequence;
            private volatile boolean valid;

            {
                this.upperBound = endSequence;
                labelHash = label.labelHash();
                // Negative starts are clamped to 0. With keys L|3, L|7 and L|12 and create(5, 12,
                // L), the seek lands on L|7, so current() is 7; next() then reaches L|12, which
                // equals the exclusive end, so the iterator turns invalid.
                byte[] startKeyBytes = buildKey(Long.max(0, startSequence.value()));
                startKey = new LabelIndexKey(startKeyBytes);
                iterator = db.newIterator(columnFamily);
                iterator.seek(startKeyBytes);
                advanceToMatch();
            }

            private byte[] buildKey(long sequence) {
                ByteBuffer buffer = ByteBuffer.allocate(labelHash.length + Long.BYTES);
                buffer.put(labelHash);
                buffer.putLong(sequence);
                return buffer.array();
            }


            @Override
            public Sequence current() {
                return currentSequence;
            }

            // Checks the position after every seek or step. It becomes invalid once the native
            // iterator is closed or exhausted, reaches another label's hash, or meets a sequence
            // at or above upperBound; current() keeps its last value while invalid.
            private void advanceToMatch() {
                if (!iterator.isOwningHandle() || !iterator.isValid()) {
                    valid = false;
                    return;
                }
                LabelIndexKey labelIndexKey = new LabelIndexKey(iterator.key());
                if (!labelIndexKey.hasSameHash(startKey)) {
                    valid = false;
                    return;
                }
                Sequence sequence = labelIndexKey.getSequence();
                if (sequence.isGreaterOrEqualThan(upperBound)) {
                    valid = false;
                    return;
                }
                currentSequence = sequence;
                valid = true;
            }

            @Override
            public boolean isValid() {
                return valid;
            }

            @Override
            public boolean seekTo(Sequence sequence) {
                // Applies only the hash and upper-bound checks, not the start of the range, so a
                // sequence below startSequence is accepted.
                byte[] seekKey = buildKey(sequence.value());
                iterator.seek(seekKey);
                advanceToMatch();
                return valid;
            }

            @Override
            public void close() {
                if (iterator.isOwningHandle()) {
                    iterator.close();
                }
            }

            @Override
            public void next() {
                // Once the iterator is invalid, next does nothing, though seekTo can still make it
                // valid again.
                if (!valid) {
                    return;
                }
                iterator.next();
                advanceToMatch();
            }
        };
    }
}
