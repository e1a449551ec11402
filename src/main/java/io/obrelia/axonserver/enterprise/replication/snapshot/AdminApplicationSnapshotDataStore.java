/*
 * Moves the admin applications between the admin group's snapshot and this node's admin tables. On
 * the sending side each stored application is streamed as an Application message; on the receiving
 * side each one is parsed, converted and synchronized. All work is gated by adminGroup, so for any
 * other replication group the store streams nothing, accepts nothing and clears nothing.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.access.application.AdminApplicationController;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.configuration.admin.AdminApplication;
import io.obrelia.axonserver.grpc.ApplicationProtoConverter;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.Application;
import reactor.core.publisher.Flux;

/**
 * Snapshot data store for the applications of the _admin context, with their hashed tokens and roles per context.
 */
public class AdminApplicationSnapshotDataStore implements SnapshotDataStore {

    private static final String TYPE = Application.class.getName();
    /**
     * Computed once from the group name given to the constructor and checked by every method.
     */
    private final boolean adminGroup;
    private final AdminApplicationController applicationController;

    public AdminApplicationSnapshotDataStore(String replicationGroup,
                                             AdminApplicationController applicationController) {
        this.adminGroup = RaftAdminGroup.isAdmin(replicationGroup);
        this.applicationController = applicationController;
    }

    @Override
    public int order() {
        // Ranked between the context store (2) and the user store (7).
        return 6;
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        // The type name is the Application class name, which is the same one streamSnapshotData
        // writes.
        return adminGroup && TYPE.equals(type);
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) {
        try {
            // Each snapshot item holds one application, which is converted to its JPA form before
            // synchronize.
            applicationController.synchronize(ApplicationProtoConverter.createJpaApplication(
                    Application.parseFrom(serializedObject.getData())));
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException("Cannot read the application of a snapshot", e);
        }
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext) {
        if (!adminGroup) {
            return Flux.empty();
        }
        return Flux.fromStream(applicationController.getApplications())
                   .map(application -> SerializedObject.newBuilder().setType(TYPE).setData(
                           ApplicationProtoConverter.createApplication(application).toByteString()).build());
    }

    @Override
    public void clear() {
        if (adminGroup) {
            // The names are collected into a list first, so the deletes start only after the
            // application stream has been read to its end.
            applicationController.getApplications().map(AdminApplication::getName).toList()
                                 .forEach(applicationController::delete);
        }
    }
}
