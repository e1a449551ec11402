/*
 * Runs a scheduled task that adds this node, under the name ClusterController reports, to the
 * replication group named by the payload's context, always with the PRIMARY role. executeAsync
 * casts the payload to AddNodeToContext and delegates. Exceptions raised before a future exists
 * become a failed future, and failures of the service future go through handleError. On either
 * path, only NO_LEADER_AVAILABLE and REPLICATION_GROUP_UPDATE_IN_PROGRESS become
 * TransientException.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TransientException;

import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

@Component
public class AddNodeToContextTask implements ScheduledTask {

    private final ClusterController clusterController;
    private final RaftConfigServiceFactory raftConfigServiceFactory;

    @Override
    public CompletableFuture<Void> executeAsync(String name, Object payload) {
        AddNodeToContext addNodeToContext = (AddNodeToContext) payload;

        try {
            // The catch below also captures the TransientException thrown by addNodeToContext, so
            // the caller sees every failure on the returned future.
            return addNodeToContext(addNodeToContext);
        } catch (Exception e) {
            CompletableFuture<Void> failedFuture = new CompletableFuture<>();
            failedFuture.completeExceptionally(e);
            return failedFuture;
        }
    }

    private CompletableFuture<Void> addNodeToContext(AddNodeToContext addNodeToContext) {
        try {
            // The context name from the payload is passed as the replication group name.
            return raftConfigServiceFactory
                    .getRaftConfigService()
                    .addNodeToReplicationGroup(addNodeToContext.getContext(),
                                               clusterController.getName(),
                                               Role.PRIMARY)
                    .exceptionally(this::handleError);
        } catch (MessagingPlatformException mpe) {
            // This set is narrower than in AddContextToReplicationGroupTask:
            // REPLICATION_GROUP_NOT_FOUND and OTHER are rethrown as they are, not marked
            // transient.
            if (ErrorCode.NO_LEADER_AVAILABLE.equals(mpe.getErrorCode())
                    || ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(mpe.getErrorCode())) {
                throw new TransientException(mpe.getMessage(), mpe);
            }
            throw mpe;
        }
    }

    /**
     * Every branch throws, so the stage built with exceptionally always fails; a cause that is not
     * a MessagingPlatformException is wrapped in RuntimeException.
     */
    private Void handleError(Throwable throwable) {
        if (throwable instanceof MessagingPlatformException) {
            MessagingPlatformException mpe = (MessagingPlatformException) throwable;
            if (ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(mpe.getErrorCode())
                    || ErrorCode.NO_LEADER_AVAILABLE.equals(mpe.getErrorCode())) {
                throw new TransientException(throwable.getMessage(), throwable);
            }

            throw (MessagingPlatformException) throwable;
        }

        throw new RuntimeException(throwable);
    }

    public AddNodeToContextTask(
            ClusterController clusterController,
            RaftConfigServiceFactory raftConfigServiceFactory) {

        this.clusterController = clusterController;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }
}
