/*
 * Provides REST endpoints under /v1 to list, delete and create or update users. Every call wraps
 * the caller's Principal in a PrincipalAuthentication and hands it to UserAdminService, which gets
 * both the requested change and the caller's identity. Listing and deletion turn any failure into
 * a MessagingPlatformException with ErrorCode.OTHER after logging it. Create-or-update refuses to
 * let callers change their own account, then converts role strings into UserRole views. UserJson
 * serves both as the request body and as the list entry.
 */
package io.obrelia.axonserver.transport.rest;

import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.access.roles.RoleController;
import io.obrelia.axonserver.admin.user.api.UserAdminService;
import io.obrelia.axonserver.admin.user.api.UserRole;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.configuration.admin.AdminUserRole;
import io.obrelia.axonserver.configuration.admin.jpa.UserRoleJpa;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.logging.AuditLog;
import io.swagger.v3.oas.annotations.Parameter;

import jakarta.annotation.Nonnull;
import jakarta.validation.Valid;

import java.io.Serializable;
import java.security.Principal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("UserRestController")
@CrossOrigin
@RequestMapping("/v1")
public class UserRestController {

    private static final Logger logger = LoggerFactory.getLogger(UserRestController.class);
    /**
     * auditLogger is the logger obtained from AuditLog; it records failed deletions separately
     * from the ordinary class logger.
     */
    private static final Logger auditLogger = AuditLog.getLogger();
    private final UserAdminService userAdminService;
    private final RoleController roleController;

    public UserRestController(UserAdminService userAdminService,
                              RoleController roleController) {
        this.userAdminService = userAdminService;
        this.roleController = roleController;
    }

    @GetMapping("public/users")
    public List<UserJson> listUsers(@Parameter(hidden = true) final Principal principal) {

        try {
            // Each AdminUser becomes a UserJson without a password and the list is sorted by user
            // name.
            return userAdminService.users(new PrincipalAuthentication(principal)).stream()
                    .map(UserJson::new)
                    .sorted(Comparator.comparing(UserJson::getUserName)).collect(Collectors.toList());
        } catch (Exception authEx) {
            // Any exception, whether from authorisation or anything else, is logged at info with
            // its stack trace and rethrown carrying only its message.
            logger.info("", AuditLog.username(principal), authEx.getMessage(),
                        authEx);
            throw new MessagingPlatformException(ErrorCode.OTHER, authEx.getMessage());
        }
    }


    @DeleteMapping(path = "users/{name}")
    public void deleteUser(@PathVariable("name") String userName, @Parameter(hidden = true) final Principal principal) {
        try {
            userAdminService.deleteUser(userName, new PrincipalAuthentication(principal));
        } catch (Exception authEx) {
            // A failed deletion is written to the audit log with the caller's name, the target
            // user and the error message, using a pattern from
            // ProcessingInstructionHelper.decrypt.
            auditLogger.error(ProcessingInstructionHelper.decrypt((Object) ""), AuditLog.username(principal), userName,
                              authEx.getMessage());
            throw new MessagingPlatformException(ErrorCode.OTHER, authEx.getMessage());
        }
    }


    @PostMapping("users")
    public void createOrUpdateUser(@Valid @RequestBody UserJson userJson, @Parameter(hidden = true) final Principal principal) {

        // The self-edit guard applies only when a principal is present; with a null principal it
        // is skipped. userName must be non-null here, because equals is called on it.
        if (principal != null && userJson.userName.equals(principal.getName())) {
            throw new MessagingPlatformException(ErrorCode.AUTHENTICATION_INVALID_TOKEN,
                                                 ProcessingInstructionHelper.decrypt((Object) ""));
        }

        // If no roles are sent, the user is saved with an empty role set rather than keeping its
        // previous roles. Each string goes through UserRoleJpa::parse, and the results are
        // collected into a set.
        Set<AdminUserRole> roles = new HashSet<>();
        if (userJson.roles != null) {
            roles = Arrays.stream(userJson.roles).map(UserRoleJpa::parse).collect(Collectors.toSet());
        }

        // Each AdminUserRole is adapted to the UserRole interface by an anonymous class that reads
        // role and context from it on every call.
        userAdminService.createOrUpdateUser(userJson.userName,
                                            userJson.password,
                                            roles.stream()
                                                 .map(r -> new UserRole() {

                                                     @Nonnull
                                                     @Override
                                                     public String role() {
                                                         return r.getRole();
                                                     }

                                                     @Nonnull
                                                     @Override
                                                     public String context() {
                                                         return r.getContext();
                                                     }
                                                 }).collect(Collectors.toSet()),
                                            new PrincipalAuthentication(principal));
    }


    /**
     * Mutable bean that Spring binds request bodies into through the no-argument constructor and
     * the setters. It also represents listed users, whose password stays null.
     */
    public static class UserJson implements Serializable {

        @Nonnull
        private String userName;
        private String password;

        private String[] roles;

        public UserJson() {
        }

        /**
         * The password is not copied from AdminUser. roles stays null when the user has no role
         * collection, and otherwise holds each role's toString form.
         */
        public UserJson(AdminUser adminUser) {
            this.userName = adminUser.getUserName();
            if (adminUser.getRoles() != null) {
                this.roles = adminUser.getRoles().stream().map(AdminUserRole::toString).toArray(String[]::new);
            }
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        /**
         * Returns the internal array itself, so changes made by a caller are visible in this
         * object.
         */
        public String[] getRoles() {
            return roles;
        }

        public void setRoles(String[] roles) {
            this.roles = roles;
        }
    }
}
