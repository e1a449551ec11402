/*
 * Carries replication group configuration between the admin group and snapshot peers that do not
 * support replication groups, using the older ContextConfiguration message. When sending, each
 * replication group from the controller is mapped to a ContextConfiguration and serialized. When
 * receiving, each message is parsed and passed to the controller's updateReplicationGroup. Both
 * directions are active only when this store belongs to the admin group.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.enterprise.replication.ContextConfigurationMapping;
import io.obrelia.axonserver.enterprise.replication.admin.AdminReplicationGroupController;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.ContextConfiguration;

import reactor.core.publisher.Flux;

/**
 * Snapshot data store to support applying context updates from previous versions of Axon Server that did not have the
 * concept of replication groups.
 */
public class LegacyReplicationGroupSnapshotDataStore implements SnapshotDataStore {

    /**
     * The type tag is the fully qualified class name of the protobuf message, so both ends must
     * use the same class name.
     */
    public static final String TYPE = ContextConfiguration.class.getName();
    private final boolean adminGroup;
    private final AdminReplicationGroupController controller;
    private final ContextConfigurationMapping configurationMapping;

    public LegacyReplicationGroupSnapshotDataStore(String replicationGroupName,
                                                   AdminReplicationGroupController controller) {
        this.controller = controller;
        // The group name is used only to compute this flag and is not kept.
        this.adminGroup = RaftAdminGroup.isAdminGroup(replicationGroupName);
        this.configurationMapping = new ContextConfigurationMapping();
    }

    @Override
    public int order() {
        // Ordering value reported to the snapshot framework; it is the lowest of the three stores
        // here.
        return 1;
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        // A store outside the admin group rejects this type, even though the type string matches.
        return adminGroup && TYPE.equals(type);
    }


    @Override
    public void applySnapshotData(SerializedObject object,
                                  Role role) {
        try {
            ContextConfiguration deserialized = ContextConfiguration.parseFrom(object.getData());
            controller.updateReplicationGroup(deserialized);
        } catch (InvalidProtocolBufferException e) {
            // A parse failure is wrapped with the protobuf exception as its cause.
            throw new SnapshotDeserializationException(ProcessingInstructionHelper.decode((Object) ""),
                                                       e);
        }
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext installSnapshotContext) {
        // Streams data only from the admin group to a receiver that lacks replication group
        // support; otherwise the result is empty.
        if (adminGroup && !installSnapshotContext.supportsReplicationGroups()) {
            return Flux.fromStream(controller.findAll())
                       .map(configurationMapping::apply)
                       .map(r -> SerializedObject.newBuilder()
                                                 .setType(TYPE)
                                                 .setData(r.toByteString())
                                                 .build());
        }

        return Flux.empty();
    }

    /**
     * No-op; this store holds no data of its own to remove.
     */
    @Override
    public void clear() {
    }
}
