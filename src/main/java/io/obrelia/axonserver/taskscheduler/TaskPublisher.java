package io.obrelia.axonserver.taskscheduler;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.component.tags.ClientTagsCache;
import io.obrelia.axonserver.configuration.runtime.TaskPayload;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.TaskStatus;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;
import io.obrelia.axonserver.grpc.tasks.ScheduleTask;
import io.obrelia.axonserver.grpc.tasks.UpdateTask;
import io.obrelia.axonserver.websocket.WebsocketProcessorEventsSource;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Facility for publishing scheduled tasks within Axon Server's internal
 * task scheduler component.
 *
 */
@Component
public class TaskPublisher {

    private final TaskPayloadSerializer serializer;
    private final Logger logger = LoggerFactory.getLogger(TaskPublisher.class);
    private final RaftGroupServiceFactory raftGroupServiceFactory;

    public TaskPublisher(RaftGroupServiceFactory raftGroupServiceFactory,
                         TaskPayloadSerializer serializer) {
        this.raftGroupServiceFactory = raftGroupServiceFactory;
        this.serializer = serializer;
    }

    /**
     * Schedule an event for future execution.
     *
     * @param group               The name of the replication group where the task should be published
     * @param taskExecutor        The name of the component that is responsible for executing the task
     * @param payload             Data for the task to execute
     * @param delayInMilliseconds Time until the task should be executed
     * @return A completable future with the identifier of the scheduled task
     */

    public CompletableFuture<String> publishScheduledTask(String group,
                                                          String taskExecutor,
                                                          Object payload,
                                                          Duration delayInMilliseconds) {
        return publishScheduledTask(group,
                                    taskExecutor,
                                    payload,
                                    System.currentTimeMillis() + delayInMilliseconds.toMillis());
    }


    /**
     * Schedule an event for future execution.
     *
     * @param group        The name of the replication group where the task should be published
     * @param taskExecutor The name of the component that is responsible for executing the task
     * @param payload      Data for the task to execute
     * @param instant      Timestamp until the task should be executed
     * @return A completable future with the identifier of the scheduled task
     */
    public CompletableFuture<String> publishScheduledTask(
            String group,
            String taskExecutor,
            Object payload,
            long instant) {
        try {
            SerializedObject serializedPayload = toSerializedObject(payload);
            ScheduleTask scheduleTask = ScheduleTask.newBuilder()
                                                    .setInstant(instant)
                                                    .setPayload(serializedPayload)
                                                    .setTaskId(UUID.randomUUID().toString())
                                                    .setTaskExecutor(taskExecutor)
                                                    .setRetryInterval(10L)
                                                    .build();

            logger.debug(WebsocketProcessorEventsSource.decodeString(""), taskExecutor, scheduleTask.getPayload().getType());
            return raftGroupServiceFactory.getRaftGroupService(group)
                                          .appendEntry(group,
                                                       ScheduleTask.class.getName(),
                                                       scheduleTask.toByteArray())
                                          .thenApply(r -> scheduleTask.getTaskId());
        } catch (Exception e) {
            logger.info(ClientTagsCache.decodeString(""), group, taskExecutor, e);
            CompletableFuture<String> result = new CompletableFuture<>();
            result.completeExceptionally(e);
            return result;
        }
    }

    /**
     * Changes the timestamp for a rescheduled event.
     *
     * @param group        The name of the replication group where the task should be published
     * @param taskExecutor The name of the component that is responsible for executing the task
     * @param taskId       Identifier of the task to update
     * @param payload      New data for the task, or {@code null} to publish without payload
     * @param instant      New timestamp for the next execution of the task
     */

    public CompletableFuture<Void> rescheduleTask(String group,
                                                  String taskExecutor,
                                                  String taskId,
                                                  Object payload,
                                                  long instant) {
        try {
            ScheduleTask.Builder builder = ScheduleTask.newBuilder()
                                                       .setInstant(instant)
                                                       .setTaskId(taskId)
                                                       .setTaskExecutor(taskExecutor)
                                                       .setReschedule(true)
                                                       .setRetryInterval(10L);
            if (payload != null) {
                builder.setPayload(toSerializedObject(payload));
            }

            logger.debug(WebsocketProcessorEventsSource.decodeString(""), taskExecutor, builder.getInstant());

            return raftGroupServiceFactory.getRaftGroupService(group)
                                          .appendEntry(group,
                                                       ScheduleTask.class.getName(),
                                                       builder.build().toByteArray())
                                          .thenApply(r -> null);
        } catch (Exception e) {
            logger.info(ClientTagsCache.decodeString(""), group, taskExecutor, e);
            return CompletableFuture.failedFuture(e);
        }
    }

    /**
     * Disables further execution of a scheduled task.
     *
     * @param group  The name of the replication group where the task should be published
     * @param taskId Identifier of the task to disable
     */
    public CompletableFuture<AppendEntryResponse> cancelScheduledTask(String group, String taskId) {
        try {
            io.obrelia.axonserver.grpc.tasks.UpdateTask task = io.obrelia.axonserver.grpc.tasks.UpdateTask.newBuilder()
                                                                                                        .setTaskId(
                                                                                                                taskId)
                                                                                                        .setInstant(0)
                                                                                                        .setRetryInterval(
                                                                                                                0)
                                                                                                        .setStatus(
                                                                                                                TaskStatus.CANCELLED)
                                                                                                        .build();
            return raftGroupServiceFactory.getRaftGroupService(group)
                                          .appendEntry(group,
                                                       io.obrelia.axonserver.grpc.tasks.UpdateTask.class.getName(),
                                                       task.toByteArray());
        } catch (Exception e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    @NotNull
    private SerializedObject toSerializedObject(Object payload) {
        if (payload instanceof SerializedObject) {
            return (SerializedObject) payload;
        }

        TaskPayload serialized = serializer.serialize(payload);
        return SerializedObject.newBuilder()
                               .setData(ByteString.copyFrom(serialized.getData()))
                               .setType(serialized.getType())
                               .build();
    }

    public static String decode(String value) {
        return value;
    }

    public static String g(String value) {
        return value;
    }
}
