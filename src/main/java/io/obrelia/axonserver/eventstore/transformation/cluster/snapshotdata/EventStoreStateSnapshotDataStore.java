/*
 * Replicates per-context event store state (state name, context and an optional in-progress
 * operation id) through the cluster snapshot mechanism. streamEventStoreData looks up the entity
 * for each context of the replication group, skips contexts that have none, and emits each entity
 * as a protobuf message tagged with snapshotType. applySnapshotData rebuilds an entity from such a
 * message and saves it, and canApplySnapshotData selects the incoming objects by comparing type
 * tags. clear does nothing, and streamSnapshotData emits nothing.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.snapshotdata;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.event.clustered.transformation.EventStoreStateSnapshot;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreStateJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreStateRepository;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;

import java.util.Optional;

import reactor.core.publisher.Flux;

public class EventStoreStateSnapshotDataStore implements SnapshotDataStore {

    private final EventStoreStateRepository repository;

    private final ContextsPerReplicationGroup contextsPerReplicationGroup;

    private final String replicationGroup;

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext context) {
        return Flux.empty();
    }

    @Override
    public Flux<SerializedObject> streamEventStoreData(SnapshotContext context) {
        // findById is called with the context name, so at most one entity is emitted per context.
        // A context without a stored row is dropped by the isPresent filter and does not raise an
        // error.
        return contextsPerReplicationGroup.contextsPer(replicationGroup)
                                          .map(repository::findById)
                                          .filter(Optional::isPresent)
                                          .map(Optional::get)
                                          .map(entity -> {
                                              EventStoreStateSnapshot.Builder builder =
                                                      EventStoreStateSnapshot
                                                              .newBuilder()
                                                              .setState(entity.state().name())
                                                              .setContext(entity.context());
                                              // Protobuf builders reject null strings, so the
                                              // operation id is set only when present. An absent
                                              // id arrives as the empty string.
                                              if (entity.inProgressOperationId() != null) {
                                                  builder.setInProgressOperationId(entity.inProgressOperationId());
                                              }
                                              return SerializedObject
                                                      .newBuilder()
                                                      .setType(snapshotType)
                                                      .setData(builder.build().toByteString())
                                                      .build();
                                          });
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        return snapshotType.equals(type);
    }

    @Override
    public int order() {
        return 0x7b6e & 0x5db;
    }

    /**
     * The protobuf message class name is the type tag shared by streamEventStoreData and
     * canApplySnapshotData.
     */
    private static final String snapshotType = EventStoreStateSnapshot.class.getName();

    @Override
    public void clear() {
    }

    private EventStoreStateJpa deserialize(SerializedObject object) {
        try {
            EventStoreStateSnapshot snapshot = EventStoreStateSnapshot.parseFrom(object.getData());
            EventStoreStateJpa jpa = new EventStoreStateJpa();
            jpa.setContext(snapshot.getContext());
            jpa.setState(EventStoreStateJpa.State.valueOf(snapshot.getState()));
            // The empty string stands for an absent id, mirroring the null check on the sending
            // side, so an entity with no operation keeps a null id after the round trip.
            if (!snapshot.getInProgressOperationId().isEmpty()) {
                jpa.setInProgressOperationId(snapshot.getInProgressOperationId());
            }
            return jpa;
        } catch (InvalidProtocolBufferException e) {
            // A protobuf parse failure becomes a SnapshotDeserializationException that keeps the
            // original cause.
            throw new SnapshotDeserializationException(CompactedEventStoreStateJpa.unscramble(""), e);
        }
    }

    @Override
    public void applySnapshotData(SerializedObject object,
                                  Role role) throws SnapshotDeserializationException {
        // The entity is fully built before the save, so a parse failure writes nothing.
        repository.save(deserialize(object));
    }

    public EventStoreStateSnapshotDataStore(String replicationGroup,
                                            EventStoreStateRepository repository,
                                            ContextsPerReplicationGroup contextsPerReplicationGroup) {
        this.replicationGroup = replicationGroup;
        this.repository = repository;
        this.contextsPerReplicationGroup = contextsPerReplicationGroup;
    }
}
