/*
 * Runs the scheduled task that asks the Raft configuration service to add a context, with its
 * metadata and dynamic consistency boundary flag, to a replication group described by an
 * AddContextToReplicationGroup payload. executeAsync casts the payload and delegates to
 * addContextToGroup, which sorts errors the same way whether addContext throws them directly or
 * reports them through its future. An existing context counts as success. A missing group, an
 * update in progress, no leader or OTHER becomes a TransientException, and any other error is
 * passed on.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.query.MaxTokenExtractor;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TransientException;

import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Implementation of the {@link ScheduledTask} interface as a task to add a context to a replication group.
 *
 */
@Component
public class AddContextToReplicationGroupTask implements ScheduledTask {

    private final RaftConfigServiceFactory raftConfigServiceFactory;
    private final Logger logger = LoggerFactory.getLogger(AddContextToReplicationGroupTask.class);

    /**
     * Constructor for the {@link AddContextToReplicationGroupTask} class.
     *
     * @param raftConfigServiceFactory the factory for the  {@link RaftConfigService} that updates the
     *                                 configuration for replication groups
     */
    public AddContextToReplicationGroupTask(RaftConfigServiceFactory raftConfigServiceFactory) {
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }

    /**
     * Execute the task to add a context to a replication group.
     *
     * @param taskId Identification of the task
     * @param payload Parameters for the  task, expects an {@link AddContextToReplicationGroup}
     * @return completable future that completes when the task is done
     */
    @Override
    public CompletableFuture<Void> executeAsync(String taskId, Object payload) {
        // A payload of another type fails this cast before the try, so the caller gets a thrown
        // exception rather than a failed future. A null payload passes the cast and fails inside
        // addContextToGroup instead.
        AddContextToReplicationGroup task = (AddContextToReplicationGroup) payload;
        try {
            return addContextToGroup(task);
        } catch (Exception exception) {
            // Turns synchronous failures, including the TransientException thrown from
            // addContextToGroup, into an exceptionally completed future, so callers handle every
            // outcome through the returned future.
            CompletableFuture<Void> result = new CompletableFuture<>();
            result.completeExceptionally(exception);
            return result;
        }
    }


    private CompletableFuture<Void> addContextToGroup(AddContextToReplicationGroup task) {
        try {
            CompletableFuture<Void> future = raftConfigServiceFactory.getRaftConfigService()
                                                                     .addContext(task.getReplicationGroup(),
                                                                                 task.getContext(),
                                                                                 task.getContextMetaData(),
                                                                                 task.isDcbContext());
            // A null future from the config service is treated as immediate success.
            if (future == null) {
                return CompletableFuture.completedFuture(null);
            }

            // Returning null for CONTEXT_EXISTS makes a repeated add complete normally. Throwing
            // inside this handler makes the returned future complete exceptionally with that
            // exception.
            return future.exceptionally(error -> {
                if (ErrorCode.CONTEXT_EXISTS.equals(ErrorCode.fromException(error))) {
                    logger.info("", error.getMessage());
                    return null;
                }
                if (error instanceof MessagingPlatformException) {
                    MessagingPlatformException ex = (MessagingPlatformException) error;
                    if (ErrorCode.REPLICATION_GROUP_NOT_FOUND.equals(ex.getErrorCode())
                            || ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(ex.getErrorCode())
                            || ErrorCode.OTHER.equals(ex.getErrorCode())
                            || ErrorCode.NO_LEADER_AVAILABLE.equals(ex.getErrorCode())) {
                        throw new TransientException(error.getMessage(), error);
                    }
                    throw (MessagingPlatformException) error;
                }
                // The handler receives a Throwable and cannot rethrow a checked one, so other
                // errors are wrapped in a RuntimeException.
                throw new RuntimeException(error);
            });
        } catch (MessagingPlatformException ex) {
            // Exceptions thrown before any future exists get the same treatment: an existing
            // context is success and the four listed codes become transient.
            if (ErrorCode.CONTEXT_EXISTS.equals(ex.getErrorCode())) {
                logger.info(MaxTokenExtractor.decodeString(""), task.getContext());
                return CompletableFuture.completedFuture(null);
            }
            if (ErrorCode.REPLICATION_GROUP_NOT_FOUND.equals(ex.getErrorCode())
                    || ErrorCode.NO_LEADER_AVAILABLE.equals(ex.getErrorCode())
                    || ErrorCode.OTHER.equals(ex.getErrorCode())
                    || ErrorCode.REPLICATION_GROUP_UPDATE_IN_PROGRESS.equals(ex.getErrorCode())) {
                throw new TransientException(ex.getMessage(), ex);
            }
            throw ex;
        }
    }
}
