/*
 * Schedules and cancels tasks for this node alone under one fixed group. createTask stores a new
 * SCHEDULED task with a random id, and cancel drops the task's pending run and marks it CANCELLED.
 * updateStatus writes status changes straight to the repository in a transaction, then passes the
 * saved task to scheduleIfExpired.
 */
package io.obrelia.axonserver.taskscheduler;

import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.configuration.runtime.TaskPayload;
import io.obrelia.axonserver.configuration.runtime.Tasks;
import io.obrelia.axonserver.grpc.TaskStatus;
import io.obrelia.axonserver.metric.MeterFactory;

import java.time.Clock;
import java.time.Duration;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledExecutorService;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Task manager for tasks that run on this node only. Tasks are stored directly in the task store, without
 * replication, and this node always executes them.
 */
@Component
public class StandaloneTaskManager extends BaseTaskManager {

    /**
     * Used as the replication group of every task this manager creates.
     */
    public static final String STANDALONE_GROUP = "standalone";
    private final RuntimeConfigurationFactory factory;
    private final TaskPayloadSerializer serializer;

    public StandaloneTaskManager(ScheduledTaskExecutor taskExecutor,
                                 Tasks taskRepository,
                                 RuntimeConfigurationFactory factory,
                                 TaskPayloadSerializer serializer,
                                 PlatformTransactionManager platformTransactionManager,
                                 @Qualifier("taskScheduler") ScheduledExecutorService scheduler,
                                 MeterFactory meterFactory) {
        // The group supplier always gives only the standalone group, and the predicate accepts
        // only that name.
        super(taskExecutor, taskRepository, () -> Set.of(STANDALONE_GROUP), STANDALONE_GROUP::equals,
              platformTransactionManager, scheduler, meterFactory, Clock.systemUTC());
        this.factory = factory;
        this.serializer = serializer;
    }

    public String createTask(String taskExecutor, Object payload, Duration delay) {
        // The due time is absolute milliseconds on the clock: at clock 1,000 with a 5 second
        // delay, the task is due at 6,000.
        return createTask(taskExecutor, serializer.serialize(payload), clock.millis() + delay.toMillis());
    }

    public String createTask(String taskExecutor, TaskPayload payload, long instant) {
        // A random UUID per call, so each call stores a new task rather than replacing one.
        String taskId = UUID.randomUUID().toString();
        Task task = factory.task(taskId, taskExecutor, STANDALONE_GROUP, payload);
        task.setTimestamp(instant);
        task.setStatus(TaskStatus.SCHEDULED);
        // storeTask receives the task only after its time and status are set.
        storeTask(task);
        return taskId;
    }

    public void cancel(String taskId) {
        cancelScheduled(STANDALONE_GROUP, taskId);
        // The status is changed after the pending run is cancelled, and is stored with the current
        // time, a retry interval of 0 and no error message.
        updateStatus(STANDALONE_GROUP, taskId, TaskStatus.CANCELLED, clock.millis(), 0, null);
    }

    public void cancelTask(String taskId) {
        cancel(taskId);
    }

    @Override
    protected CompletableFuture<Void> updateStatus(String replicationGroup, String taskId, TaskStatus newStatus,
                                                   long newTimestamp, long newRetryInterval, String lastError) {
        try {
            // An unknown id changes nothing, and scheduleIfExpired is called only after the
            // transaction commits.
            new TransactionTemplate(transactionManager).execute(s -> taskRepository.findById(taskId).map(task -> {
                task.setStatus(newStatus);
                task.setTimestamp(newTimestamp);
                task.setRetryInterval(newRetryInterval);
                task.setMessage(lastError);
                return taskRepository.save(task);
            })).ifPresent(this::scheduleIfExpired);
            return CompletableFuture.completedFuture(null);
        } catch (Exception e) {
            return CompletableFuture.failedFuture(e);
        }
    }
}
