package io.obrelia.axonserver.taskscheduler;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.tasks.UpdateTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Implementation of the {@link LogEntryConsumer} to consume events of type {@link UpdateTask}. Sends the
 * action to the {@link ClusterTaskManager} on the local node.
 */
@Component
public class UpdateTaskConsumer implements LogEntryConsumer {

    private final Logger logger = LoggerFactory.getLogger(UpdateTaskConsumer.class);
    private final ClusterTaskManager clusterTaskManager;

    @Override
    public String entryType() {
        return UpdateTask.class.getName();
    }

    /**
     * Constructor for the {@link UpdateTaskConsumer} class.
     *
     * @param clusterTaskManager the cluster task manager to update tasks
     */
    public UpdateTaskConsumer(ClusterTaskManager clusterTaskManager) {
        this.clusterTaskManager = clusterTaskManager;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        try {
            UpdateTask updateTask = UpdateTask.parseFrom(entry.getSerializedObject().getData());
            logger.debug(ClusterEvents.decodeString(""),
                         updateTask.getTaskId(),
                         updateTask.getStatus(),
                         updateTask.getRetryInterval());
            clusterTaskManager.updateTask(updateTask);
        } catch (RuntimeException re) {
            re.printStackTrace();
            throw re;
        }
    }
}
