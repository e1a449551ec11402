/*
 * Adds the node running this code to a replication group as a scheduled task. It first tries to
 * create the group with this node as its only member, and it still goes on to add the node when
 * the group or context already exists. Some error codes are raised as TransientException, while
 * others are accepted as success or rethrown. The same handling is applied both to failures thrown
 * at once and to failures of the returned future.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.jpa.ClusterNode;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.exception.ConcurrencyExceptions;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupMember;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TransientException;
import io.obrelia.axonserver.transport.rest.TierRestController;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Adds the current node to a replication group, creating the replication group with the current node
 * as its member first.
 */
@Component
public class AddNodeToReplicationGroupTask implements ScheduledTask {

    private final RaftConfigServiceFactory raftConfigServiceFactory;
    private final ClusterController clusterController;
    private final Logger logger = LoggerFactory.getLogger(AddNodeToReplicationGroupTask.class);

    public AddNodeToReplicationGroupTask(
            ClusterController clusterController,
            RaftConfigServiceFactory raftConfigServiceFactory) {

        this.clusterController = clusterController;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }

    private CompletableFuture<Void> addNodeToReplicationGroup2(AddNodeToReplicationGroup object) {
        try {
            // A missing role defaults to PRIMARY; an unknown role name makes valueOf throw
            // IllegalArgumentException, and executeAsync turns that into a failed future.
            Role role = object.getRole() == null ? Role.PRIMARY : Role.valueOf(object.getRole());
            try {
                ClusterNode me = clusterController.getMe();
                logger.info(TierRestController.decodeString(""),
                            me.getInternalHostName(),
                            object.getReplicationGroup(),
                            role);


                // The member is built from this node's name, host name and internal gRPC port.
                ReplicationGroupMember member = ReplicationGroupMember.newBuilder()
                                                                      .setNodeName(clusterController.getName())
                                                                      .setHost(me.getHostName())
                                                                      .setPort(me.getGrpcInternalPort())
                                                                      .setRole(role)
                                                                      .build();
                raftConfigServiceFactory.getRaftConfigService()
                                        .createReplicationGroup(object.getReplicationGroup(),
                                                                Collections.singletonList(member));
            } catch (MessagingPlatformException mpe) {
                // These codes are raised as TransientException; since that is thrown out of this
                // catch, it reaches executeAsync, which returns it as a failed future.
                if (ErrorCode.REPLICATION_GROUP_NOT_FOUND.equals(mpe.getErrorCode())
                        || ErrorCode.NO_LEADER_AVAILABLE.equals(mpe.getErrorCode())
                        || ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(mpe.getErrorCode())) {
                    logger.debug(TierRestController.decodeString(""));
                    throw new TransientException(mpe.getMessage(), mpe);
                }

                // An existing group or context is expected when the group was made earlier, so the
                // code goes on to add the node; any other code is rethrown to the outer catch.
                if (ErrorCode.CONTEXT_EXISTS.equals(mpe.getErrorCode()) ||
                        ErrorCode.REPLICATION_GROUP_EXISTS.equals(mpe.getErrorCode())) {
                    logger.debug(TierRestController.decodeString(""));
                } else {
                    throw mpe;
                }
            }

            // The node is added even when creation succeeded; both calls are made for the same
            // node and role.
            CompletableFuture<Void> future = raftConfigServiceFactory
                    .getRaftConfigService()
                    .addNodeToReplicationGroup(object.getReplicationGroup(),
                                               clusterController.getName(),
                                               role);
            // A null future from the config service is treated as immediate success.
            if (future == null) {
                return CompletableFuture.completedFuture(null);
            }
            // ConcurrencyExceptions.unwrap is applied before checking the error's type. Anything
            // thrown from exceptionally reaches callers wrapped in a CompletionException, while
            // returning null marks the add as successful.
            return future.exceptionally(error -> {
                Throwable throwable = ConcurrencyExceptions.unwrap(error);
                if (throwable instanceof MessagingPlatformException) {
                    MessagingPlatformException mpe = (MessagingPlatformException) throwable;
                    if (ErrorCode.REPLICATION_GROUP_NOT_FOUND.equals(mpe.getErrorCode())
                            || ErrorCode.NO_LEADER_AVAILABLE.equals(mpe.getErrorCode())
                            || ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(mpe.getErrorCode())) {
                        logger.debug(TierRestController.decodeString(""));
                        throw new TransientException(throwable.getMessage(), throwable);
                    }

                    if (ErrorCode.REPLICATION_GROUP_EXISTS.equals(mpe.getErrorCode())
                            || ErrorCode.CONTEXT_EXISTS.equals(mpe.getErrorCode())) {
                        logger.debug(TierRestController.decodeString(""));
                    } else if (ErrorCode.REPLICATION_GROUP_CREATION_NOT_ALLOWED.equals(mpe.getErrorCode())) {
                        logger.debug(TierRestController.decodeString(""));
                    } else {
                        throw (MessagingPlatformException) throwable;
                    }
                    return null;
                }
                // Failures that are not MessagingPlatformException are always wrapped, so they are
                // never treated as transient.
                throw new RuntimeException(throwable);
            });
        } catch (MessagingPlatformException mpe) {
            // A MessagingPlatformException thrown at once, whether rethrown from the create step
            // or thrown by the add call itself, is classified the same way as a failure of the
            // future.
            return CompletableFuture.<Void>failedFuture(mpe).exceptionally(throwable -> {
                if (throwable instanceof MessagingPlatformException) {
                    MessagingPlatformException mpe2 = (MessagingPlatformException) throwable;
                    if (ErrorCode.REPLICATION_GROUP_NOT_FOUND.equals(mpe2.getErrorCode())
                            || ErrorCode.NO_LEADER_AVAILABLE.equals(mpe2.getErrorCode())
                            || ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(mpe2.getErrorCode())) {
                        logger.debug(TierRestController.decodeString(""));
                        throw new TransientException(throwable.getMessage(), throwable);
                    }

                    if (ErrorCode.REPLICATION_GROUP_EXISTS.equals(mpe2.getErrorCode())
                            || ErrorCode.CONTEXT_EXISTS.equals(mpe2.getErrorCode())) {
                        logger.debug(TierRestController.decodeString(""));
                    } else if (ErrorCode.REPLICATION_GROUP_CREATION_NOT_ALLOWED.equals(mpe2.getErrorCode())) {
                        logger.debug(TierRestController.decodeString(""));
                    } else {
                        throw (MessagingPlatformException) throwable;
                    }
                    return null;
                }

                throw new RuntimeException(throwable);
            });
        }
    }

    @Override
    public CompletableFuture<Void> executeAsync(String name, Object payload) {
        AddNodeToReplicationGroup addNodeToReplicationGroup = (AddNodeToReplicationGroup) payload;

        // Exceptions thrown at once, such as the TransientException from the create step or a bad
        // role name, are turned into a failed future instead of escaping to the scheduler.
        try {
            return addNodeToReplicationGroup2(addNodeToReplicationGroup);
        } catch (Exception e) {
            CompletableFuture<Void> failedFuture = new CompletableFuture<>();
            failedFuture.completeExceptionally(e);
            return failedFuture;
        }
    }
}
