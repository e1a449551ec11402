/*
 * Replicates compacted event store state records between cluster nodes as snapshot data. On the
 * sending side, streamEventStoreData resolves the contexts of its replication group, loads every
 * stored record for each context, and wraps each record as a protobuf message inside a
 * SerializedObject tagged with snapshotType. On the receiving side, canApplySnapshotData accepts
 * only that tag, and applySnapshotData parses the bytes back into a JPA entity and saves it. clear
 * does nothing, and streamSnapshotData emits nothing.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.snapshotdata;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.event.clustered.transformation.CompactedEventStoreStateSnapshot;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateJpa;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateRepository;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;

import reactor.core.publisher.Flux;

public class CompactedEventStoreStateSnapshotDataStore implements SnapshotDataStore {

    private final CompactedEventStoreStateRepository repository;

    private final String replicationGroup;

    private final ContextsPerReplicationGroup contextsPerReplicationGroup;

    /**
     * The protobuf message's fully qualified class name is the type tag, written by
     * streamEventStoreData and matched in canApplySnapshotData, so sender and receiver must use
     * the same message class.
     */
    private static final String snapshotType = CompactedEventStoreStateSnapshot.class.getName();

    @Override
    public boolean canApplySnapshotData(String type) {
        return snapshotType.equals(type);
    }

    public CompactedEventStoreStateSnapshotDataStore(String replicationGroup,
                                                     CompactedEventStoreStateRepository repository,
                                                     ContextsPerReplicationGroup contextsPerReplicationGroup) {
        this.replicationGroup = replicationGroup;
        this.repository = repository;
        this.contextsPerReplicationGroup = contextsPerReplicationGroup;
    }

    @Override
    public void applySnapshotData(SerializedObject object, Role role) throws SnapshotDeserializationException {
        // Deserialization completes before the save, so a malformed payload throws
        // SnapshotDeserializationException and nothing is written.
        repository.save(deserialize(object));
    }

    @Override
    public void clear() {
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext context) {
        // All of this store's data travels through streamEventStoreData instead.
        return Flux.empty();
    }

    @Override
    public Flux<SerializedObject> streamEventStoreData(SnapshotContext context) {
        // flatMap merges the per-context record lists, so records of different contexts may
        // interleave. A group with no contexts yields an empty stream, and the repository is
        // queried on the subscribing thread.
        return contextsPerReplicationGroup.contextsPer(replicationGroup)
                                          .flatMap(contextName -> Flux
                                                  .fromIterable(repository.findAllByContext(contextName)))
                                          .map(jpa -> {
                                              // Only compaction id, context and node id are sent,
                                              // and these are exactly the values deserialize reads
                                              // back; a field added to the entity is not
                                              // replicated unless it is added here and there.
                                              CompactedEventStoreStateSnapshot snapshot =
                                                      CompactedEventStoreStateSnapshot
                                                              .newBuilder()
                                                              .setCompactionId(jpa.compactionId())
                                                              .setContext(jpa.context())
                                                              .setNodeId(jpa.nodeId())
                                                              .build();
                                              return SerializedObject.newBuilder()
                                                                     .setType(snapshotType)
                                                                     .setData(snapshot.toByteString())
                                                                     .build();
                                          });
    }

    @Override
    public int order() {
        return 0x337f & 0x4db6;
    }

    private CompactedEventStoreStateJpa deserialize(SerializedObject object) {
        try {
            CompactedEventStoreStateSnapshot snapshot = CompactedEventStoreStateSnapshot.parseFrom(object.getData());
            // The entity constructor takes context first, then compaction id and node id, which
            // differs from the builder order above.
            return new CompactedEventStoreStateJpa(snapshot.getContext(),
                                                   snapshot.getCompactionId(),
                                                   snapshot.getNodeId());
        } catch (InvalidProtocolBufferException e) {
            // A protobuf parse failure is rethrown as the snapshot framework's exception, with the
            // original kept as the cause.
            throw new SnapshotDeserializationException(CompactedEventStoreStateJpa.unscramble(""), e);
        }
    }
}
