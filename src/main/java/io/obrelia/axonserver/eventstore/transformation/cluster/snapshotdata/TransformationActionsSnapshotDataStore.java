/*
 * Replicates the recorded actions of transformations that are still ACTIVE or APPLYING. For each
 * context of the replication group, streamEventStoreData selects those transformations, asks the
 * LastTransformationSequenceProvider where to continue, and reads the entries from the next
 * sequence out of each transformation's entry store. It wraps each action with its context,
 * transformation id and sequence. applySnapshotData parses one such message, obtains the entry
 * store for its context and transformation, and stores the action under the same sequence,
 * blocking until the write finishes, so entries keep the same numbering on both nodes.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.snapshotdata;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.event.clustered.transformation.TransformActionSnapshot;
import io.obrelia.axonserver.eventstore.transformation.TransformationAction;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationRepository;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.ProtoTransformationEntry;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.TransformationEntry;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.TransformationEntryStoreProvider;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public class TransformationActionsSnapshotDataStore implements SnapshotDataStore {

    private final EventStoreTransformationRepository transformationRepository;
    private final TransformationEntryStoreProvider entryStoreProvider;
    private static final String snapshotType = TransformActionSnapshot.class.getName();
    private final ContextsPerReplicationGroup contextsPerReplicationGroup;
    private final String replicationGroup;

    private final LastTransformationSequenceProvider sequenceProvider;

    /**
     * The entry store is provided as a Mono and expanded into its entries from fromSequence
     * onward. If no store is provided, the result is an empty stream.
     */
    private Flux<TransformActionSnapshot> streamEntries(String context,
                                                        String transformationId,
                                                        long fromSequence) {
        return entryStoreProvider.provide(context, transformationId)
                                 .flatMapMany(entryStore -> entryStore.readFrom(fromSequence))
                                 .map(entry -> TransformActionSnapshot
                                         .newBuilder()
                                         .setTransformationId(transformationId)
                                         .setAction(toAction(entry))
                                         .setContext(context)
                                         .setSequence(entry.sequence())
                                         .build());
    }

    @Override
    public Flux<SerializedObject> streamEventStoreData(SnapshotContext snapshotContext) {
        // The transformation repository is queried on the subscribing thread. Contexts are merged
        // by flatMap, so actions of different contexts and transformations may interleave, while
        // each transformation's entries keep store order.
        return contextsPerReplicationGroup.contextsPer(replicationGroup)
                                          .flatMap(context -> Flux.fromIterable(transformationRepository.findByContext(context))
                                                                  .filter(jpa ->
                                                                                  Arrays.asList(EventStoreTransformationJpa.Status.ACTIVE,
                                                                                                EventStoreTransformationJpa.Status.APPLYING)
                                                                                          .contains(jpa.status()))
                                                                  .map(EventStoreTransformationJpa::transformationId)
                                                                  .flatMap(transformationId -> streamEntries(context,
                                                                                                             transformationId,
                                                                                                             sequenceProvider
                                                                                                                     .lastSequenceFor(
                                                                                                                             transformationId,
                                                                                                                             snapshotContext)
                                                                                                                     .orElse(-1L) + 1)))
                                          .map(snapshot -> SerializedObject.newBuilder()
                                                                          .setData(snapshot.toByteString())
                                                                          .setType(snapshotType)
                                                                          .build()
                                          );
    }

    public TransformationActionsSnapshotDataStore(String replicationGroup,
                                                  TransformationEntryStoreProvider entryStoreProvider,
                                                  ContextsPerReplicationGroup contextsPerReplicationGroup,
                                                  EventStoreTransformationRepository transformationRepository,
                                                  LastTransformationSequenceProvider sequenceProvider) {
        this.replicationGroup = replicationGroup;
        this.entryStoreProvider = entryStoreProvider;
        this.contextsPerReplicationGroup = contextsPerReplicationGroup;
        this.transformationRepository = transformationRepository;
        this.sequenceProvider = sequenceProvider;
    }

    @Override
    public void clear() {
    }

    @Override
    public int order() {
        return 0x756d & 0xbbe;
    }

    private static final Logger log = LoggerFactory.getLogger(TransformationActionsSnapshotDataStore.class);

    private TransformationEntry toEntry(long sequence, TransformationAction action) {
        // Rebuilds a storable entry from the sequence and action carried in the snapshot.
        return new ProtoTransformationEntry(sequence, action);
    }

    private TransformationAction toAction(TransformationEntry entry) {
        try {
            // A payload that cannot be parsed is rethrown unchecked, which also ends any stream
            // that maps entries through this method.
            return TransformationAction.parseFrom(entry.payload());
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        return snapshotType.equals(type);
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext context) {
        return Flux.empty();
    }

    private TransformActionSnapshot parseSnapshot(SerializedObject object) {
        try {
            // Parse failures become SnapshotDeserializationException with the protobuf error as
            // the cause.
            return TransformActionSnapshot.parseFrom(object.getData()
                                                                                    .toByteArray());
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException(CompactedEventStoreStateJpa.unscramble(""),
                                                       e);
        }
    }

    @Override
    public void applySnapshotData(SerializedObject object,
                                  Role role) throws SnapshotDeserializationException {
        // fromSupplier defers parsing until block subscribes, so a parse failure travels as an
        // error signal. block then rethrows unchecked exceptions as they are. If the entry store
        // Mono is empty, block returns null and nothing is stored.
        Mono.fromSupplier(() -> parseSnapshot(object))
            .flatMap(snapshot -> entryStoreProvider.provide(snapshot.getContext(),
                                                            snapshot.getTransformationId())
                                                   .flatMap(entryStore -> entryStore.store(toEntry(snapshot
                                                                                                           .getSequence(),
                                                                                                   snapshot.getAction()))))
            .block();
    }
}
