package io.obrelia.axonserver.taskscheduler;

import io.obrelia.axonserver.grpc.TaskStatus;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;

import java.util.concurrent.CompletableFuture;

/**
 * Publishes the result of task execution.
 */
public interface TaskResultPublisher {

    /**
     * Publishes the result of a task execution.
     *
     * @param group         the replication group
     * @param taskId        the unique identifier of the task
     * @param status        the status of the task after execution
     * @param retryTime     the timestamp for the next retry, if needed
     * @param retryInterval the interval between retries, if needed
     * @return a completable future containing the append entry response
     */

    default CompletableFuture<AppendEntryResponse> publishResult(String group,
                                                                 String taskId,
                                                                 TaskStatus status,
                                                                 Long retryTime,
                                                                 long retryInterval) {
        return publishResult(group, taskId, status, retryTime, retryInterval, null);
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
    CompletableFuture<AppendEntryResponse> publishResult(String group,
                                                         String taskId,
                                                         TaskStatus status,
                                                         Long retryTime,
                                                         long retryInterval,
                                                         String errorMessage);
}
