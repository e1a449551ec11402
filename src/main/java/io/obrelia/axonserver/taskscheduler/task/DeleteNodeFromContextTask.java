/*
 * Removes a node from a replication group and then queues the step that deletes the context from
 * that node. executeAsync reads the node and context from a NodeContext payload and asks the Raft
 * config service to delete that node from that group. It then publishes a
 * DeleteContextFromNodeTask to the admin group with the same NodeContext and no delay. The
 * returned future completes when publishing completes, and its result is mapped to null.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

@Component
public class DeleteNodeFromContextTask implements ScheduledTask {

    private final RaftConfigServiceFactory raftConfigServiceFactory;
    private final TaskPublisher taskPublisher;

    public DeleteNodeFromContextTask(RaftConfigServiceFactory raftConfigServiceFactory, TaskPublisher taskPublisher) {
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.taskPublisher = taskPublisher;
    }

    @Override
    public CompletableFuture<Void> executeAsync(String taskId, Object payload) {
        // The payload must be a NodeContext; any other type throws ClassCastException here, before
        // any cluster change is made.
        NodeContext nodeContext = (NodeContext) payload;
        // The value this call returns is not used, so the follow-up task is published as soon as
        // the call returns.
        raftConfigServiceFactory.getRaftConfigService().deleteNodeFromReplicationGroup(nodeContext.getContext(),
                                                                                       nodeContext.getNode(),
                                                                                       true);
        // The same NodeContext object is forwarded, so the follow-up task sees exactly the node,
        // context and flag used for the deletion.
        return taskPublisher.publishScheduledTask(RaftAdminGroup.getAdmin(),
                                                  DeleteContextFromNodeTask.class.getName(),
                                                  nodeContext,
                                                  Duration.ZERO).thenApply(r -> null);
    }
}
