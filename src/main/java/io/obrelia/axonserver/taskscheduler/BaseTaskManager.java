/*
 * Runs stored tasks at their due time on the node that leads each task's replication group. A
 * fixed-delay poll moves a shared window end, scheduledUpTo, five minutes past now each round and
 * loads the scheduled tasks of every led group between the previous and new end into a local
 * scheduler. Newly stored tasks that already fall inside the window are scheduled at once instead.
 * Pending futures are tracked per group and task id, and each run ends in completion or failure
 * handling, which writes the new status through the subclass's updateStatus and records metrics.
 */
package io.obrelia.axonserver.taskscheduler;

import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.configuration.runtime.Tasks;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.TaskStatus;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import io.obrelia.axonserver.rest.NodeAndRole;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.Tags;

import java.time.Clock;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.SmartLifecycle;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Base implementation of the task manager. Retrieves tasks to execute and ensures they are executed,
 * handling any retries on transient errors and writing the status to the backing task store.
 *
 * Subclasses implement the status update in the task store.
 */
public abstract class BaseTaskManager implements SmartLifecycle {

    private static final String TRANSIENT_TAG = "transient";
    /**
     * Pending local runs keyed by replication group, then task id; scheduleTask adds entries, and
     * an entry is removed when its run starts or is cancelled.
     */
    protected final Map<String, Map<String, ScheduledFuture<?>>> scheduledTasks = new ConcurrentHashMap<>();
    protected static final Logger log = LoggerFactory.getLogger(BaseTaskManager.class);
    protected final PlatformTransactionManager transactionManager;
    /**
     * One-minute cap on both the stored retry interval and the delay before a retry.
     */
    protected static final long MAX_RETRY_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(1);
    protected final Clock clock;
    protected final ScheduledTaskExecutor taskExecutor;
    protected final Supplier<Set<String>> leaderGroupsProvider;
    protected final Predicate<String> raftLeaderTest;
    private boolean running;
    private final MeterFactory meterFactory;
    /**
     * One task-count gauge per replication group, registered the first time a task for that group
     * is stored.
     */
    private final Map<String, Gauge> gauges = new ConcurrentHashMap<>();
    // end of the time window for which tasks have been scheduled locally
    protected final AtomicLong scheduledUpTo = new AtomicLong();
    protected final ScheduledExecutorService scheduler;
    private static final String TRUE_TAG = "true";
    protected final Tasks taskRepository;
    private static final String FALSE_TAG = "false";
    private static final String REPLICATION_GROUP_TAG = "replicationGroup";
    /**
     * Serves as both the delay between poll rounds and how far past now each round moves the
     * window end: 300,000 ms.
     */
    private final long pollIntervalMillis = Duration.ofMinutes(5).toMillis();

    public BaseTaskManager(
            ScheduledTaskExecutor taskExecutor,
            Tasks taskRepository,
            Supplier<Set<String>> leaderForGroupProvider,
            Predicate<String> raftLeaderTest,
            PlatformTransactionManager platformTransactionManager,
            @Qualifier("taskScheduler") ScheduledExecutorService scheduler,
            MeterFactory meterFactory,
            Clock clock) {
        this.taskExecutor = taskExecutor;
        this.taskRepository = taskRepository;
        this.leaderGroupsProvider = leaderForGroupProvider;
        this.raftLeaderTest = raftLeaderTest;
        this.transactionManager = platformTransactionManager;
        this.scheduler = scheduler;
        this.meterFactory = meterFactory;
        this.clock = clock;
    }

    /**
     * Turns any throwable into the message text stored with a failed or retried task.
     */
    protected String toErrorMessage(Throwable e) {
        return MessagingPlatformException.create(e).getMessage();
    }

    /**
     * Marks the task COMPLETED with the current time and a zero retry interval. The duration runs
     * from start, taken in executeTask before the executor was called, so it includes asynchronous
     * work. A failed status write is only logged.
     */
    protected void recordCompletion(Task task, long start) {
        updateStatus(task.getReplicationGroup(), task.getTaskId(), TaskStatus.COMPLETED,
                        clock.millis(), 0, null)
                .exceptionally(e -> {
                    log.warn(RaftGroupServiceFactory.decode(""),
                            task.getReplicationGroup(),
                            task.getTaskId(),
                            task.getTaskExecutor(),
                            e);
                    return null;
                });
        meterFactory.timer(BaseMetricName.TASK_DURATION,
                Tags.of(REPLICATION_GROUP_TAG,
                        task.getReplicationGroup(),
                        "request",
                        task.getTaskExecutor()))
                .record(clock.millis() - start, TimeUnit.MILLISECONDS);

    }

    /**
     * Schedules at once only when this node leads the task's group, the task is still SCHEDULED
     * and its timestamp lies before scheduledUpTo. Such a task falls in a window already polled,
     * and the next poll starts at that end, so it would not be picked up otherwise; later tasks
     * are left to the poll.
     */
    protected void scheduleIfExpired(Task task) {
        if (raftLeaderTest.test(task.getReplicationGroup())) {
            if (task.getTimestamp() < scheduledUpTo
                    .get() && TaskStatus.SCHEDULED
                    .equals(task.getStatus())) {
                log.debug(RaftGroupServiceFactory.decode(""),
                        task.getReplicationGroup(),
                        task.getTimestamp(),
                        scheduledUpTo);
                scheduleTask(task);
            }
        }
    }

    /**
     * The first poll runs without delay, and since scheduledUpTo starts at zero its query range
     * begins at zero and reaches five minutes past now.
     */
    public void start() {
        this.running = true;
        startPolling();
    }

    /**
     * Stores the specified task in the backing store. Once stored the task is scheduled locally if it is due within
     * the current polling window.
     *
     * @param task the details of the task
     */
    protected void storeTask(Task task) {
        // computeIfAbsent keeps this to one gauge registration per group; the gauge calls
        // countTasks whenever it is read.
        gauges.computeIfAbsent(task.getReplicationGroup(), ctx ->
                meterFactory.gauge(BaseMetricName.TASK_COUNT,
                        Tags.of(REPLICATION_GROUP_TAG, ctx),
                        () -> countTasks(ctx)));

        // The save commits in its own transaction before any local scheduling, so a task only runs
        // once it is stored.
        new TransactionTemplate(transactionManager).execute(s -> taskRepository.save(task));
        log.debug(NodeAndRole.decode(""), task.getReplicationGroup(), task.getTaskId());
        scheduleIfExpired(task);
    }

    /**
     * Uses the task's current interval, capped at one minute: an interval of 20,000 ms at time T
     * gives T + 20,000.
     */
    protected long computeNextRetry(Task task) {
        return clock.millis() + Math.min(task.getRetryInterval(), MAX_RETRY_INTERVAL_MILLIS);
    }

    /**
     * Clearing the flag makes any further poll round return at once; the shared scheduler is then
     * shut down.
     */
    public void stop() {
        this.running = false;
        log.info(NodeAndRole.decode(""));
        this.scheduler.shutdown();
    }

    private Number countTasks(String context) {
        return taskRepository.countByContext(context);
    }

    /**
     * Follows the cause chain until it ends in null, so a CompletionException wrapping a
     * TransientException, as delivered to exceptionally in executeTask, counts as transient.
     */
    protected boolean isTransientError(Throwable error) {
        if (error == null) {
            return false;
        }
        if (error instanceof TransientException) {
            return true;
        }
        return isTransientError(error.getCause());
    }

    /**
     * Subclasses write the new status, due timestamp, retry interval and last error to the task
     * store; callers here only log a failed write.
     */
    protected abstract CompletableFuture<Void> updateStatus(String replicationGroup,
                                                     String taskId,
                                                     TaskStatus newStatus,
                                                     long newTimestamp,
                                                     long newRetryInterval,
                                                     String lastError);

    /**
     * An unknown group or task id does nothing, and cancel(false) does not interrupt a run that
     * has already started.
     */
    protected void cancelScheduled(String context,
                                String taskId) {
        ScheduledFuture<?> result = scheduledTasks.getOrDefault(context, Collections.emptyMap()).remove(taskId);
        if (result != null) {
            result.cancel(false);
        }
    }

    /**
     * Updates the task status in the task store. If the error is of a transient nature and retry, the task is
     * rescheduled.
     *
     * @param task  the task that failed
     * @param error the exception that caused the failure
     */
    protected void handleFailure(Task task, Throwable error) {
        CompletableFuture<Void> updateResult;
        if (isTransientError(error)) {
            // Doubling with a cap: 20,000 ms becomes 40,000, then 60,000 rather than 80,000, and
            // stays at 60,000 after that.
            long retryInterval = Math.min(task.getRetryInterval() * 2, MAX_RETRY_INTERVAL_MILLIS);
            // Logged at info until the interval reaches one minute, then as a warning.
            if (task.getRetryInterval() < MAX_RETRY_INTERVAL_MILLIS) {
                log.info(NodeAndRole.decode(""),
                        task.getReplicationGroup(),
                        task.getPayload().getType(),
                        retryInterval);
            } else {
                log.warn(RaftGroupServiceFactory.decode(""),
                        task.getReplicationGroup(),
                        task.getTaskId(),
                        task.getTaskExecutor(),
                        error.getMessage(),
                        retryInterval);
            }
            // The task returns to SCHEDULED with its next due time taken from the old interval,
            // while the doubled interval is stored for the retry after that.
            updateResult = updateStatus(task.getReplicationGroup(),
                    task.getTaskId(),
                    TaskStatus.SCHEDULED,
                    computeNextRetry(task),
                    retryInterval,
                    toErrorMessage(error));
            meterFactory.counter(BaseMetricName.TASK_FAILURES, Tags.of("replicationGroup", task.getReplicationGroup(),
                            "request", task.getTaskExecutor(),
                            TRANSIENT_TAG, TRUE_TAG,
                            "error", ErrorCode.fromException(error).getCode()))
                    .increment();
        } else {
            log.warn(NodeAndRole.decode(""),
                    task.getReplicationGroup(),
                    task.getTaskId(),
                    task.getTaskExecutor(),
                    error);
            updateResult = updateStatus(task.getReplicationGroup(),
                    task.getTaskId(),
                    TaskStatus.FAILED,
                    clock.millis(),
                    0,
                    toErrorMessage(error));
            meterFactory.counter(BaseMetricName.TASK_FAILURES, Tags.of(REPLICATION_GROUP_TAG, task.getReplicationGroup(),
                            "request", task.getTaskExecutor(),
                            TRANSIENT_TAG, FALSE_TAG,
                            "error", ErrorCode.fromException(error).getCode()))
                    .increment();
        }
        // A failed status write is only logged; nothing here retries it.
        updateResult.exceptionally(e -> {
            log.warn(NodeAndRole.decode(""),
                    task.getReplicationGroup(),
                    task.getTaskId(),
                    task.getTaskExecutor(),
                    e);
            return null;
        });

    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * computeIfAbsent on group and task id means a task with a pending future is not scheduled
     * again. A past-due timestamp gives a negative delay, which the executor treats as run now.
     */
    protected void scheduleTask(Task task) {
        scheduledTasks.computeIfAbsent(task.getReplicationGroup(),
                        k -> new ConcurrentHashMap<>())
                .computeIfAbsent(task.getTaskId(),
                        id -> scheduler.schedule(
                                () -> executeTask(task),
                                millisUntilDue(task),
                                TimeUnit.MILLISECONDS));
    }

    private void startPolling() {
        log.debug(RaftGroupServiceFactory.decode(""), pollIntervalMillis);
        // With a fixed delay, a slow round pushes the next one back instead of overlapping it.
        scheduler.scheduleWithFixedDelay(() -> {
            if( !running) return;
            try {
                // getAndSet returns the old end while storing the new one, so rounds query
                // adjacent windows: with an old end of 1,000,000 and now at 1,200,000, this round
                // covers 1,000,000 to 1,500,000.
                long prevUpTo = scheduledUpTo.getAndSet(clock.millis() + pollIntervalMillis);
                // Only groups this node currently leads are queried.
                leaderGroupsProvider.get().forEach(context -> {
                    List<Task> tasks = taskRepository.findScheduled(context, prevUpTo, scheduledUpTo.get());
                    log.debug(RaftGroupServiceFactory.decode(""),
                            context,
                            tasks.size(),
                            prevUpTo,
                            scheduledUpTo
                                    .get());
                    tasks.forEach(this::scheduleTask);
                });
            } catch(Exception ex) {
                // The exception is caught so the periodic schedule keeps going, since an exception
                // escaping a scheduleWithFixedDelay task stops all later runs.
                log.warn(NodeAndRole.decode(""), ex);
            }
        }, 0, pollIntervalMillis, TimeUnit.MILLISECONDS);
    }

    private long millisUntilDue(Task task) {
        return task.getTimestamp() - clock.millis();
    }

    private void executeTask(Task task) {
        long start = clock.millis();
        // The entry is removed before the run, so a later scheduleTask for the same id, such as a
        // retry, is not blocked by this spent future.
        scheduledTasks.getOrDefault(task.getReplicationGroup(), Collections.emptyMap()).remove(task.getTaskId());
        if (log.isDebugEnabled()) {
            log.debug(RaftGroupServiceFactory.decode(""),
                    task.getReplicationGroup(),
                    task.getTaskId(),
                    task.getTaskExecutor(),
                    clock.millis() - task.getTimestamp());
        }
        try {
            // Results are chained asynchronously, and the catch covers an executor that throws
            // before returning a future; both failure paths go to handleFailure.
            taskExecutor.executeTask(task)
                    .thenAccept(e -> recordCompletion(task, start))
                    .exceptionally(e -> {
                        handleFailure(task, e);
                        return null;
                    });
        } catch (Exception ex) {
            handleFailure(task, ex);
        }
    }
}
