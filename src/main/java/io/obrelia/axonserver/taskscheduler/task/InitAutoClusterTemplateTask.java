/*
 * Sets up this node from the cluster template. It first initialises the local Raft configuration
 * with no contexts, then appends each template storage location to the admin group, then passes
 * each template application and user to its own task for scheduling. execute runs these steps in
 * that fixed order on the calling thread. The template is injected through a setter after
 * construction, so it must be set before execute runs; if it is not, the storage-location step
 * throws NullPointerException.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.applicationevents.StorageLocationEvents;
import io.obrelia.axonserver.config.ClusterTemplate;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.internal.StorageLocation;
import io.obrelia.axonserver.integration.rsocket.RsocketClients;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;

import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Task that initializes the local node and registers the storage locations, applications and users of the cluster
 * template.
 *
 * @see io.obrelia.axonserver.config.ClusterTemplate
 */
@Component
public class InitAutoClusterTemplateTask implements ScheduledTask {

    private final RaftConfigServiceFactory raftConfigServiceFactory;
    private final RaftGroupServiceFactory raftGroupServiceFactory;
    private final RegisterApplicationTask registerApplicationTask;
    private final RegisterUserTask registerUserTask;
    private final Logger logger = LoggerFactory.getLogger(InitAutoClusterTemplateTask.class);
    /**
     * Set only by the setter, not by the constructor; every step after the local Raft init reads
     * it.
     */
    private ClusterTemplate clusterTemplate;

    @Autowired
    public void setClusterTemplate(ClusterTemplate clusterTemplate) {
        this.clusterTemplate = clusterTemplate;
    }

    public InitAutoClusterTemplateTask(RaftConfigServiceFactory raftConfigServiceFactory,
                                       RaftGroupServiceFactory raftGroupServiceFactory,
                                       RegisterApplicationTask registerApplicationTask,
                                       RegisterUserTask registerUserTask) {
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.raftGroupServiceFactory = raftGroupServiceFactory;
        this.registerApplicationTask = registerApplicationTask;
        this.registerUserTask = registerUserTask;
    }

    /**
     * Applications are not registered here: each one becomes a separate RegisterApplicationTask,
     * so errors during registration are handled by that task and not by this one.
     */
    private void scheduleApplications() {
        for (ClusterTemplate.Application application : clusterTemplate.getApplications()) {
            logger.info(StorageLocationEvents.F(""), application);
            registerApplicationTask.schedule(application);
        }
    }

    /**
     * A runtime exception from any step stops the steps after it, so one failing storage location
     * leaves the applications and users unscheduled.
     */
    @Override
    public void execute(String taskId, Object payload) {
        initLocalRaftConfig();
        registerStorageLocations();
        scheduleApplications();
        registerUsers();
    }

    private void initLocalRaftConfig() {
        // An empty context list is passed, so this call is given no context names to set up.
        raftConfigServiceFactory.getLocalRaftConfigService().init(Collections.emptyList(), false);
    }

    /**
     * Each template storage location becomes a gRPC StorageLocation message with its name, type
     * and all properties, and is appended to the admin group; the call waits for the append. A
     * STORAGE_LOCATION_EXISTS error is logged and skipped, so running the task again keeps
     * existing locations unchanged. Any other runtime exception is rethrown, which ends the
     * forEach and leaves the remaining locations unregistered.
     */
    private void registerStorageLocations() {
        clusterTemplate.getStorageLocations()
                       .forEach(storageLocation -> {
                           logger.info(StorageLocationEvents.F(""), storageLocation.getName());
                           StorageLocation storageLocationGrpc =
                                   StorageLocation.newBuilder()
                                                  .setName(storageLocation.getName())
                                                  .setType(storageLocation.getType())
                                                  .putAllProperties(storageLocation.getProperties())
                                                  .build();
                           try {
                               raftGroupServiceFactory.appendToAdminAndWait("",
                                                                            storageLocationGrpc.toByteArray());
                           } catch (RuntimeException cause) {
                               // an existing storage location is kept as it is
                               if (ErrorCode.STORAGE_LOCATION_EXISTS.equals(ErrorCode.fromException(cause))) {
                                   logger.info(RsocketClients.F(""),
                                               storageLocation.getName());
                               } else {
                                   throw cause;
                               }
                           }
                       });
    }

    /**
     * Flattens the user's per-context role lists into one pair per role. For example, a context
     * with roles READ and WRITE yields two RoleContext pairs. Collecting into a Set keeps only one
     * of any pairs that RoleContext treats as equal.
     */
    @NotNull
    private Set<RegisterUserTask.RoleContext> toRoleContexts(ClusterTemplate.User user) {
        return user.getRoles()
                   .stream()
                   .flatMap(roleContext -> roleContext
                           .getRoles()
                           .stream()
                           .map(role -> new RegisterUserTask.RoleContext(roleContext.getContext(), role)))
                   .collect(Collectors.toSet());
    }

    /**
     * Each user is scheduled through RegisterUserTask with its name, password and flattened roles;
     * no user is registered directly by this method.
     */
    private void registerUsers() {
        clusterTemplate.getUsers()
                       .forEach(user -> {
                           Set<RegisterUserTask.RoleContext> roles = toRoleContexts(user);
                           logger.info(RsocketClients.F(""), user.getUserName(), roles);
                           registerUserTask.schedule(user.getUserName(), user.getPassword(), roles);
                       });
    }
}
