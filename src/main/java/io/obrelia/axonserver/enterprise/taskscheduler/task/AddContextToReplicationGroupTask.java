/*
 * Runs a scheduled task that asks the Raft config service to add a context to a replication group
 * and reports the outcome as a future. executeAsync casts the payload to
 * AddContextToReplicationGroup and calls addContext2. Exceptions thrown while starting the call
 * become a failed future, and failures of the returned future pass through handleError. Both paths
 * treat the same four error codes as transient and rethrow every other error.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TransientException;

import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

/**
 * Adds a context to an existing replication group.
 */
@Component
public class AddContextToReplicationGroupTask implements ScheduledTask {

    private final RaftConfigServiceFactory raftConfigServiceFactory;

    @Override
    public CompletableFuture<Void> executeAsync(String name, Object payload) {
        // The cast is outside the try, so a payload of any other type throws ClassCastException to
        // the caller instead of producing a failed future.
        AddContextToReplicationGroup addContextToReplicationGroup = (AddContextToReplicationGroup) payload;

        try {
            return addContext2(addContextToReplicationGroup);
        } catch (Exception e) {
            // This also catches the TransientException thrown by addContext2, so every failure
            // raised before a future exists reaches the caller on the returned future.
            CompletableFuture<Void> failedFuture = new CompletableFuture<>();
            failedFuture.completeExceptionally(e);
            return failedFuture;
        }
    }

    private CompletableFuture<Void> addContext2(AddContextToReplicationGroup object) {
        try {
            CompletableFuture<Void> future = raftConfigServiceFactory
                    .getRaftConfigService()
                    .addContext(object.getReplicationGroup(), object.getContext(), object.getContextMetaData());
            // A null future from the service counts as immediate success and is not dereferenced.
            if (future == null) {
                return CompletableFuture.completedFuture(null);
            }
            return future.exceptionally(this::handleError);
        } catch (MessagingPlatformException mpe) {
            // These four codes, thrown synchronously before any future exists, are rethrown as
            // TransientException with the original as cause; any other code is rethrown unchanged.
            if (ErrorCode.REPLICATION_GROUP_NOT_FOUND.equals(mpe.getErrorCode())
                    || ErrorCode.NO_LEADER_AVAILABLE.equals(mpe.getErrorCode())
                    || ErrorCode.OTHER.equals(mpe.getErrorCode())
                    || ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(mpe.getErrorCode())) {
                throw new TransientException(mpe.getMessage(), mpe);
            }
            throw mpe;
        }
    }

    /**
     * Runs only when the service future completes exceptionally, and every branch throws, so the
     * stage built with exceptionally always fails; a throwable that is not a
     * MessagingPlatformException is wrapped in RuntimeException.
     */
    private Void handleError(Throwable throwable) {
        if (throwable instanceof MessagingPlatformException) {
            MessagingPlatformException mpe = (MessagingPlatformException) throwable;
            if (ErrorCode.REPLICATION_GROUP_NOT_FOUND.equals(mpe.getErrorCode())
                    || ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(mpe.getErrorCode())
                    || ErrorCode.OTHER.equals(mpe.getErrorCode())
                    || ErrorCode.NO_LEADER_AVAILABLE.equals(mpe.getErrorCode())) {
                throw new TransientException(throwable.getMessage(), throwable);
            }

            throw (MessagingPlatformException) throwable;
        }

        throw new RuntimeException(throwable);
    }

    public AddContextToReplicationGroupTask(RaftConfigServiceFactory raftConfigServiceFactory) {
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }
}
