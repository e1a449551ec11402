/*
 * Moves the admin view of contexts between the snapshot and the admin tables. Each replication
 * group from controller.findAll() is flattened into one ReplicationGroupContext per context,
 * carrying the group name, context name, metadata and DCB flag. The receiving side registers each
 * one under its group. Only the admin group streams or accepts these items.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.enterprise.replication.admin.AdminReplicationGroupController;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupContext;
import reactor.core.publisher.Flux;

/**
 * Snapshot data store for the contexts in the _admin context, each with its replication group and properties. Applied
 * after the replication groups, which clear them.
 */
public class AdminContextSnapshotDataStore implements SnapshotDataStore {

    private static final String TYPE = ReplicationGroupContext.class.getName();
    private final boolean adminGroup;
    private final AdminReplicationGroupController controller;

    public AdminContextSnapshotDataStore(String replicationGroup, AdminReplicationGroupController controller) {
        this.adminGroup = RaftAdminGroup.isAdmin(replicationGroup);
        this.controller = controller;
    }

    @Override
    public int order() {
        // Ranked after the cluster store (0) and before the application store (6).
        return 2;
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        return adminGroup && TYPE.equals(type);
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) {
        try {
            ReplicationGroupContext context = ReplicationGroupContext.parseFrom(serializedObject.getData());
            // The group name travels inside each item, so contexts can be registered one at a time
            // without a separate group record.
            controller.registerContext(context.getReplicationGroupName(), context.getContextName(),
                                       context.getMetaDataMap(), context.getDcbContext());
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException("Cannot read the context of a snapshot", e);
        }
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext) {
        if (!adminGroup) {
            return Flux.empty();
        }
        // Example: group g1 with contexts a and b and group g2 with context c give three items,
        // g1's first, in the order findAll yields the groups.
        return Flux.fromStream(controller.findAll())
                   .flatMapIterable(group -> group.getContexts().stream().map(context -> ReplicationGroupContext
                           .newBuilder().setReplicationGroupName(group.getName()).setContextName(context.getName())
                           .putAllMetaData(context.getMetaDataMap()).setDcbContext(context.isDcbContext())
                           .build()).toList())
                   .map(context -> SerializedObject.newBuilder().setType(TYPE).setData(context.toByteString())
                                                   .build());
    }

    @Override
    public void clear() {
    }
}
