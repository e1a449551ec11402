/*
 * Replicates the replication group configurations known to the admin group. On a snapshot, each
 * group from the controller is mapped to a ReplicationGroupConfiguration message and tagged with
 * that class name. This happens only when this is the admin group and the snapshot context reports
 * replication group support. On apply, each message is parsed and registered again through the
 * controller. clear unregisters all admin data first, so the groups that remain afterwards come
 * from the snapshot. Its order value of 1 is the lowest among these stores.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.enterprise.replication.ReplicationGroupConfigurationMapping;
import io.obrelia.axonserver.enterprise.replication.admin.AdminReplicationGroupController;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration;
import io.obrelia.axonserver.plugin.PluginPackageRequester;
import io.obrelia.axonserver.rest.ReplicationGroupJSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;

/**
 * Snapshot data store for the replication groups in the _admin context.
 * Creates a snapshot of all replication groups known by the _admin context.
 *
 */
public class AdminReplicationGroupSnapshotDataStore implements SnapshotDataStore {

    private final AdminReplicationGroupController controller;
    private static final Logger logger = LoggerFactory.getLogger(AdminReplicationGroupSnapshotDataStore.class);
    /**
     * Public, so other code can build or recognise entries of this type with the same tag that
     * this store writes and accepts.
     */
    public static final String configurationType = ReplicationGroupConfiguration.class.getName();
    private final boolean adminGroup;
    private final ReplicationGroupConfigurationMapping mapping;
    /**
     * Kept only so the debug log lines can name the group.
     */
    private final String groupName;

    /**
     * Instantiates the data store for the specified replication group.
     *
     * @param groupName the name of the replication group that must create/apply the snapshot
     * @param controller controller to manage replication group data
     */
    public AdminReplicationGroupSnapshotDataStore(String groupName,
                                                  AdminReplicationGroupController controller) {
        this.groupName = groupName;
        this.controller = controller;
        this.adminGroup = RaftAdminGroup.isAdmin(groupName);
        // The stateless conversion from the controller's group objects to protobuf configurations,
        // used by streamSnapshotData.
        this.mapping = new ReplicationGroupConfigurationMapping();
    }

    @Override
    public boolean canApplySnapshotData(String portableObjectType) {
        return adminGroup && configurationType.equals(portableObjectType);
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) {
        try {
            ReplicationGroupConfiguration replicationGroupConfiguration = ReplicationGroupConfiguration
                    .parseFrom(serializedObject.getData());
            // Logs the group name and the decoded configuration before registration, so a failed
            // registration can be matched to its input.
            logger.debug(PluginPackageRequester.F(""), groupName, replicationGroupConfiguration);
            // Registration is handed to the controller, which decides how an incoming
            // configuration is stored.
            controller.registerReplicationGroup(replicationGroupConfiguration);
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException(ReplicationGroupJSON.F(""), e);
        }
    }


    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext context) {
        // Even on the admin group, a context without replication group support gets an empty
        // snapshot from this store.
        if (adminGroup && context.supportsReplicationGroups()) {
            // controller.findAll() is called on each invocation, which matters because a
            // Stream-backed Flux can be consumed only once.
            return Flux.fromStream(controller.findAll())
                       .map(mapping::apply)
                       .map(replicationGroupConfiguration -> SerializedObject.newBuilder()
                                                                             .setType(configurationType)
                                                                             .setData(replicationGroupConfiguration
                                                                                                    .toByteString())
                                                                             .build());
        }

        // Reached for non-admin groups and for contexts without replication group support.
        return Flux.empty();
    }

    @Override
    public void clear() {
        if (adminGroup) {
            logger.debug(PluginPackageRequester.F(""), groupName);
            // Removes the admin-side data before a snapshot is applied; non-admin groups keep
            // theirs.
            controller.unregisterAllAdminData();
        }
    }

    @Override
    public int order() {
        return 1;
    }
}
