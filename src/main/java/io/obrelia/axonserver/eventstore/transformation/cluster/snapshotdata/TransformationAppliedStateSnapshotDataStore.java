/*
 * Carries the records of which node applied which event store transformation between cluster
 * members as snapshot data. On the sending side, streamEventStoreData walks every context grouped
 * with this store's context, then each transformation of those contexts, then each applied-state
 * row of each transformation. It turns every row into a protobuf
 * TransformationAppliedStateSnapshot inside a SerializedObject tagged with snapshotType. On the
 * receiving side, canApplySnapshotData accepts only that tag, and applySnapshotData parses the
 * bytes back and saves one JPA row per object. streamSnapshotData contributes nothing, and clear
 * removes nothing.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.snapshotdata;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.event.clustered.transformation.TransformationAppliedStateSnapshot;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.TransformationAppliedStateJpa;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.TransformationAppliedStateRepository;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationRepository;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;

import reactor.core.publisher.Flux;

public class TransformationAppliedStateSnapshotDataStore implements SnapshotDataStore {

    private final TransformationAppliedStateRepository transformationAppliedStateRepository;
    private final ContextsPerReplicationGroup contextsPerReplicationGroup;
    /**
     * The fully qualified class name is the type tag written by streamEventStoreData and checked
     * by canApplySnapshotData, so both ends must use the same class.
     */
    private static final String snapshotType = TransformationAppliedStateSnapshot.class.getName();
    private final EventStoreTransformationRepository eventStoreTransformationRepository;

    private final String context;

    public TransformationAppliedStateSnapshotDataStore(String context,
                                                       TransformationAppliedStateRepository transformationAppliedStateRepository,
                                                       EventStoreTransformationRepository eventStoreTransformationRepository,
                                                       ContextsPerReplicationGroup contextsPerReplicationGroup) {
        this.context = context;
        this.transformationAppliedStateRepository = transformationAppliedStateRepository;
        this.eventStoreTransformationRepository = eventStoreTransformationRepository;
        this.contextsPerReplicationGroup = contextsPerReplicationGroup;
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) throws SnapshotDeserializationException {
        // Each incoming object becomes exactly one saved row; the role argument plays no part.
        transformationAppliedStateRepository.save(toJpa(serializedObject));
    }

    private TransformationAppliedStateJpa toJpa(SerializedObject serializedObject) {
        try {
            // Only the transformation id and node id are read, mirroring the two fields set when
            // streaming.
            TransformationAppliedStateSnapshot snapshot = TransformationAppliedStateSnapshot.parseFrom(serializedObject.getData());
            return new TransformationAppliedStateJpa(snapshot.getTransformationId(), snapshot.getNodeId());
        } catch (InvalidProtocolBufferException e) {
            // Corrupt bytes surface as a SnapshotDeserializationException with the protobuf error
            // kept as its cause.
            throw new SnapshotDeserializationException(TransformationAppliedStateJpa.g(""), e);
        }
    }

    @Override
    public int order() {
        return 320;
    }


    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext) {
        // This store sends nothing through the regular snapshot stream; its rows travel only
        // through streamEventStoreData.
        return Flux.empty();
    }

    @Override
    public void clear() {
    }

    @Override
    public Flux<SerializedObject> streamEventStoreData(SnapshotContext snapshotContext) {
        // The repository lookups run as the Flux is consumed, one per context and one per
        // transformation. For example, two contexts with three transformations in total, each
        // applied on two nodes, yield six objects. A context with no transformations adds nothing,
        // and the stream may be empty.
        return this.contextsPerReplicationGroup
                .contextsPer(this.context)
                .flatMap(contextName -> Flux.fromIterable(this.eventStoreTransformationRepository.findByContext(contextName)))
                .map(EventStoreTransformationJpa::transformationId)
                .flatMap(transformationId -> Flux.fromIterable(this.transformationAppliedStateRepository.findAllByTransformationId(transformationId)))
                .map(jpaItem ->
                {
                    TransformationAppliedStateSnapshot snapshot = TransformationAppliedStateSnapshot.newBuilder()
                            .setTransformationId(jpaItem.transformationId())
                            .setNodeId(jpaItem.nodeId())
                            .build();
                    return SerializedObject.newBuilder()
                            .setType(snapshotType)
                            .setData(snapshot.toByteString())
                            .build();
                });
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        return snapshotType.equals(type);
    }
}
