package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TransientException;

import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

/**
 * Implementation of the {@link ScheduledTask} interface to add the local node to an existing context. Expects a {@link
 * AddNodeToContext} object as the payload.
 *
 */
@Component
public class AddNodeToContextTask implements ScheduledTask {

    private final RaftConfigServiceFactory raftConfigServiceFactory;
    private final ClusterController clusterController;

    private boolean isRetryableError(ErrorCode errorCode) {
        if (ErrorCode.NO_LEADER_AVAILABLE.equals(errorCode) || ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(errorCode)
                || ErrorCode.CONCURRENT_MODIFICATIONS.equals(errorCode)) {
            return true;
        }
        return false;
    }

    /**
     * Constructor for the {@link AddNodeToContextTask} class.
     *
     * @param clusterController the Axon Server cluster controller
     * @param raftConfigServiceFactory   the factory for the {@link RaftConfigService} that is used to execute the task
     */
    public AddNodeToContextTask(ClusterController clusterController,
            RaftConfigServiceFactory raftConfigServiceFactory) {
        this.clusterController = clusterController;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }

    private CompletableFuture<Void> addNodeToContext(AddNodeToContext payload) {
        try {
            return raftConfigServiceFactory.getRaftConfigService()
                                           .addNodeToReplicationGroup(payload.getContext(),
                                                                      clusterController.getName(),
                                                                      Role.valueOf(payload.getRole()))
                                           .exceptionally(error -> {
                                               if (error instanceof MessagingPlatformException) {
                                                   MessagingPlatformException ex = (MessagingPlatformException) error;
                                                   if (isRetryableError(ex.getErrorCode())) {
                                                       throw new TransientException(error.getMessage(), error);
                                                   }
                                                   throw (MessagingPlatformException) error;
                                               }
                                               throw new RuntimeException(error);
                                           });
        } catch (MessagingPlatformException ex) {
            if (isRetryableError(ex.getErrorCode())) {
                throw new TransientException(ex.getMessage(), ex);
            }
            throw ex;
        }
    }

    /**
     * Executes the scheduled task to add the local node to an existing context.
     *
     * @param taskId Identification of the task
     * @param payload Parameters for the  task, expects an {@link AddNodeToContext}
     * @return completable future that completes when the task is done
     */
    @Override
    public CompletableFuture<Void> executeAsync(String taskId, Object payload) {
        AddNodeToContext addNodeToReplicationGroup = (AddNodeToContext) payload;
        try {
            return addNodeToContext(addNodeToReplicationGroup);
        } catch (Exception exception) {
            CompletableFuture<Void> result = new CompletableFuture<>();
            result.completeExceptionally(exception);
            return result;
        }
    }
}
