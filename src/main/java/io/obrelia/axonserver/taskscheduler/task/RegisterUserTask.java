/*
 * Creates or updates a user as a scheduled task. schedule packs the username, password and
 * role/context pairs into a RegisterUserPayload and hands it to the StandaloneTaskManager with no
 * delay. execute later receives that payload, turns each RoleContext into a UserRole and calls the
 * user admin service as the built-in noAuthentication identity. A messaging failure with one of
 * four error codes becomes a TransientException, and any other messaging failure propagates
 * unchanged.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.admin.user.api.UserAdminService;
import io.obrelia.axonserver.admin.user.api.UserRole;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.configuration.admin.AdminUserRole;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.SerializedTransactionWithToken;
import io.obrelia.axonserver.localstorage.query.MinTokenExtractor;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.StandaloneTaskManager;
import io.obrelia.axonserver.taskscheduler.TransientException;

import jakarta.annotation.Nonnull;

import java.io.Serializable;
import java.time.Duration;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Task to register a new user.
 * Transient errors are rethrown as {@link TransientException}.
 */
@Component
public class RegisterUserTask implements ScheduledTask {

    /**
     * taskManager is used only by schedule to enqueue work, and userAdminService only by execute
     * to apply it.
     */
    private final StandaloneTaskManager taskManager;
    private final UserAdminService userAdminService;
    private final Logger logger = LoggerFactory.getLogger(RegisterUserTask.class);

    /**
     * Caller identity passed to createOrUpdateUser: it holds no role in any context, because
     * hasRole and hasAnyRole always return false. It counts as locally managed and not as an
     * application.
     */
    public static final Authentication noAuthentication = new Authentication() {

        @Nonnull
        @Override
        public String username() {
            return MinTokenExtractor.F("");
        }

        @Override
        public boolean hasRole(@Nonnull String role, @Nonnull String context) {
            return false;
        }

        @Override
        public boolean isLocallyManaged() {
            return true;
        }

        @Override
        public boolean hasAnyRole(@Nonnull String context) {
            return false;
        }

        @Override
        public boolean application() {
            return false;
        }
    };

    public RegisterUserTask(StandaloneTaskManager taskManager, UserAdminService userAdminService) {
        this.taskManager = taskManager;
        this.userAdminService = userAdminService;
    }

    /**
     * The payload must be a RegisterUserPayload; otherwise the cast throws ClassCastException,
     * which escapes because only MessagingPlatformException is caught. getRoles() must not be null
     * since stream() is called on it, and an empty set registers the user with no roles.
     */
    @Override
    public void execute(String context, Object payload) {
        try {
            RegisterUserPayload userPayload = (RegisterUserPayload) payload;
            // Each RoleContext becomes an anonymous UserRole that reads context and role from it
            // on every call instead of copying them. That class does not override equals, so the
            // collected set keeps one element per RoleContext even when two carry the same pair.
            userAdminService.createOrUpdateUser(userPayload.getUsername(),
                                                userPayload.getPassword(),
                                                userPayload.getRoles()
                                                           .stream()
                                                           .map(roleContext -> new UserRole() {
                                                               @Nonnull
                                                               @Override
                                                               public String context() {
                                                                   return roleContext.getContext();
                                                               }

                                                               @Nonnull
                                                               @Override
                                                               public String role() {
                                                                   return roleContext.getRole();
                                                               }
                                                           }).collect(Collectors.toSet()),
                                                noAuthentication);
        } catch (MessagingPlatformException e) {
            // Logged at debug before classification, so every MessagingPlatformException is
            // recorded whether or not it turns out to be transient.
            logger.debug(SerializedTransactionWithToken.F(""), e);
            // Only these four codes count as transient: context missing, replication group
            // missing, no leader, and replication group update in progress. For example,
            // NO_LEADER_AVAILABLE becomes a TransientException that carries the original message
            // and has e as its cause.
            if (ErrorCode.CONTEXT_NOT_FOUND.equals(e.getErrorCode()) ||
                    ErrorCode.REPLICATION_GROUP_NOT_FOUND.equals(e.getErrorCode()) ||
                    ErrorCode.NO_LEADER_AVAILABLE.equals(e.getErrorCode()) ||
                    ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(e.getErrorCode())) {
                throw new TransientException(e.getMessage(), e);
            } else {
                // Any other error code is rethrown as the same exception instance.
                throw e;
            }
        }
    }

    /**
     * The task type is the fully qualified RegisterUserTask class name, and Duration.ZERO asks for
     * no delay. The user is created only when the task manager later runs execute, so this can
     * return before the user exists.
     */
    public void schedule(String username, String password, Set<RoleContext> roleContextList) {
        taskManager.createTask(RegisterUserTask.class.getName(),
                                 new RegisterUserPayload(username, password, roleContextList),
                                 Duration.ZERO);
    }


    /**
     * Mutable holder of the task's input; the no-arg constructor plus setters let it be filled
     * field by field, and getRoles returns the stored set itself rather than a copy.
     */
    @KeepNames
    public static class RegisterUserPayload {

        private String username;
        private String password;
        private Set<RoleContext> roles;

        public void setRoles(Set<RoleContext> roles) {
            this.roles = roles;
        }

        public RegisterUserPayload(String username, String password, Set<RoleContext> roles) {
            this.username = username;
            this.password = password;
            this.roles = roles;
        }

        public RegisterUserPayload() {
        }

        public String getPassword() {
            return password;
        }

        public String getUsername() {
            return username;
        }

        public Set<RoleContext> getRoles() {
            return roles;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * One context/role pair exposed through AdminUserRole; it is Serializable, has a no-arg
     * constructor and setters, and defines no equals or hashCode, so set membership is by
     * identity.
     */
    public static class RoleContext implements AdminUserRole, Serializable {
        private String context;
        private String role;

        public RoleContext() {
        }

        public RoleContext(String context, String role) {
            this.context = context;
            this.role = role;
        }

        @Override
        public String getContext() {
            return context;
        }

        @Override
        public String getRole() {
            return role;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }
}
