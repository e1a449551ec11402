/*
 * Registers an application defined in the cluster template through the Raft config service.
 * schedule queues a task to run at once that wraps the template Application. execute turns it into
 * the gRPC Application message, with its name, description, token, metadata and per-context roles,
 * and calls updateApplication. Errors saying that a context, group or leader is not available, or
 * that a group update is in progress, become TransientException; other failures propagate.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.config.ClusterTemplate;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.Application;
import io.obrelia.axonserver.grpc.internal.ApplicationContextRole;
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
    private static final Logger logger = LoggerFactory.getLogger(RegisterApplicationTask.class);


    public RegisterApplicationTask(StandaloneTaskManager taskManager,
                                   RaftConfigServiceFactory raftConfigServiceFactory) {
        this.taskManager = taskManager;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }

    /**
     * Queues the task to run at once through the standalone task manager, with the application
     * wrapped in a RegisterApplicationPayload that execute unwraps.
     */
    public void schedule(ClusterTemplate.Application application) {
        taskManager.createTask(RegisterApplicationTask.class.getName(),
                               new RegisterApplicationPayload(application), Duration.ZERO);
    }

    /**
     * Maps one template role entry to a context role message made of the context name plus all of
     * that entry's role names.
     */
    public ApplicationContextRole buildApplicationContextRole(ClusterTemplate.ApplicationRole applicationRole) {
        return ApplicationContextRole.newBuilder()
                                     .setContext(applicationRole.getContext())
                                     .addAllRoles(applicationRole.getRoles())
                                     .build();
    }

    /**
     * Builds the message field by field. Each template role entry becomes one rolesPerContext
     * entry, in list order, so roles for contexts "a" and "b" yield two ApplicationContextRole
     * entries. Name, description and token are set without null checks, and protobuf builder
     * setters reject null.
     */
    public Application buildApplication(ClusterTemplate.Application applicationDef) {
        Application.Builder builder = Application.newBuilder()
                                                 .setName(applicationDef.getName())
                                                 .setDescription(applicationDef.getDescription())
                                                 .setToken(applicationDef.getToken());
        // The check is needed because a protobuf putAll rejects a null map; with no metadata the
        // message simply has an empty map.
        if (applicationDef.getMetaData() != null) {
            builder.putAllMetaData(applicationDef.getMetaData());
        }
        applicationDef.getRoles()
                      .stream()
                      .map(this::buildApplicationContextRole)
                      .forEach(builder::addRolesPerContext);

        return builder.build();
    }

    @Override
    public void execute(String context, Object payload) {
        try{
            ClusterTemplate.Application application = ((RegisterApplicationPayload) payload).getApplication();
            raftConfigServiceFactory.getRaftConfigService().updateApplication(buildApplication(application));
        } catch (MessagingPlatformException mpe) {
            logger.debug("", mpe);
            // Exactly these four codes are treated as passing conditions; a
            // MessagingPlatformException with any other code is rethrown unchanged.
            if( ErrorCode.CONTEXT_NOT_FOUND.equals(mpe.getErrorCode()) ||
                ErrorCode.REPLICATION_GROUP_NOT_FOUND.equals(mpe.getErrorCode()) ||
                ErrorCode.NO_LEADER_AVAILABLE.equals(mpe.getErrorCode()) ||
                ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(mpe.getErrorCode())) {
                throw new TransientException(mpe.getMessage(), mpe);
            }
            throw mpe;
        }
    }

    /**
     * Wraps the template Application; the no-arg constructor and setter let it be created empty
     * and filled in later.
     */
    @KeepNames
    public static class RegisterApplicationPayload {
        private ClusterTemplate.Application application;

        public RegisterApplicationPayload(ClusterTemplate.Application application) {
            this.application = application;
        }

        public RegisterApplicationPayload() {
        }

        public ClusterTemplate.Application getApplication() {
            return application;
        }

        public void setApplication(ClusterTemplate.Application application) {
            this.application = application;
        }
    }
}
