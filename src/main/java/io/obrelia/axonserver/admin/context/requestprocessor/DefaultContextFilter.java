package io.obrelia.axonserver.admin.context.requestprocessor;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.admin.AdminApplications;
import io.obrelia.axonserver.configuration.admin.AdminUsers;
import io.obrelia.axonserver.configuration.runtime.Applications;
import io.obrelia.axonserver.configuration.runtime.Users;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;

import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * Default implementation of the context filter.
 */
@Component
public class DefaultContextFilter implements ContextFilter {

    private final boolean accessControlEnabled;
    private final Users users;
    private final Applications applications;
    private final AdminUsers adminUsers;
    private final AdminApplications adminApplications;
    private final ClusterController clusterController;

    /**
     * Instantiates the default context filter.
     *
     * @param configuration       the access control configuration properties
     * @param adminApplications   the admin applications
     * @param applications        the applications
     * @param adminUsers          the admin users
     * @param users               the users
     * @param clusterController   the controller for cluster operations
     */
    public DefaultContextFilter(MessagingPlatformConfiguration configuration,
                                AdminApplications adminApplications,
                                Applications applications,
                                AdminUsers adminUsers,
                                Users users,
                                ClusterController clusterController) {
        this.accessControlEnabled = configuration.getAccesscontrol().isEnabled();
        this.adminApplications = adminApplications;
        this.applications = applications;
        this.adminUsers = adminUsers;
        this.users = users;
        this.clusterController = clusterController;
    }

    /**
     * Returns {@code true}, if the provided {@link Authentication} is authorized to access the specified
     * context, {@code false} otherwise.
     *
     * @param context        the name of the context
     * @param authentication the current authentication
     * @return {@code true}, if the provided {@link Authentication} is authorized to access the specified
     * context, {@code false} otherwise
     */
    @Override
    public boolean hasAccess(String context, Authentication authentication) {
        if (!accessControlEnabled) {
            return true;
        }
        if (!authentication.hasRole("ADMIN", RaftAdminGroup.getAdminGroupName())) {
            if (!authentication.isLocallyManaged()) {
                return authentication.hasAnyRole(context);
            }

            if (authentication.application()) {
                if (clusterController.isAdminNode()) {
                    return Optional.ofNullable(adminApplications.findFirstByName(authentication.username()))
                            .map(app -> app.getContexts()
                                    .stream()
                                    .anyMatch(appCtx -> appCtx.getContext().equals(context) ||
                                            appCtx.getContext().equals("*")))
                            .orElse(false);
                }
                return applications.findByContextAndName(context, authentication.username()).isPresent();
            }

            if (clusterController.isAdminNode()) {
                return adminUsers.findById(authentication.username())
                                 .map(user -> user.getRoles()
                                         .stream()
                                         .anyMatch(role -> role.getContext().equals(context) ||
                                                 role.getContext().equals("*"))
                                 )
                                 .orElse(false);
            }
            return users.findByContextAndUsername(context, authentication.username()).isPresent();
        }

        return true;
    }
}
