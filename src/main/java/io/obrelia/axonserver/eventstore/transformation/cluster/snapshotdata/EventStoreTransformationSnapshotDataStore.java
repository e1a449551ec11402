/*
 * Replicates the transformation records of the replication group's contexts between nodes as
 * snapshot data. streamEventStoreData reads each context's transformations on Reactor's
 * boundedElastic scheduler and encodes each one as an EventStoreTransformationSnapshot;
 * applySnapshotData decodes such a message into a new entity and saves it. Optional values cross
 * the wire as sentinels: an unset string becomes empty, a missing applied date stays 0, and a
 * missing last sequence or last event token becomes -1. The encoding in streamEventStoreData and
 * the decoding in deserialize must keep these sentinels in step.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.snapshotdata;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.event.clustered.transformation.EventStoreTransformationSnapshot;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.TransformationAppliedStateJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationRepository;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;

import java.time.Instant;
import java.util.Date;

import reactor.core.publisher.Flux;
import reactor.core.scheduler.Schedulers;

public class EventStoreTransformationSnapshotDataStore implements SnapshotDataStore {

    private final EventStoreTransformationRepository repository;

    private final String replicationGroup;

    public EventStoreTransformationSnapshotDataStore(String replicationGroup,
                                                     EventStoreTransformationRepository repository,
                                                     ContextsPerReplicationGroup contextsPerReplicationGroup) {
        this.replicationGroup = replicationGroup;
        this.repository = repository;
        this.contextsPerReplicationGroup = contextsPerReplicationGroup;
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        return snapshotType.equals(type);
    }

    @Override
    public void clear() {
    }

    /**
     * Builds a fresh entity from the message, copying the mandatory fields directly and the
     * optional ones only when they differ from their sentinel, so unset fields stay null in the
     * entity.
     */
    private EventStoreTransformationJpa deserialize(SerializedObject object) {
        try {
            EventStoreTransformationSnapshot snapshot = EventStoreTransformationSnapshot.parseFrom(object.getData());

            EventStoreTransformationJpa jpa = new EventStoreTransformationJpa();
            jpa.setTransformationId(snapshot.getTransformationId());
            jpa.setContext(snapshot.getContext());
            // Status is sent by enum name. A name this node does not know makes valueOf throw
            // IllegalArgumentException rather than a deserialization exception.
            jpa.setStatus(EventStoreTransformationJpa.Status.valueOf(snapshot.getStatus()));
            jpa.setVersion(snapshot.getVersion());
            if (!snapshot.getApplier().isEmpty()) {
                jpa.setApplier(snapshot.getApplier());
            }
            // An unset protobuf long reads as 0, so only positive epoch milliseconds are turned
            // back into a Date.
            if (snapshot.getAppliedDate() > 0) {
                jpa.setDateApplied(Date.from(Instant.ofEpochMilli(snapshot.getAppliedDate())));
            }
            if (!snapshot.getDescription().isEmpty()) {
                jpa.setDescription(snapshot.getDescription());
            }
            // The sender writes -1 for a null last sequence, so any value of 0 or more is real.
            // For example, null is sent as -1, skipped here, and stays null; 0 is sent as 0 and
            // restored as 0.
            if (snapshot.getLastSequence() >= 0) {
                jpa.setLastSequence(snapshot.getLastSequence());
            }
            // The same -1 sentinel applies to the last event token.
            if (snapshot.getLastEventToken() >= 0) {
                jpa.setLastEventToken(snapshot.getLastEventToken());
            }
            return jpa;
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException(TransformationAppliedStateJpa.unscramble(""), e);
        }
    }

    @Override
    public Flux<SerializedObject> streamEventStoreData(SnapshotContext context) {
        // Each context's repository query runs on boundedElastic, so the query is not executed on
        // the subscribing thread. flatMap then merges the contexts' results in whatever order they
        // complete.
        return contextsPerReplicationGroup.contextsPer(replicationGroup)
                                          .flatMap(contextName -> Flux
                                                  .fromIterable(repository.findByContext(contextName))
                                                  .subscribeOn(Schedulers.boundedElastic()))
                                          .map(jpa -> {
                                              EventStoreTransformationSnapshot.Builder builder =
                                                      EventStoreTransformationSnapshot
                                                              .newBuilder()
                                                              .setTransformationId(jpa.transformationId())
                                                              .setContext(jpa.context())
                                                              .setStatus(jpa.status().name())
                                                              .setVersion(jpa.version());
                                              // Protobuf setters reject null, so each nullable
                                              // column is checked before it is set. An unset
                                              // string arrives as empty, and deserialize treats
                                              // empty as absent.
                                              if (jpa.applier() != null) {
                                                  builder.setApplier(jpa.applier());
                                              }

                                              if (jpa.dateApplied() != null) {
                                                  // The Date is sent as epoch milliseconds, and
                                                  // deserialize restores it with Instant.ofEpochMilli.
                                                  builder.setAppliedDate(jpa.dateApplied().getTime());
                                              }

                                              if (jpa.description() != null) {
                                                  builder.setDescription(jpa.description());
                                              }
                                              if (jpa.lastEventToken() != null) {
                                                  builder.setLastEventToken(jpa.lastEventToken());
                                              } else {
                                                  // -1 marks a missing token because 0 is a valid
                                                  // token and the proto default would otherwise be
                                                  // indistinguishable from it.
                                                  builder.setLastEventToken(-1L);
                                              }
                                              if (jpa.lastSequence() != null) {
                                                  builder.setLastSequence(jpa.lastSequence());
                                              } else {
                                                  // The same sentinel is used for a missing sequence,
                                                  // which deserialize's non-negative check relies on.
                                                  builder.setLastSequence(-1L);
                                              }
                                              return SerializedObject
                                                      .newBuilder()
                                                      .setType(snapshotType)
                                                      .setData(builder.build().toByteString())
                                                      .build();
                                          });

    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext context) {
        // All of this store's data travels through streamEventStoreData instead.
        return Flux.empty();
    }

    @Override
    public int order() {
        return 0xb7c & 0x75d7;
    }

    @Override
    public void applySnapshotData(SerializedObject object,
                                  Role role) throws SnapshotDeserializationException {
        // Deserialization completes before the save, so a malformed payload writes nothing.
        repository.save(deserialize(object));
    }

    /**
     * The protobuf message class name is the tag checked in canApplySnapshotData and written on
     * every emitted object.
     */
    private static final String snapshotType = EventStoreTransformationSnapshot.class.getName();
    private final ContextsPerReplicationGroup contextsPerReplicationGroup;
}
