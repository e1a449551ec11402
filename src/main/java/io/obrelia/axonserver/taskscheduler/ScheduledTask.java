/*
 * Lets a task be written either synchronously or asynchronously. Each default method is built on
 * the other, so an implementation must override at least one of them, or the two calls recurse
 * until the stack overflows.
 */
package io.obrelia.axonserver.taskscheduler;

import io.obrelia.axonserver.configuration.runtime.Task;

import java.util.concurrent.CompletableFuture;

/**
 * A component that executes tasks of one kind. The task manager finds it by the class name stored as the task's
 * executor, and hands it the deserialized payload. A task implements either {@link #execute} or
 * {@link #executeAsync}.
 */
public interface ScheduledTask {

    /**
     * A thrown exception becomes a failed future rather than escaping.
     */
    default CompletableFuture<Void> executeAsync(String taskId, Object payload) {
        try {
            execute(taskId, payload);
            return CompletableFuture.completedFuture(null);
        } catch (Exception e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    default void execute(String taskId, Object payload) {
        // join rethrows a failure wrapped in CompletionException.
        executeAsync(taskId, payload).join();
    }

    default String name() {
        return getClass().getSimpleName();
    }

    default String description(Task task) {
        return task.getReplicationGroup();
    }
}
