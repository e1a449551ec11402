/*
 * Feeds raft log entries of the ScheduleTask type into the cluster task manager, one call per
 * entry, together with the group the entry belongs to.
 */
package io.obrelia.axonserver.taskscheduler;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.tasks.ScheduleTask;

import org.springframework.stereotype.Component;

/**
 * Implementation of the {@link LogEntryConsumer} to consume entries of type {@link ScheduleTask}, as published by
 * the {@link TaskPublisher}. Stores the task through the {@link ClusterTaskManager} on the local node.
 */
@Component
public class ScheduleTaskConsumer implements LogEntryConsumer {

    private final ClusterTaskManager clusterTaskManager;

    public ScheduleTaskConsumer(ClusterTaskManager clusterTaskManager) {
        this.clusterTaskManager = clusterTaskManager;
    }

    @Override
    public String entryType() {
        // Uses the full name of the generated message class as the entry type.
        return ScheduleTask.class.getName();
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        // The entry data is parsed as a ScheduleTask message; a parse failure is thrown as
        // InvalidProtocolBufferException.
        clusterTaskManager.schedule(groupId, ScheduleTask.parseFrom(entry.getSerializedObject().getData()));
    }
}
