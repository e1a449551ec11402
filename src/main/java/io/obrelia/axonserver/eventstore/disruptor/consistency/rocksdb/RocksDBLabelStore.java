/*
 * Keeps, per event sequence, the label actions recorded for it in one RocksDB column family, keyed
 * by the sequence as an 8-byte big-endian long with a serialized StoredLabels value. append and
 * appendMultiple place new actions after any already stored for a sequence and commit them in one
 * write batch. labelHistoryFor returns the raw records, while labelsFor replays them into the
 * resulting label set. tail and head report the first key and one past the last, and
 * compressAndReset rewrites every entry to hold only its surviving labels.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency.rocksdb;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.eventstore.api.Labels;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.consistency.LabelStore;
import io.obrelia.dcb.LabelAction;
import io.obrelia.dcb.StoredLabel;
import io.obrelia.dcb.StoredLabels;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.rocksdb.ColumnFamilyHandle;
import org.rocksdb.RocksDB;
import org.rocksdb.RocksDBException;
import org.rocksdb.RocksIterator;
import org.rocksdb.WriteBatch;
import org.rocksdb.WriteOptions;

public class RocksDBLabelStore implements LabelStore {

    private final ColumnFamilyHandle columnFamily;

    private final RocksDB db;

    public RocksDBLabelStore(RocksDB db, ColumnFamilyHandle columnFamily) {
        this.db = db;
        this.columnFamily = columnFamily;
    }

    /**
     * Yields one past the highest stored sequence, or 0 when the column family is empty; keys 5, 6
     * and 7 give 8. Under byte-wise key ordering, big-endian non-negative longs sort numerically,
     * so seekToLast lands on the highest one.
     */
    private Sequence lastSequence() {
        try(RocksIterator iterator = db.newIterator(columnFamily)) {
            iterator.seekToLast();
            if( iterator.isValid()) {
                return sequenceFromKey(iterator.key()).next();
            }
            return RegularSequence.seq(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void compressAndReset(long val) {
        try (WriteOptions writeOptions = new WriteOptions();WriteBatch writeBatch = new WriteBatch()) {
            try(RocksIterator iterator = db.newIterator(columnFamily)) {
                iterator.seekToFirst();
                while (iterator.isValid()) {
                    byte[] key = iterator.key();
                    byte[] value = iterator.value();
                    StoredLabels storedLabels = StoredLabels.parseFrom(value);
                    LinkedList<io.obrelia.dcb.StoredLabel> labels = new LinkedList<>();
                    StoredLabels.Builder builder = storedLabels.toBuilder();
                    builder.getLabelList().forEach( label -> {
                        if( label.getAction().equals(io.obrelia.dcb.LabelAction.REMOVE)) {
                            labels.removeIf( candidate ->
                                    Arrays.equals(candidate.getKey().toByteArray(), label.getKey().toByteArray()) &&
                                            Arrays.equals(candidate.getValue().toByteArray(), label.getValue().toByteArray()));
                        } else {
                            labels.add(StoredLabel.newBuilder(label)
                                    .setIndex(val)
                                    .build());
                        }
                    });
                    StoredLabels withLabels = StoredLabels.newBuilder()
                            .addAllLabel(labels)
                            .build();
                    writeBatch.put(columnFamily, key, withLabels.toByteArray());
                    iterator.next();
                }
                // Runs only after the iterator has visited every key, so an exception thrown
                // mid-loop leaves the store unchanged.
                db.write(writeOptions, writeBatch);
            }
        } catch (RocksDBException | InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void appendMultiple(Sequence sequence, List<List<io.obrelia.axonserver.eventstore.api.LabelAction>> labelActions) {
        try (WriteOptions writeOptions = new WriteOptions();WriteBatch writeBatch = new WriteBatch()) {
            Sequence sequenceAt = sequence;
            for (List<io.obrelia.axonserver.eventstore.api.LabelAction> actions : labelActions) {
                putLabels(sequenceAt, actions, writeBatch);
                sequenceAt = sequenceAt.next();
            }

            db.write(writeOptions, writeBatch);
        } catch (RocksDBException | InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the first 8 bytes of the key as a big-endian long, so the key must be at least 8 bytes
     * long.
     */
    private Sequence sequenceFromKey(byte[] iterator) {
        ByteBuffer bb = ByteBuffer.wrap(iterator);
        return RegularSequence.seq(bb.getLong());
    }

    @Override
    public Sequence tail() {
        try(RocksIterator iterator = db.newIterator(columnFamily)) {
            iterator.seekToFirst();
            if( iterator.isValid()) {
                return sequenceFromKey(iterator.key());
            }
            return RegularSequence.seq(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<io.obrelia.axonserver.eventstore.api.LabelAction> labelHistoryFor(Sequence sequence) {
        long value = sequence.value();
        try {
            byte[] valueBytes = db.get(columnFamily, ByteBuffer.allocate(Long.BYTES).putLong(value).array());
             return Optional.ofNullable(valueBytes)
                        .map(bytes -> {
                            try {
                                return StoredLabels.parseFrom(bytes);
                            } catch (InvalidProtocolBufferException e) {
                                throw new RuntimeException(e);
                            }
                        })
                        .map(storedLabels -> storedLabels.getLabelList()
                                .stream()
                                .map(StoredLabelAction::new)
                                .map(io.obrelia.axonserver.eventstore.api.LabelAction.class::cast)
                                .toList())
                        .orElse(List.of());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps the API action onto the stored enum, with REMOVE staying REMOVE and every other action
     * becoming ADD; the key and value bytes are copied into ByteStrings.
     */
    private static StoredLabel.Builder toStoredLabelBuilder(io.obrelia.axonserver.eventstore.api.LabelAction labelAction) {
        return StoredLabel.newBuilder()
                .setKey(ByteString.copyFrom(labelAction.key()))
                .setValue(ByteString.copyFrom(labelAction.value()))
                .setAction(labelAction.action().equals(io.obrelia.axonserver.eventstore.api.LabelAction.Action.REMOVE)
                        ? LabelAction.REMOVE
                        : LabelAction.ADD)
                .setIndex(labelAction.index());
    }


    @Override
    public void append(Sequence sequence, List<io.obrelia.axonserver.eventstore.api.LabelAction> labelActions) {

        try (WriteOptions writeOptions = new WriteOptions();WriteBatch writeBatch = new WriteBatch()) {

            putLabels(sequence, labelActions, writeBatch);

            db.write(writeOptions, writeBatch);
        } catch (InvalidProtocolBufferException | RocksDBException e) {
            throw new RuntimeException(e);
        }


    }

    /**
     * Reads the current value from the database, not from the pending batch, so within one batch
     * each sequence must be put only once, or a later put replaces the earlier one.
     */
    private void putLabels(Sequence sequence, List<io.obrelia.axonserver.eventstore.api.LabelAction> labelActions, WriteBatch writeBatch) throws RocksDBException, InvalidProtocolBufferException {
        StoredLabels.Builder storedLabelsBuilder = StoredLabels.newBuilder();
        long value = sequence.value();
        byte[] keyBytes = ByteBuffer.allocate(Long.BYTES).putLong(value).array();
        byte[] existing = db.get(columnFamily, keyBytes);

        if (existing != null) {
            storedLabelsBuilder = StoredLabels.parseFrom(existing).toBuilder();
        }

        for (io.obrelia.axonserver.eventstore.api.LabelAction labelAction : labelActions) {
            // Appends after the existing records and keeps their order, so replaying the list
            // gives the latest state.
            storedLabelsBuilder = storedLabelsBuilder.addLabel(toStoredLabelBuilder(labelAction));
        }
        StoredLabels storedLabels = storedLabelsBuilder.build();
        writeBatch.put(columnFamily, keyBytes, storedLabels.toByteArray());
    }

    @Override
    public Sequence head() {
        return lastSequence();
    }


    @Override
    public void delete(Sequence sequence) {
        try (WriteOptions writeOptions = new WriteOptions()) {
            db.delete(columnFamily, writeOptions, ByteBuffer.allocate(Long.BYTES).putLong(sequence.value()).array());
        } catch (RocksDBException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Optional<Labels> labelsFor(Sequence sequence) {
        long value = sequence.value();
        try {
            byte[] valueBytes = db.get(columnFamily, ByteBuffer.allocate(Long.BYTES).putLong(value).array());
            return Optional.ofNullable(valueBytes)
                    .map(bytes -> {
                        try {
                            return StoredLabels.parseFrom(bytes);
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e);
                        }
                    })
                    .map(ProtoLabels::new);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
