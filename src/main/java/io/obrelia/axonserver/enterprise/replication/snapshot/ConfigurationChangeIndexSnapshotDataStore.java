/*
 * Carries the index of a replication group's last applied configuration change through a snapshot.
 * When streaming, it reads that index from the group's configuration change store and emits it as
 * one serialized UpdateConfigurationChangeIndex. When applying, it parses that object and passes
 * the index back to the same store. Every operation looks up the group through the raft controller
 * by the group id given at construction, so the controller must know that group whenever a
 * snapshot is streamed, applied or cleared.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.diagnostics.DiagnosticsService;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.UpdateConfigurationChangeIndex;
import io.obrelia.axonserver.integration.rsocket.RsocketEventPublishers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;

/**
 * Applies an index of the latest applied configuration change when applying snapshot data.
 */
public class ConfigurationChangeIndexSnapshotDataStore implements SnapshotDataStore {

    private final GrpcRaftController raftController;
    private final Logger logger = LoggerFactory.getLogger(ConfigurationChangeIndexSnapshotDataStore.class);
    /**
     * Id used to look up the raft group on every call; it is never cached as a group reference.
     */
    private final String raftGroupId;

    public ConfigurationChangeIndexSnapshotDataStore(String raftGroupId,
                                                     GrpcRaftController raftController) {
        this.raftGroupId = raftGroupId;
        this.raftController = raftController;
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext) {
        logger.debug(DiagnosticsService.F(""), raftGroupId);
        // The index is read when this method is called, before the Flux is built, so the snapshot
        // holds the value current at that moment.
        long lastConfigurationChange = raftController.getRaftGroup(raftGroupId).configurationChangeStore()
                                                     .lastConfigurationChange();
        UpdateConfigurationChangeIndex index = UpdateConfigurationChangeIndex.newBuilder()
                                                                             .setConfigurationChangeIndex(
                                                                                     lastConfigurationChange)
                                                                             .build();
        // Exactly one object is emitted, tagged with the message's full class name, which is the
        // type canApplySnapshotData accepts on the receiving side.
        return Flux.just(
                SerializedObject
                        .newBuilder()
                        .setType(UpdateConfigurationChangeIndex.class.getName())
                        .setData(index.toByteString())
                        .build());
    }

    @Override
    public int order() {
        // Fixed ordering value that places this store among the other snapshot data stores.
        return 100;
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role)
            throws SnapshotDeserializationException {
        logger.debug(RsocketEventPublishers.F(""), raftGroupId);
        try {
            // A malformed payload raises InvalidProtocolBufferException, which the catch below
            // rethrows as SnapshotDeserializationException with the parse error as its cause.
            UpdateConfigurationChangeIndex index = UpdateConfigurationChangeIndex.parseFrom(serializedObject
                                                                                                    .getData());
            // Passes the received index to the group's configuration change store.
            raftController.getRaftGroup(raftGroupId).configurationChangeStore()
                          .lastConfigurationChange(index.getConfigurationChangeIndex());
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException(DiagnosticsService.F(""), e);
        }
    }

    @Override
    public void clear() {
        // Deletes the group's configuration change data through its store.
        raftController.getRaftGroup(raftGroupId).configurationChangeStore().delete();
    }

    @Override
    public boolean canApplySnapshotData(String serializedObjectType) {
        // Exact, case-sensitive match on the full class name; any other type, including null,
        // returns false.
        return UpdateConfigurationChangeIndex.class.getName().equals(serializedObjectType);
    }
}
