/*
 * Creates or updates a user with a given password and set of roles, deferred through the task
 * manager. Schedule stores the username, password and roles in a payload under this class's name
 * with zero delay. Execute later converts each stored role into the admin API's role type and
 * calls the user admin service. That call is made with a fixed system authentication object, not
 * the caller's identity. Four error codes that describe a missing or busy context or replication
 * group, or no leader, are rethrown as TransientException, and all other platform errors propagate
 * unchanged.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.access.jpa.UserRole;
import io.obrelia.axonserver.admin.user.api.UserAdminService;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.enterprise.cluster.NodeSelector;
import io.obrelia.axonserver.enterprise.logging.ClusterEventsLogger;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.StandaloneTaskManager;
import io.obrelia.axonserver.taskscheduler.TransientException;

import java.time.Duration;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class RegisterUserTask implements ScheduledTask {

    private final UserAdminService userAdminService;
    private final StandaloneTaskManager taskManager;
    private final Logger logger = LoggerFactory.getLogger(RegisterUserTask.class);

    public RegisterUserTask(StandaloneTaskManager taskManager,
                            UserAdminService userAdminService) {
        this.taskManager = taskManager;
        this.userAdminService = userAdminService;
    }

    /**
     * Only records the request; the user admin service is called later, when execute runs for this
     * task, and the password travels inside the payload until then.
     */
    public void schedule(String username, String password, Set<UserRole> roles) {
        taskManager.createTask(RegisterUserTask.class.getName(),
                new RegisterUserPayload(username, password, roles), Duration.ZERO);
    }

    @Override
    public void execute(String taskId, Object taskPayload) {
        try {
            // The payload must be a RegisterUserPayload; a ClassCastException from a wrong type is
            // not caught below.
            RegisterUserPayload registerNodePayload = (RegisterUserPayload) taskPayload;
            userAdminService.createOrUpdateUser(registerNodePayload.getUsername(), registerNodePayload.getPassword(),
                                                registerNodePayload.getRoles()
                                                                   .stream()
                                                                   .map(userRole -> new io.obrelia.axonserver.admin.user.api.UserRole() {
                                                                       @Nonnull
                                                                       @Override
                                                                       public String role() {
                                                                           return userRole.getRole();
                                                                       }

                                                                       @Nonnull
                                                                       @Override
                                                                       public String context() {
                                                                           return userRole.getContext();
                                                                       }
                                                                   })
                                                                   .collect(Collectors
                                                                                    .toSet()),
                                                systemAuthentication);
        } catch (MessagingPlatformException sre) {
            logger.debug(NodeSelector.decodeString(""), sre);
            // CONTEXT_NOT_FOUND, REPLICATION_GROUP_NOT_FOUND, NO_LEADER_AVAILABLE and
            // REPLICATION_GROUP_UPDATE_IN_PROGRESS become TransientException with the original as
            // cause; every other error code is rethrown as the original exception.
            if (ErrorCode.CONTEXT_NOT_FOUND.equals(sre.getErrorCode()) ||
                    ErrorCode.REPLICATION_GROUP_NOT_FOUND.equals(sre.getErrorCode()) ||
                    ErrorCode.NO_LEADER_AVAILABLE.equals(sre.getErrorCode()) ||
                    ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(sre.getErrorCode())) {
                throw new TransientException(sre.getMessage(), sre);
            }
            throw sre;
        }
    }

    /**
     * A single shared identity with no roles at all: both role checks always return false, it
     * reports itself as locally managed and as not an application, and its username comes from a
     * fixed encoded string.
     */
    public static final Authentication systemAuthentication = new Authentication() {
        @Override
        public boolean hasRole(@Nonnull String s, @Nonnull String s1) {
            return false;
        }

        @Override
        public boolean hasAnyRole(@Nonnull String s) {
            return false;
        }

        @Override
        public boolean isLocallyManaged() {
            return true;
        }

        @Nonnull
        @Override
        public String username() {
            return ClusterEventsLogger.decodeString("");
        }

        @Override
        public boolean application() {
            return false;
        }
    };

    @KeepNames
    public static class RegisterUserPayload {

        private String username;
        /**
         * The role set is held by reference, as assigned in the constructor and setter, so later
         * changes to the caller's set are visible when execute runs.
         */
        private Set<UserRole> roles;
        private String password;

        /**
         * The no-argument constructor and setters let the payload be filled in one field at a time
         * instead of through the three-argument constructor.
         */
        public RegisterUserPayload() {
        }

        public RegisterUserPayload(String username, String password,

                                   Set<UserRole> roles) {
            this.username = username;
            this.password = password;
            this.roles = roles;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public Set<UserRole> getRoles() {
            return roles;
        }

        public void setRoles(Set<UserRole> roles) {
            this.roles = roles;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
