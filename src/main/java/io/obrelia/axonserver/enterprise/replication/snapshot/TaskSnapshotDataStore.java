/*
 * Streams and applies the scheduled tasks of one replication group. Each task is sent as two
 * objects: a ScheduleTask carrying its executor, payload, instant and retry interval, then an
 * UpdateTask carrying its status, retry interval and error message. On the receiving side,
 * applySnapshotData tells the two apart by their type string. It routes a ScheduleTask to schedule
 * under this group and an UpdateTask to updateTask. clear deletes all of the group's tasks.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.tasks.ScheduleTask;
import io.obrelia.axonserver.grpc.tasks.UpdateTask;
import io.obrelia.axonserver.taskscheduler.ClusterTaskManager;
import reactor.core.publisher.Flux;

/**
 * Snapshot data store for the tasks of a replication group: each task goes as the {@link ScheduleTask} that stores it
 * and the {@link UpdateTask} that gives it its status, as the group's log would.
 */
public class TaskSnapshotDataStore implements SnapshotDataStore {

    /**
     * Type strings are the message class names, so both ends agree without sharing a constant.
     */
    private static final String SCHEDULE_TYPE = ScheduleTask.class.getName();
    private static final String UPDATE_TYPE = UpdateTask.class.getName();
    private final String replicationGroup;
    private final ClusterTaskManager taskManager;

    public TaskSnapshotDataStore(String replicationGroup, ClusterTaskManager taskManager) {
        this.replicationGroup = replicationGroup;
        this.taskManager = taskManager;
    }

    @Override
    public int order() {
        return 40;
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        return SCHEDULE_TYPE.equals(type) || UPDATE_TYPE.equals(type);
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) {
        try {
            // Every type other than SCHEDULE_TYPE is parsed as an UpdateTask.
            if (SCHEDULE_TYPE.equals(serializedObject.getType())) {
                taskManager.schedule(replicationGroup, ScheduleTask.parseFrom(serializedObject.getData()));
            } else {
                // Unlike schedule, the update call is not given the replication group, only the
                // task id inside the message.
                taskManager.updateTask(UpdateTask.parseFrom(serializedObject.getData()));
            }
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException("Cannot read the task of a snapshot", e);
        }
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext) {
        // Flux.just emits the ScheduleTask before the UpdateTask, and concatMap keeps each task's
        // pair together. So the receiver has a task before its status is applied.
        return Flux.fromIterable(taskManager.tasks(replicationGroup))
                   .concatMap(task -> Flux.just(
                           SerializedObject.newBuilder().setType(SCHEDULE_TYPE).setData(
                                   ScheduleTask.newBuilder().setTaskId(task.getTaskId())
                                               .setTaskExecutor(task.getTaskExecutor())
                                               .setPayload(task.getPayload().asSerializedObject())
                                               .setInstant(task.getTimestamp())
                                               .setRetryInterval(task.getRetryInterval() == null ? 0
                                                                         : task.getRetryInterval())
                                               .build().toByteString()).build(),
                           SerializedObject.newBuilder().setType(UPDATE_TYPE).setData(
                                   UpdateTask.newBuilder().setTaskId(task.getTaskId())
                                             .setInstant(task.getTimestamp())
                                             .setStatus(task.getStatus())
                                             .setRetryInterval(task.getRetryInterval() == null ? 0
                                                                       : task.getRetryInterval())
                                             .setErrorMessage(task.getMessage() == null ? "" : task.getMessage())
                                             .build().toByteString()).build()));
    }

    @Override
    public void clear() {
        // Removes every task of the group, not just those a snapshot will replace.
        taskManager.deleteTasks(replicationGroup);
    }
}
