/*
 * Spreads a license update across the cluster. execute takes the raw license bytes as its payload
 * and publishes, in the admin group, one UpdateLicenseTask to run at once for each node that
 * clusterController.nodes() yields, each carrying that node's name and the same byte array.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.taskscheduler.TaskPublisher;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;

import java.time.Duration;

import org.springframework.stereotype.Component;

/**
 * Task to handle updating the license.
 * This task will create a {@link UpdateLicenseTask} for each node in the cluster.
 */
@Component
public class PrepareUpdateLicenseTask implements ScheduledTask {
    private final ClusterController clusterController;
    private final TaskPublisher taskPublisher;

    public PrepareUpdateLicenseTask(TaskPublisher taskPublisher,
                                    ClusterController clusterController) {
        this.taskPublisher = taskPublisher;
        this.clusterController = clusterController;
    }

    @Override
    public void execute(String context, Object payload) {

        // The publish futures are neither waited on nor checked, so execute returns once every
        // task has been handed to the publisher, and a failed publish does not fail this task.
        byte[] licenseContent = (byte[]) payload;
        clusterController.nodes()
                         .map(node -> new UpdateLicenseTaskPayload(node.getName(), licenseContent))
                         .forEach(p -> taskPublisher.publishScheduledTask(RaftAdminGroup.getName(),
                                                                          UpdateLicenseTask.class.getName(),
                                                                          p,
                                                                          Duration.ZERO));
    }
}
