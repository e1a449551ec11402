/*
 * JPA entity for the task table, keyed by taskId. The replication group is stored in a field named
 * context, so repository queries by context filter on this value. Messages are cut to 255
 * characters when set. The retry interval reads as 1000 whenever none has been stored.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.grpc.TaskStatus;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.Optional;

@Entity
@Table(name = "task")
public class TaskJpa implements Task {

    @Id
    private String taskId;
    private TaskPayloadJpa payload;
    private String message;
    private String taskExecutor;
    private TaskStatus status;
    private Long timestamp;
    private String context;
    private Long retryInterval;

    public void setPayload(TaskPayloadJpa payload) {
        this.payload = payload;
    }

    /**
     * Stored in the context field, which is why TasksJpa queries by context match the replication
     * group set here.
     */
    public void setReplicationGroup(String context) {
        this.context = context;
    }

    @Override
    public TaskStatus getStatus() {
        return status;
    }

    @Override
    public String getReplicationGroup() {
        return context;
    }

    @Override
    public void setMessage(String message) {
        // For example, a 300-character message keeps only its first 255 characters; a null message
        // stays null.
        this.message = truncate(message, 255);
    }

    /**
     * The constructor is protected but still reachable from this package, where the factory and
     * TasksJpa use it.
     */
    protected TaskJpa() {
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public Long getRetryInterval() {
        // A null value reads as 1000 while the field itself stays null; TasksJpa.toJpa copies
        // through this getter, so such a copy stores 1000.
        return Optional.ofNullable(retryInterval).orElse(1000L);
    }

    @Override
    public void setRetryInterval(Long retryInterval) {
        this.retryInterval = retryInterval;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    @Override
    public TaskPayloadJpa getPayload() {
        return payload;
    }

    public void setTaskExecutor(String taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    /**
     * Returns the string unchanged when it is null or no longer than maxLength, and otherwise its
     * first maxLength characters.
     */
    private String truncate(String str, int maxLength) {
        if (str != null && str.length() > maxLength) {
            return str.substring(0, maxLength);
        } else {
            return str;
        }
    }

    @Override
    public String getTaskExecutor() {
        return taskExecutor;
    }

    @Override
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
