package io.obrelia.axonserver.taskscheduler;

import io.obrelia.axonserver.enterprise.replication.group.RaftGroupService;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.grpc.TaskStatus;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;
import io.obrelia.axonserver.grpc.tasks.UpdateTask;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

/**
 * Implementation of the {@link TaskResultPublisher} interface that uses the
 * {@link RaftGroupService} to publish the result of a task execution.
 *
 */
@Component
public class TaskResultPublisherImpl implements TaskResultPublisher {

    private final RaftGroupServiceFactory raftGroupServiceFactory;

    /**
     * Constructor for the {@link TaskResultPublisherImpl} class.
     *
     * @param raftGroupServiceFactory the factory to access the raft group services
     */
    public TaskResultPublisherImpl(RaftGroupServiceFactory raftGroupServiceFactory) {
        this.raftGroupServiceFactory = raftGroupServiceFactory;
    }

    /**
     * Publishes the result of a task execution.
     *
     * @param group         the replication group
     * @param taskId        the unique identifier of the task
     * @param status        the status of the task after execution
     * @param retryTime     the timestamp for the next retry, if needed
     * @param retryInterval the interval between retries, if needed
     * @param errorMessage  an optional error message if the task failed
     * @return a completable future containing the append entry response
     */
    @Override
    public CompletableFuture<AppendEntryResponse> publishResult(String group,
                                                                String taskId,
                                                                TaskStatus status,
                                                                Long retryTime,
                                                                long retryInterval,
                                                                String errorMessage) {
        try {
            return raftGroupServiceFactory.getRaftGroupService(group)
                                          .appendEntry(group,
                                                       UpdateTask.class.getName(),
                                                       UpdateTask.newBuilder()
                                                                 .setTaskId(taskId)
                                                                 .setStatus(
                                                                         status == null ? TaskStatus.FAILED : status)
                                                                 .setInstant(Optional
                                                                                     .ofNullable(retryTime)
                                                                                     .orElse(0L))
                                                                 .setRetryInterval(retryInterval)
                                                                 .setErrorMessage(
                                                                         errorMessage == null ? "" : errorMessage)
                                                                 .build()
                                                                 .toByteArray());
        } catch (Exception e) {
            return CompletableFuture.failedFuture(e);
        }
    }
}
