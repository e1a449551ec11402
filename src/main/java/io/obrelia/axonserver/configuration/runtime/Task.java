/*
 * A serializable task with an id, executor, payload and replication group. Its timestamp, status,
 * retry interval and message can be changed. Timestamp and retry interval are boxed Long values,
 * so they can hold null.
 */
package io.obrelia.axonserver.configuration.runtime;

import io.obrelia.axonserver.grpc.TaskStatus;

import java.io.Serializable;

public interface Task extends Serializable {
    String getTaskId();
    String getTaskExecutor();
    TaskPayload getPayload();
    Long getTimestamp();
    void setTimestamp(Long timestamp);
    TaskStatus getStatus();
    void setStatus(TaskStatus status);
    Long getRetryInterval();
    void setRetryInterval(Long retryInterval);
    String getReplicationGroup();
    void setMessage(String message);
    String getMessage();
}
