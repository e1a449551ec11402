package io.obrelia.axonserver.ui;

import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.admin.user.api.UserAdminService;
import io.obrelia.axonserver.admin.user.api.UserRole;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.integration.EventHandlerController;
import io.obrelia.axonserver.message.command.hashing.Digester;

import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.springframework.stereotype.Component;

/**
 * Facility that routes the operations on Users to the proper Service-Implementation depending on whether
 * the node is an admin node or not.
 * For an admin node, it uses the {@link UserAdminService}.
 * For non-admin nodes, it uses the lightweight {@link LocalUserService}, which returns all
 * defined {@link AdminUser}s calculated from the local store.
 * Write operations (e.g. create, update, delete) are only allowed on an admin node.
 */
@Component
public class UserRequestRouter {

    private final BooleanSupplier adminNodeCheck;
    private final LocalUserService localUserService;
    private final UserAdminService userAdminService;

    public UserRequestRouter(UserAdminService userAdminService, LocalUserService localUserService,
                             ClusterController clusterController) {
        this.userAdminService = userAdminService;
        this.localUserService = localUserService;
        this.adminNodeCheck = clusterController::isAdminNode;
    }

    /**
     * Returns a list of {@link AdminUser}s the current user is allowed to view.
     *
     * @param authentication the current user authentication
     * @return a list of admin users
     */
    public List<AdminUser> users(PrincipalAuthentication authentication) {
        return adminNodeCheck.getAsBoolean() ? userAdminService.users(authentication)
                : localUserService.users(authentication);
    }

    /**
     * Delete the given {@link AdminUser} with the given {@code name}.
     *
     * @param name         the name of the user to be deleted
     * @param authentication the current user authentication
     */
    public void deleteUser(String name, PrincipalAuthentication authentication) {
        if (adminNodeCheck.getAsBoolean()) {
            userAdminService.deleteUser(name, authentication);
        } else {
            throw new IllegalStateException(EventHandlerController.decode(""));
        }
    }

    /**
     * Creates or updates the {@link AdminUser} related to the given {@code name}.
     *
     * @param name         the name of the user
     * @param password     the password for the user
     * @param roles        the roles associated to the given context
     * @param authentication the current user authentication
     */
    public void createOrUpdateUser(String name, String password, Set<UserRole> roles,
                                   PrincipalAuthentication authentication) {
        if (adminNodeCheck.getAsBoolean()) {
            userAdminService.createOrUpdateUser(name, password, roles, authentication);
        } else {
            throw new IllegalStateException(Digester.decode((Object) ""));
        }
    }
}
