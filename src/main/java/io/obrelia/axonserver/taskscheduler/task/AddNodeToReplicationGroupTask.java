/*
 * Makes this node a member of a replication group, creating the group first when needed.
 * executeAsync hands the payload to createGroupAndAddNode, which asks the Raft config service to
 * create the group with this node as its only member and then to add this node with the requested
 * role. Error codes decide the outcome: temporary conditions raise TransientException, an existing
 * group or context or refused creation counts as success, and other errors fail the returned
 * future.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ConcurrencyExceptions;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupMember;
import io.obrelia.axonserver.plugin.AdminPluginContextManager;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TransientException;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class AddNodeToReplicationGroupTask implements ScheduledTask {

    private final ClusterController clusterController;
    private final Logger logger = LoggerFactory.getLogger(AddNodeToReplicationGroupTask.class);
    private final RaftConfigServiceFactory raftConfigServiceFactory;

    public AddNodeToReplicationGroupTask(ClusterController clusterController,
                                         RaftConfigServiceFactory raftConfigServiceFactory) {
        this.clusterController = clusterController;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }

    @Override
    public CompletableFuture<Void> executeAsync(String taskId, Object payload) {
        // The cast sits outside the try, so a payload of another type throws from executeAsync
        // itself, while exceptions thrown inside the try come back as a failed future.
        AddNodeToReplicationGroup addNodeToReplicationGroup = (AddNodeToReplicationGroup) payload;
        try {
            return createGroupAndAddNode(addNodeToReplicationGroup);
        } catch (Exception e) {
            CompletableFuture<Void> completableFuture = new CompletableFuture<>();
            completableFuture.completeExceptionally(e);
            return completableFuture;
        }
    }

    /**
     * Creates a  replication group if it does not exist and adds the node to the replication group.
     *
     * @param addNodeToReplicationGroup the request containing replication group and role
     * @return a completable future that completes when the add node request is done
     */
    private CompletableFuture<Void> createGroupAndAddNode(AddNodeToReplicationGroup addNodeToReplicationGroup) {
        try {
            // A missing role defaults to PRIMARY; a name that is no Role constant makes valueOf
            // throw IllegalArgumentException, which executeAsync turns into a failed future.
            Role role = addNodeToReplicationGroup.getRole() == null ? Role.PRIMARY :
                    Role.valueOf(addNodeToReplicationGroup.getRole());
            try {
                ClusterNode me = clusterController.getMe();
                logger.info(AdminPluginContextManager.F(""),
                            me.getInternalHostName(),
                            addNodeToReplicationGroup.getReplicationGroup(), role);
                // The member describes this node by its cluster name, host name and internal gRPC
                // port, with the requested role.
                ReplicationGroupMember member = ReplicationGroupMember.newBuilder()
                                                                      .setNodeName(clusterController.getName())
                                                                      .setHost(me.getHostName())
                                                                      .setPort(me.getGrpcInternalPort())
                                                                      .setRole(role)
                                                                      .build();
                raftConfigServiceFactory.getRaftConfigService().createReplicationGroup(
                        addNodeToReplicationGroup.getReplicationGroup(),
                        Collections.singletonList(member));
            } catch (MessagingPlatformException mpe) {
                // These codes end the attempt with a TransientException before the node is added.
                if (ErrorCode.REPLICATION_GROUP_NOT_FOUND.equals(mpe.getErrorCode())
                        || ErrorCode.NO_LEADER_AVAILABLE.equals(mpe.getErrorCode())
                        || ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(mpe.getErrorCode())) {
                    logger.debug(RaftGroupServiceFactory.F(""));
                    throw new TransientException(mpe.getMessage(), mpe);
                }
                // An existing group or context is not an error here: execution falls through and
                // the node is still added to it.
                if (ErrorCode.CONTEXT_EXISTS.equals(mpe.getErrorCode())
                        || ErrorCode.REPLICATION_GROUP_EXISTS.equals(mpe.getErrorCode())) {
                    logger.debug(AdminPluginContextManager.F(""));
                } else {
                    // Any other code goes to the outer catch; for example
                    // REPLICATION_GROUP_CREATION_NOT_ALLOWED reaches handleError there, which
                    // returns null, so the task succeeds without adding the node.
                    throw mpe;
                }
            }
            CompletableFuture<Void> completableFuture = raftConfigServiceFactory.getRaftConfigService()
                                                                                .addNodeToReplicationGroup(
                                                                                        addNodeToReplicationGroup.getReplicationGroup(),
                                                                                        clusterController.getName(),
                                                                                        role);
            // A null future from the service is treated as done, and an already completed future
            // is returned.
            if (completableFuture != null) {
                // handleError receives the result of ConcurrencyExceptions.unwrap rather than the
                // raw completion error, so its code checks apply to that exception.
                return completableFuture.exceptionally(error -> handleError(ConcurrencyExceptions.unwrap(error)));
            }
        } catch (MessagingPlatformException mpe) {
            // Routing the exception through exceptionally maps it the same way as an asynchronous
            // failure; an exception handleError throws fails the future wrapped in a
            // CompletionException.
            return CompletableFuture.<Void>failedFuture(mpe).exceptionally(this::handleError);
        }
        return CompletableFuture.completedFuture(null);
    }

    /**
     * Returning null completes the future normally. AXONSERVER_NODE_NOT_CONNECTED is transient
     * here though not in the creation step, and an error that is not a MessagingPlatformException
     * is wrapped in a RuntimeException.
     */
    private Void handleError(Throwable error) {
        if (error instanceof MessagingPlatformException) {
            MessagingPlatformException mpe = (MessagingPlatformException) error;
            if (ErrorCode.REPLICATION_GROUP_NOT_FOUND.equals(mpe.getErrorCode())
                    || ErrorCode.NO_LEADER_AVAILABLE.equals(mpe.getErrorCode())
                    || ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(mpe.getErrorCode())
                    || ErrorCode.AXONSERVER_NODE_NOT_CONNECTED.equals(mpe.getErrorCode())) {
                logger.debug(RaftGroupServiceFactory.F(""));
                throw new TransientException(mpe.getMessage(), mpe);
            }
            if (ErrorCode.REPLICATION_GROUP_EXISTS.equals(mpe.getErrorCode()) ||
                    ErrorCode.CONTEXT_EXISTS.equals(mpe.getErrorCode())) {
                logger.debug(AdminPluginContextManager.F(""));
                return null;
            } else if (ErrorCode.REPLICATION_GROUP_CREATION_NOT_ALLOWED.equals(mpe.getErrorCode())) {
                logger.debug(RaftGroupServiceFactory.F(""));
                return null;
            }
            throw mpe;
        }
        throw new RuntimeException(error);
    }
}
