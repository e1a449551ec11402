/*
 * Resolves a stored task's executor class name to a bean, deserializes the payload, starts the
 * bean's executeAsync and returns its future.
 */
package io.obrelia.axonserver.taskscheduler;

import io.obrelia.axonserver.configuration.runtime.Task;

import java.util.concurrent.CompletableFuture;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Runs a due task: finds the {@link ScheduledTask} bean named by the task's executor and passes it the payload.
 */
@Component
public class ScheduledTaskExecutor {

    private final ApplicationContext applicationContext;
    private final TaskPayloadSerializer serializer;

    public ScheduledTaskExecutor(ApplicationContext applicationContext, TaskPayloadSerializer serializer) {
        this.applicationContext = applicationContext;
        this.serializer = serializer;
    }

    public CompletableFuture<Void> executeTask(Task task) {
        try {
            // A missing class, a missing bean, a bean that is not a ScheduledTask, or a payload
            // that fails to deserialize all end in a failed future instead of a thrown exception.
            ScheduledTask scheduledTask = (ScheduledTask) applicationContext.getBean(Class.forName(task.getTaskExecutor()));
            return scheduledTask.executeAsync(task.getTaskId(), serializer.deserialize(task.getPayload()));
        } catch (Exception e) {
            return CompletableFuture.failedFuture(e);
        }
    }
}
