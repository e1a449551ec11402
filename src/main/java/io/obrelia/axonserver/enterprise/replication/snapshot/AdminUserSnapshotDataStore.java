/*
 * Moves the admin users between the admin group's snapshot and this node. Each stored user is
 * streamed together with its roles as a User message, and each received one is saved in its JPA
 * form. Other replication groups neither stream nor accept users, and only the admin group clears
 * them.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.configuration.admin.AdminUsers;
import io.obrelia.axonserver.grpc.UserProtoConverter;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.User;
import reactor.core.publisher.Flux;

/**
 * Snapshot data store for the users of the _admin context, with their hashed passwords and roles.
 */
public class AdminUserSnapshotDataStore implements SnapshotDataStore {

    private static final String TYPE = User.class.getName();
    private final boolean adminGroup;
    private final AdminUsers users;

    public AdminUserSnapshotDataStore(String replicationGroup, AdminUsers users) {
        this.adminGroup = RaftAdminGroup.isAdmin(replicationGroup);
        this.users = users;
    }

    @Override
    public int order() {
        // Ranked after the application store (6).
        return 7;
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        return adminGroup && TYPE.equals(type);
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) {
        try {
            // The user is saved as received; no lookup of an existing user is made first.
            users.save(UserProtoConverter.createJpaUser(User.parseFrom(serializedObject.getData())));
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException("Cannot read the user of a snapshot", e);
        }
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext) {
        if (!adminGroup) {
            return Flux.empty();
        }
        return Flux.fromIterable(users.findAll())
                   .map(user -> SerializedObject.newBuilder().setType(TYPE).setData(
                           UserProtoConverter.createUserWithRoles(user, user.getRoles()).toByteString()).build());
    }

    @Override
    public void clear() {
        if (adminGroup) {
            // Removes every stored user in one call.
            users.deleteAll();
        }
    }
}
