/*
 * Spreads a license update across the cluster. execute reads the license bytes from the payload
 * and, for each node the cluster controller returns, publishes an UpdateLicenseTask to the admin
 * group. Each published task carries that node's name and the same bytes, with no delay.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;

import java.time.Duration;

import org.springframework.stereotype.Component;

@Component
public class PrepareUpdateLicenseTask implements ScheduledTask {

    private final TaskPublisher taskPublisher;
    private final ClusterController clusterController;

    public PrepareUpdateLicenseTask(TaskPublisher taskPublisher,
                                    ClusterController clusterController) {
        this.taskPublisher = taskPublisher;
        this.clusterController = clusterController;
    }

    @Override
    public void execute(String taskId, Object payload) {
        PrepareUpdateLicensePayload payload1 = (PrepareUpdateLicensePayload) payload;

        // The futures returned by publishScheduledTask are not kept, so execute returns without
        // waiting for any publish to finish. If the controller returns no nodes, nothing is
        // published.
        clusterController.nodes().map(n -> new UpdateLicenseTaskPayload(n.getName(), payload1.getLicensePayload()))
                         .forEach(p -> taskPublisher.publishScheduledTask(RaftAdminGroup.getAdmin(),
                                                                          UpdateLicenseTask.class.getName(), p,
                                                                          Duration.ZERO
                         ));
    }
}
