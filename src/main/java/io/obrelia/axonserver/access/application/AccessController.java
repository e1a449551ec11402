/*
 * Decides whether an authentication may run an operation in a context, and turns raw tokens into
 * cached Spring Security authentications. authenticate maps each token only once. The system token
 * gets a fixed admin-context role set, and any other token gets its roles from
 * ApplicationRolesProvider. The result stays in tokenAuthentications until invalidateTokens drops
 * it by prefix. allowed first looks up the roles an operation requires in AccessControllerDB, then
 * checks them against admin users, per-context users or the authentication's granted authorities,
 * depending on the kind of authentication.
 */
package io.obrelia.axonserver.access.application;

import com.google.common.collect.Sets;

import io.obrelia.axonserver.AxonServerAccessController;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.configuration.admin.AdminUserRole;
import io.obrelia.axonserver.configuration.admin.AdminUsers;
import io.obrelia.axonserver.configuration.runtime.Users;
import io.obrelia.axonserver.message.event.ScheduledEventWrapper;

import java.lang.invoke.MethodHandles;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.stereotype.Controller;

@Controller
public class AccessController implements AxonServerAccessController {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final ApplicationRolesProvider rolesProvider;
    private final SystemTokenProvider systemTokenProvider;
    private final AdminUsers adminUsers;
    public static final String EMPTY_CONTEXT = "";
    private final AccessControllerDB db;
    private final Users users;


    /**
     * Builds the default {@link AccessController} using the
     * {@link AccessControllerDB} to retrieve the configured roles for the various operations.
     *
     * @param db                  the controller instance to retrieve the
     *                            roles assigned to the operations
     * @param rolesProvider       the provider of the application roles
     * @param systemTokenProvider the provider of system token
     * @param adminUsers          access to the admin users
     * @param users               access to the users per context
     */
    public AccessController(
            AccessControllerDB db,
            Users users,
            AdminUsers adminUsers,
            ApplicationRolesProvider rolesProvider,
            SystemTokenProvider systemTokenProvider
    ) {
        this.db = db;
        this.users = users;
        this.rolesProvider = rolesProvider;
        this.adminUsers = adminUsers;
        this.systemTokenProvider = systemTokenProvider;
    }

    @Override
    public String usersByUsernameQuery() {
        return ScheduledEventWrapper.decode("");
    }

    @Override
    public String authoritiesByUsernameQuery() {
        return "";
    }

    @Override
    public String defaultContextForRest() {
        return RaftAdminGroup.getAdminContext();
    }

    /**
     * Stores authentication objects for each previous invocations of the method.
     */
    private final ConcurrentHashMap<String, Authentication> tokenAuthentications = new ConcurrentHashMap<>();

    @Override
    public Authentication authenticate(String token) {
        // computeIfAbsent builds the authentication only on a token's first call, and later calls
        // return the cached object. A role change for that token is therefore not seen until
        // invalidateTokens removes the entry. A null token fails here with NullPointerException,
        // because ConcurrentHashMap rejects null keys.
        return tokenAuthentications.computeIfAbsent(token, key -> {
            if (isAdminToken(key)) {
                return new ApplicationAuthentication(defaultRoles);
            } else {
                return new ApplicationAuthentication(rolesProvider.rolesForToken(key));
            }
        });
    }

    /**
     * Static role set shared by every authentication built for the system token. It holds no
     * metadata and one ContextRole made from the admin context and EMPTY_CONTEXT.
     */
    private static final ApplicationContextRoles defaultRoles = new ApplicationContextRoles("",
                                                                                            Collections.emptyMap(),
                                                                                            Sets.newHashSet(new ContextRole(
                                                                                                    RaftAdminGroup.getAdminContext(),
                                                                                                    EMPTY_CONTEXT)));

    /**
     * Drops each cached authentication whose token begins with prefix, so the next authenticate
     * call rebuilds it from current roles. For example, prefix "ab" removes tokens "ab" and "abc"
     * but keeps "xab".
     */
    public void invalidateTokens(String prefix) {
        if (prefix == null) {
            return;
        }
        tokenAuthentications.entrySet().removeIf(e -> e.getKey().startsWith(prefix));
    }

    private boolean isAdminToken(String token) {
        if (token != null) {
            return token.equals(systemTokenProvider.get());
        }
        return false;
    }

    /**
     * The checks run in a fixed order and the first one that decides wins. A null context denies,
     * an unauthenticated object denies, and an operation with no configured roles is allowed for
     * anyone. Only after that are the caller's roles compared.
     */
    @Override
    public boolean allowed(String operation, String context, Authentication authentication) {
        if (context == null) {
            logger.error(ScheduledEventWrapper.decode(""), operation);
            return false;
        }

        // ApplicationAuthentication always reports true, so token-based callers pass this step.
        if (!authentication.isAuthenticated()) {
            logger.debug("",
                         operation,
                         context);
            return false;
        }

        Set<String> rolesForOperation = db.rolesForOperation(operation);
        // An empty role set from the DB means the operation is unrestricted, so this returns
        // before any user lookup.
        if (rolesForOperation.isEmpty()) {
            return true;
        }

        if (logger.isDebugEnabled()) {
            logger.debug(ScheduledEventWrapper.decode("")
                    , operation, rolesForOperation,
                         context);
        }

        // Only a username/password token whose principal is a Spring Security User takes this
        // path. Every other Authentication, including ApplicationAuthentication, falls through to
        // the authority check at the end.
        if (authentication instanceof UsernamePasswordAuthenticationToken
                && authentication.getPrincipal() instanceof User) {
            // username/password login: admin users first, then the users of the context
            Optional<AdminUser> adminUser = adminUsers.findById(authentication.getName());
            // When the name belongs to an admin user, that user's roles alone decide the result.
            // Context users are not consulted, even when no admin role matches.
            if (adminUser.isPresent()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("",
                                 operation,
                                 adminUser.get().getRoles().stream().map(role -> String
                                         .format(ScheduledEventWrapper.decode(""), role.getRole(),
                                                 role.getContext())).toList());
                }
                // Admin roles are not looked up per context, so each role must match the requested
                // context as well as be one of the operation's roles.
                return adminUser.get().getRoles().stream()
                                .anyMatch(role -> matchesContext(role, context) && rolesForOperation.contains(role.getRole()));
            }

            // This lookup is already scoped to the context, so the roles found here are compared
            // only by name, with no context test.
            Optional<io.obrelia.axonserver.configuration.runtime.User> aclUser =
                    users.findByContextAndUsername(context, authentication.getName());
            if (aclUser.isEmpty()) {
                if (logger.isDebugEnabled()) {
                    logger.debug(ScheduledEventWrapper.decode(""),
                                 operation,
                                 authentication.getName(),
                                 context);
                }
                return false;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("",
                             operation,
                             aclUser.get().getRoles(),
                             context);
            }
            return aclUser.map(userRole -> userRole.getRoles().stream().anyMatch(rolesForOperation::contains))
                          .orElse(Boolean.FALSE);
        }
        // any other authentication: check its granted authorities
        return authentication.getAuthorities().stream()
                             .anyMatch(grantedAuthority -> hasMatchingAuthority(grantedAuthority,
                                                                                           context,
                                                                                           rolesForOperation));
    }

    /**
     * context is never null here, because allowed denies a null context earlier, so context.equals
     * cannot throw. A null role context simply fails the first test.
     */
    private boolean matchesContext(AdminUserRole role, String context) {
        return context.equals(role.getContext()) || "".equals(role.getContext());
    }

    private boolean hasMatchingAuthority(GrantedAuthority grantedAuthority, String context,
                                         Set<String> rolesForOperation) {
        // Authorities created by ApplicationAuthentication are compared field by field, without
        // going through their string form.
        if (grantedAuthority instanceof ApplicationAuthentication.AxonServerGrantedAuthority) {
            ApplicationAuthentication.AxonServerGrantedAuthority axonServerGrantedAuthority =
                    (ApplicationAuthentication.AxonServerGrantedAuthority) grantedAuthority;
            return ("".equals(axonServerGrantedAuthority.context()) || context.equals(axonServerGrantedAuthority
                                                                                              .context()))
                    && rolesForOperation.contains(axonServerGrantedAuthority.role());
        }
        // Any other authority is read from its string. A split with limit 2 gives at most two
        // parts: the first is taken as the role and the second as the context. A string that
        // yields fewer than two parts grants nothing.
        String[] parts = grantedAuthority.getAuthority().split("", 2);
        if (parts.length == 2) {
            return (parts[1].equals(context) || parts[1].equals("")) && rolesForOperation.contains(parts[0]);
        } else {
            return false;
        }
    }
}
