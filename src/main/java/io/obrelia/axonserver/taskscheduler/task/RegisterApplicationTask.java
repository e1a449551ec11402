/*
 * Registers one cluster-template application with the Raft configuration service as a scheduled
 * task. schedule wraps the template application in a RegisterApplicationPayload and creates a task
 * with no delay. execute later converts it with buildApplication and calls updateApplication.
 * Messaging errors for a missing context or replication group, no leader, or a group update in
 * progress are rethrown as TransientException; other messaging errors propagate unchanged.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.config.ClusterTemplate;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.Application;
import io.obrelia.axonserver.grpc.internal.ApplicationContextRole;
import io.obrelia.axonserver.rest.ReplicationGroupJSON;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.StandaloneTaskManager;
import io.obrelia.axonserver.taskscheduler.TransientException;

import java.time.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class RegisterApplicationTask implements ScheduledTask {

    private final RaftConfigServiceFactory raftConfigServiceFactory;
    private final StandaloneTaskManager taskManager;
    private final Logger logger = LoggerFactory.getLogger(RegisterApplicationTask.class);

    public RegisterApplicationTask(StandaloneTaskManager taskManager, RaftConfigServiceFactory raftConfigServiceFactory) {
        this.taskManager = taskManager;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }

    /**
     * Copies the name, description and token, adds metadata only if present, and adds one
     * ApplicationContextRole per template role entry. Protobuf builder setters reject null, so
     * name, description and token must be non-null, and getRoles must not return null.
     */
    public Application buildApplication(ClusterTemplate.Application applicationJSON) {
        Application.Builder applicationBuilder = Application.newBuilder()
                                                             .setName(applicationJSON.getName())
                                                             .setDescription(applicationJSON.getDescription());
        applicationBuilder.setToken(applicationJSON.getToken());

        // A missing metadata map is skipped instead of being passed to putAllMetaData.
        if (applicationJSON.getMetaData() != null) {
            applicationBuilder.putAllMetaData(applicationJSON.getMetaData());
        }

        applicationJSON.getRoles()
                       .stream()
                       .map(this::buildApplicationContextRole)
                       .forEach(applicationBuilder::addRolesPerContext);
        return applicationBuilder.build();
    }

    public void schedule(ClusterTemplate.Application application) {
        taskManager.createTask(RegisterApplicationTask.class.getName(),
                                   new RegisterApplicationPayload(application),
                                   Duration.ZERO);
    }

    @Override
    public void execute(String taskId, Object p) {
        try {
            RegisterApplicationPayload payload = (RegisterApplicationPayload) p;
            raftConfigServiceFactory.getRaftConfigService()
                                    .updateApplication(buildApplication(payload.getApplication()));
        } catch (MessagingPlatformException mpe) {
            logger.debug(ReplicationGroupJSON.F(""), mpe);
            // Only these four error codes are turned into TransientException. For example,
            // NO_LEADER_AVAILABLE becomes transient, while any other code is rethrown as the
            // original exception. Exceptions other than MessagingPlatformException, such as a
            // ClassCastException from a wrong payload type, are not caught.
            if (!ErrorCode.CONTEXT_NOT_FOUND.equals(mpe.getErrorCode())
                    && !ErrorCode.REPLICATION_GROUP_NOT_FOUND.equals(mpe.getErrorCode()) &&
                    !ErrorCode.NO_LEADER_AVAILABLE.equals(mpe.getErrorCode()) &&
                    !ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(mpe.getErrorCode())
            ) {
                throw mpe;
            }

            // The original exception is kept as the cause, so its error code stays reachable from
            // the TransientException.
            throw new TransientException(mpe.getMessage(), mpe);
        }
    }

    /**
     * Builds one message per template role entry, holding that entry's context and all of its
     * roles.
     */
    public ApplicationContextRole buildApplicationContextRole(ClusterTemplate.ApplicationRole applicationRole) {
        return ApplicationContextRole.newBuilder()
                                     .setContext(applicationRole.getContext())
                                     .addAllRoles(applicationRole.getRoles())
                                     .build();
    }

    /**
     * Mutable bean that wraps the template application; the no-arg constructor and setter let it
     * be filled property by property.
     */
    @KeepNames
    public static class RegisterApplicationPayload {

        private ClusterTemplate.Application application;

        public RegisterApplicationPayload() {
        }

        public RegisterApplicationPayload(ClusterTemplate.Application application) {
            this.application = application;
        }

        public ClusterTemplate.Application getApplication() {
            return application;
        }

        public void setApplication(ClusterTemplate.Application application) {
            this.application = application;
        }
    }
}
