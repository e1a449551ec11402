/*
 * Streams and applies the users of a replication group's contexts. Each user entry becomes a
 * ContextUser message: the context, the name, the password (empty when absent) and one
 * UserContextRole per role, all bound to that entry's context. On apply, the entry is merged into
 * the user store for its context. The admin group is skipped both when streaming and when
 * clearing.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.access.user.ReplicationGroupUserController;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.ContextUser;
import io.obrelia.axonserver.grpc.internal.User;
import io.obrelia.axonserver.grpc.internal.UserContextRole;
import reactor.core.publisher.Flux;

/**
 * Snapshot data store for the users of the contexts of a replication group, with their hashed passwords and their
 * roles per context.
 */
public class UserSnapshotDataStore implements SnapshotDataStore {

    private static final String TYPE = ContextUser.class.getName();
    private final String replicationGroup;
    private final ReplicationGroupController replicationGroupController;
    private final ReplicationGroupUserController userController;

    public UserSnapshotDataStore(String replicationGroup,
                                 ReplicationGroupController replicationGroupController,
                                 ReplicationGroupUserController userController) {
        this.replicationGroup = replicationGroup;
        this.replicationGroupController = replicationGroupController;
        this.userController = userController;
    }

    @Override
    public int order() {
        // Lowest order of the shown stores.
        return 20;
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        return TYPE.equals(type);
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) {
        try {
            ContextUser contextUser = ContextUser.parseFrom(serializedObject.getData());
            // Merges rather than replaces, so a user absent from the snapshot is only removed by
            // clear.
            userController.mergeUser(contextUser.getContext(), contextUser.getUser());
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException("Cannot read the user of a snapshot", e);
        }
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext) {
        // The admin group streams no users here, so clear leaves its users alone too.
        if (RaftAdminGroup.isAdmin(replicationGroup)) {
            return Flux.empty();
        }
        // Users are fetched for all of the group's contexts at once; each returned entry names the
        // context it belongs to.
        return Flux.fromIterable(userController.getUsers(replicationGroupController.getContextNames(replicationGroup)))
                   .map(user -> {
                       User.Builder message = User.newBuilder().setName(user.getUsername())
                                                  .setPassword(user.getPassword() == null ? "" : user.getPassword());
                       user.getRoles().forEach(r -> message.addRoles(
                               UserContextRole.newBuilder().setContext(user.getContext()).setRole(r)));
                       return ContextUser.newBuilder().setContext(user.getContext()).setUser(message).build();
                   })
                   .map(user -> SerializedObject.newBuilder().setType(TYPE).setData(user.toByteString()).build());
    }

    @Override
    public void clear() {
        if (RaftAdminGroup.isAdmin(replicationGroup)) {
            return;
        }
        // Deletes each user by context and name, so the same name in a context outside this group
        // is kept.
        userController.getUsers(replicationGroupController.getContextNames(replicationGroup))
                      .forEach(user -> userController.deleteUser(user.getContext(), user.getUsername()));
    }
}
