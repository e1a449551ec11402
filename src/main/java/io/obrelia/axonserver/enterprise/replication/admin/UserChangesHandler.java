/*
 * Checks a user change against the licence limit and the contexts known to the admin context
 * controller, then appends it to the admin log through RaftGroupServiceFactory. Updates are
 * written with the User class name as entry type, the same type RaftGroupService's default
 * appendEntry would give a User message. Deletions are written under DELETE_USER_ENTRY_TYPE
 * without any checks.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import io.obrelia.axonserver.admin.user.requestprocessor.UserController;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.User;
import io.obrelia.axonserver.grpc.internal.UserContextRole;

import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Handler to apply changes to the users to the admin log: a new user within the licence's number of users, roles
 * for contexts that exist, the password hashed (an empty one keeps the stored one).
 */
@Component
public class UserChangesHandler {

    /**
     * Entry type of deletions in the admin log, so that a deletion entry can be told apart from an
     * update entry, which carries the User class name.
     */
    public static final String DELETE_USER_ENTRY_TYPE = "DELETE_USER";

    private final UserController userController;
    private final AdminContextController adminContextController;
    private final RaftGroupServiceFactory raftGroupServiceFactory;
    private final FeatureChecker featureChecker;

    public UserChangesHandler(UserController userController,
                              AdminContextController adminContextController,
                              RaftGroupServiceFactory raftGroupServiceFactory,
                              FeatureChecker featureChecker) {
        this.userController = userController;
        this.adminContextController = adminContextController;
        this.raftGroupServiceFactory = raftGroupServiceFactory;
        this.featureChecker = featureChecker;
    }

    public void updateUser(User user) {
        // The limit applies only when no user by that name exists yet. With a maximum of 3 and 3
        // users stored, changing one of the three passes, while adding a fourth throws
        // LICENSE_ERROR before anything is written.
        if (userController.findUser(user.getName()).isEmpty()
                && userController.getUsers().size() >= featureChecker.getMaxUsers()) {
            throw new MessagingPlatformException(ErrorCode.LICENSE_ERROR,
                                                 "Maximum number of users reached: " + featureChecker.getMaxUsers());
        }
        Set<String> existingContexts = adminContextController.getContexts().map(AdminContext::getName)
                                                             .collect(Collectors.toSet());
        // Roles with an empty context are not checked. The names are collected into a set, so a
        // context missing from several roles is reported once, for example "Contexts not found:
        // [ctx1]".
        Set<String> missingContexts = user.getRolesList().stream().map(UserContextRole::getContext)
                                          .filter(context -> !context.isEmpty())
                                          .filter(context -> !existingContexts.contains(context))
                                          .collect(Collectors.toSet());
        if (!missingContexts.isEmpty()) {
            throw new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND, "Contexts not found: " + missingContexts);
        }
        // Only the password field is replaced in the rebuilt message, so the log entry carries the
        // hash rather than the plain text.
        User stored = user.getPassword().isEmpty() ? user
                : User.newBuilder(user).setPassword(userController.hashPassword(user.getPassword())).build();
        raftGroupServiceFactory.appendToAdminAndWait(User.class.getName(), stored.toByteArray());
    }

    public void deleteUser(User user) {
        // The whole user message is serialized as the entry, with no licence or context checks.
        raftGroupServiceFactory.appendToAdminAndWait(DELETE_USER_ENTRY_TYPE, user.toByteArray());
    }
}
