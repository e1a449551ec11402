/*
 * Serves user administration by reading through UserController and writing through the
 * RaftConfigService that the factory supplies on each call. Writes turn the request into a gRPC
 * User message and hand it to that service. No local change is made here; the control database
 * changes only when the log consumer applies the entry.
 */
package io.obrelia.axonserver.admin.user.requestprocessor;

import io.obrelia.axonserver.admin.user.api.UserAdminService;
import io.obrelia.axonserver.admin.user.api.UserRole;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.grpc.internal.User;
import io.obrelia.axonserver.grpc.internal.UserContextRole;

import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * The user admin requests: lists the users of the control database; creations, changes and deletions go through the
 * admin group's raft log, whose consumer applies them to the control database.
 */
@Service
public class UserAdminRequestProcessor implements UserAdminService {

    private final UserController userController;
    private final RaftConfigServiceFactory raftConfigServiceFactory;

    public UserAdminRequestProcessor(UserController userController,
                                     RaftConfigServiceFactory raftConfigServiceFactory) {
        this.userController = userController;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }

    @Override
    public List<AdminUser> users(Authentication authentication) {
        // Reads the local control database, so the list shows what this node has applied from the
        // admin log so far.
        return userController.getUsers();
    }

    @Override
    public void createOrUpdateUser(String userName, String password, Set<UserRole> roles,
                                   Authentication authentication) {
        // A null password becomes the empty string because protobuf setters reject null.
        // UserController treats an empty password as keeping the stored hash.
        User.Builder user = User.newBuilder().setName(userName).setPassword(password == null ? "" : password);
        // Each UserRole becomes one UserContextRole entry on the message, in the set's iteration
        // order.
        roles.forEach(r -> user.addRoles(UserContextRole.newBuilder().setContext(r.context()).setRole(r.role())));
        // The factory is asked for the service on every call rather than having the service cached
        // in a field.
        raftConfigServiceFactory.getRaftConfigService().updateUser(user.build());
    }

    @Override
    public void deleteUser(String userName, Authentication authentication) {
        // Deletion sends only the name; the other fields of the User message stay at their
        // defaults.
        raftConfigServiceFactory.getRaftConfigService().deleteUser(User.newBuilder().setName(userName).build());
    }
}
