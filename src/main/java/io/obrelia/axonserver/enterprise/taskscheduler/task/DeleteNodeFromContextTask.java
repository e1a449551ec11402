/*
 * Removes a node from a context's replication group through the Raft config service. It then
 * publishes DeleteContextFromNodeTask in the admin group with the same NodeContext, so that node's
 * own copy of the group gets deleted. It runs as the step after PrepareDeleteNodeFromContextTask.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.enterprise.taskscheduler.TaskPublisher;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

@Component
public class DeleteNodeFromContextTask implements ScheduledTask {

    private final TaskPublisher taskPublisher;

    private final RaftConfigServiceFactory raftConfigServiceFactory;
    public DeleteNodeFromContextTask(RaftConfigServiceFactory raftConfigServiceFactory,
                                     TaskPublisher taskPublisher) {
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.taskPublisher = taskPublisher;
    }

    @Override
    public CompletableFuture<Void> executeAsync(String context, Object payload) {
        NodeContext nodeContext = (NodeContext) payload;
        // Runs synchronously and its result is ignored; if it throws, the follow-up task is never
        // published.
        raftConfigServiceFactory.getRaftConfigService()
                                .deleteNodeFromReplicationGroup(nodeContext.getContext(), nodeContext.getNode());

        // The returned future completes with null as soon as publishing completes, not when the
        // follow-up task has run.
        return taskPublisher.publishScheduledTask(RaftAdminGroup.getName(), DeleteContextFromNodeTask.class.getName(),
                                                  nodeContext, Duration.ZERO)
                            .thenApply(o -> null);
    }
}
