/*
 * Moves the applications of one non-admin replication group between the snapshot and this node.
 * Which applications belong to the group is decided through
 * ReplicationGroupController.getContextNames, and both streaming and clearing ask for the
 * applications of the group's current contexts. Those context records must therefore be in place
 * before either call can find anything. Received items are merged one at a time through
 * mergeApplication.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.access.application.ReplicationGroupApplicationController;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.ContextApplication;
import reactor.core.publisher.Flux;

/**
 * Snapshot data store for the applications of the contexts of a replication group, with their hashed tokens and their
 * roles per context.
 */
public class ApplicationSnapshotDataStore implements SnapshotDataStore {

    private static final String TYPE = ContextApplication.class.getName();
    private final String replicationGroup;
    private final ReplicationGroupController replicationGroupController;
    private final ReplicationGroupApplicationController applicationController;

    public ApplicationSnapshotDataStore(String replicationGroup,
                                        ReplicationGroupController replicationGroupController,
                                        ReplicationGroupApplicationController applicationController) {
        this.replicationGroup = replicationGroup;
        this.replicationGroupController = replicationGroupController;
        this.applicationController = applicationController;
    }

    @Override
    public int order() {
        // Ranked well after the admin stores, which use 0 to 7.
        return 20;
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        // Unlike the admin stores, this check does not look at the group, so items of this type
        // are accepted for any group.
        return TYPE.equals(type);
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) {
        try {
            // Each item holds one application in one context and carries its own context name.
            applicationController.mergeApplication(ContextApplication.parseFrom(serializedObject.getData()));
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException("Cannot read the application of a snapshot", e);
        }
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext) {
        // The admin group is checked on every call rather than cached as in the admin stores; for
        // the admin group the stream is empty.
        if (RaftAdminGroup.isAdmin(replicationGroup)) {
            return Flux.empty();
        }
        // Each application returned for the group's contexts becomes one ContextApplication
        // carrying its context, so the same application name can appear once per context.
        return Flux.fromIterable(applicationController.getApplications(
                           replicationGroupController.getContextNames(replicationGroup)))
                   .map(application -> ContextApplication.newBuilder().setContext(application.getContext())
                                                         .setName(application.getName())
                                                         .setHashedToken(application.getHashedToken())
                                                         .setTokenPrefix(application.getTokenPrefix())
                                                         .addAllRoles(application.getRoles())
                                                         .putAllMetaData(application.getMetaDataMap()).build())
                   .map(application -> SerializedObject.newBuilder().setType(TYPE)
                                                       .setData(application.toByteString()).build());
    }

    @Override
    public void clear() {
        if (RaftAdminGroup.isAdmin(replicationGroup)) {
            return;
        }
        // Deletes by context and name, so only the applications of this group's contexts are
        // removed; applications of contexts in other groups stay.
        applicationController.getApplications(replicationGroupController.getContextNames(replicationGroup))
                             .forEach(application -> applicationController.deleteApplication(
                                     application.getContext(), application.getName()));
    }
}
