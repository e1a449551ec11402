/*
 * Stores and updates the tasks of replication groups from log entries. Each change runs in a fixed
 * order: cancel the task's pending run, change its fields, then save it. Status results computed
 * here are not saved directly; updateStatus hands them to the result publisher, and they come back
 * through updateTask. deleteTasks empties a group before its state is replaced.
 */
package io.obrelia.axonserver.taskscheduler;

import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.configuration.runtime.Tasks;
import io.obrelia.axonserver.grpc.TaskStatus;
import io.obrelia.axonserver.grpc.tasks.ScheduleTask;
import io.obrelia.axonserver.grpc.tasks.UpdateTask;
import io.obrelia.axonserver.metric.MeterFactory;
import io.obrelia.axonserver.replication.ReplicationLeaderProvider;

import java.time.Clock;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledExecutorService;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Task manager for tasks of a replication group. The leader of the group executes the tasks; status changes go
 * through the group's raft log and are applied on each node by {@link #updateTask(UpdateTask)}.
 */
@Component
public class ClusterTaskManager extends BaseTaskManager {

    private final TaskResultPublisher taskResultPublisher;
    private final RuntimeConfigurationFactory factory;

    public ClusterTaskManager(ScheduledTaskExecutor taskExecutor,
                              Tasks taskRepository,
                              RuntimeConfigurationFactory factory,
                              TaskResultPublisher taskResultPublisher,
                              ReplicationLeaderProvider leaderProvider,
                              PlatformTransactionManager platformTransactionManager,
                              @Qualifier("taskScheduler") ScheduledExecutorService scheduler,
                              MeterFactory meterFactory) {
        // Group membership and leadership come from the leader provider, whereas the standalone
        // manager uses one fixed group; times use the UTC system clock.
        super(taskExecutor, taskRepository, leaderProvider::leaderFor, leaderProvider::isLeader,
              platformTransactionManager, scheduler, meterFactory, Clock.systemUTC());
        this.taskResultPublisher = taskResultPublisher;
        this.factory = factory;
    }

    /**
     * Stores a task scheduled through the raft log of a replication group. A rescheduled task keeps its id and gets
     * the new time, and the new payload if one is given.
     *
     * @param replicationGroup the replication group of the task
     * @param scheduleTask     the task from the log
     */
    public void schedule(String replicationGroup, ScheduleTask scheduleTask) {
        // The id is looked up first, so a rescheduled task that arrives without a payload keeps
        // its stored executor and payload.
        Task task = taskRepository.findById(scheduleTask.getTaskId()).orElse(null);
        // A new task is built when none exists or when a payload is given; for an unknown id
        // without a payload, the protobuf default payload gives an empty type and empty data.
        if (task == null || scheduleTask.hasPayload()) {
            task = factory.task(scheduleTask.getTaskId(), scheduleTask.getTaskExecutor(), replicationGroup,
                                new TaskPayloadSerializer.SerializedPayload(scheduleTask.getPayload().getType(),
                                                                            scheduleTask.getPayload().getData()
                                                                                        .toByteArray()));
        }
        // The old pending run is cancelled before the new time is set, so that a run planned for
        // the old time is dropped.
        cancelScheduled(replicationGroup, scheduleTask.getTaskId());
        task.setTimestamp(scheduleTask.getInstant());
        task.setRetryInterval(scheduleTask.getRetryInterval());
        task.setStatus(TaskStatus.SCHEDULED);
        storeTask(task);
    }

    @Override
    protected CompletableFuture<Void> updateStatus(String replicationGroup, String taskId, TaskStatus newStatus,
                                                   long newTimestamp, long newRetryInterval, String lastError) {
        // Nothing is saved here: the returned future completes with null when the publisher's
        // future completes, and fails when that future fails.
        return taskResultPublisher.publishResult(replicationGroup, taskId, newStatus, newTimestamp,
                                                 newRetryInterval, lastError)
                                  .thenApply(r -> null);
    }

    /**
     * Applies a status change from the raft log to the stored task, and schedules the task again when it is due.
     *
     * @param updateTask the new status of the task
     */
    public void updateTask(UpdateTask updateTask) {
        // Runs in a transaction, where an unknown task id yields an empty Optional and nothing
        // changes; scheduleIfExpired is called only after the transaction has committed, with the
        // saved task.
        new TransactionTemplate(transactionManager).execute(s -> taskRepository
                .findById(updateTask.getTaskId())
                .map(task -> {
                    cancelScheduled(task.getReplicationGroup(), task.getTaskId());
                    task.setStatus(updateTask.getStatus());
                    task.setTimestamp(updateTask.getInstant());
                    task.setRetryInterval(updateTask.getRetryInterval());
                    task.setMessage(updateTask.getErrorMessage());
                    return taskRepository.save(task);
                })).ifPresent(this::scheduleIfExpired);
    }

    /**
     * @param replicationGroup the replication group
     * @return the tasks stored for the replication group
     */
    public List<Task> tasks(String replicationGroup) {
        // The replication group is passed as the context in the repository query.
        return taskRepository.findAllByContext(replicationGroup);
    }

    /**
     * Cancels and removes the tasks of a replication group, before its snapshot is installed.
     *
     * @param replicationGroup the replication group
     */
    public void deleteTasks(String replicationGroup) {
        // All removals share one transaction, and each task's pending run is cancelled before the
        // task is deleted.
        new TransactionTemplate(transactionManager).executeWithoutResult(s -> taskRepository
                .findAllByContext(replicationGroup)
                .forEach(task -> {
                    cancelScheduled(replicationGroup, task.getTaskId());
                    taskRepository.delete(task);
                }));
    }
}
