/*
 * Reacts to each admin configuration change that removed a member from a replication group by
 * scheduling, on the admin group and with no delay, a DeleteContextFromNodeTask. The task carries
 * the node name, the group name and the member's preserve-eventstore flag. Changes with no removed
 * member are ignored.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationChange;
import io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.obrelia.axonserver.taskscheduler.task.DeleteContextFromNodeTask;
import io.obrelia.axonserver.taskscheduler.task.NodeContext;

import java.time.Duration;
import java.util.function.Consumer;

import org.springframework.stereotype.Component;

@Component
public class ConfigurationChangePostProcessor implements Consumer<AdminConfigurationChange> {

    private final TaskPublisher taskPublisher;

    public ConfigurationChangePostProcessor(TaskPublisher taskPublisher) {
        this.taskPublisher = taskPublisher;
    }

    @Override
    public void accept(AdminConfigurationChange change) {
        // The group name is taken from the change itself, not from the removed-member message.
        change.removedNode().ifPresent((RemoveReplicationGroupMember node) ->
                taskPublisher.publishScheduledTask(RaftAdminGroup.getAdmin(),
                                                   DeleteContextFromNodeTask.class.getName(),
                                                   new NodeContext(node.getNodeName(),
                                                                   change.replicationGroup(),
                                                                   node.getPreserveEventstore()),
                                                   Duration.ZERO));
    }
}
