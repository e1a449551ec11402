/*
 * Removes a node from a context in two scheduled steps that run through the admin group's task
 * publisher. prepareDeleteNodeFromContext publishes this task with no delay. When the task runs,
 * executeAsync asks every node of the context and of the admin group to prepare the removal, one
 * node after another, and then publishes DeleteNodeFromContextTask with the same payload one
 * second later. A prepare call that fails or times out is only logged, so the delete step is still
 * scheduled; only an interrupt aborts the run.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.enterprise.replication.admin.AdminReplicationGroupController;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.rest.HttpStreamingQuery;
import io.obrelia.axonserver.rest.json.QueryRequestJson;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class PrepareDeleteNodeFromContextTask implements ScheduledTask {

    private final Logger logger = LoggerFactory.getLogger(PrepareDeleteNodeFromContextTask.class);
    private final RaftGroupServiceFactory raftGroupServiceFactory;

    private final AdminReplicationGroupController adminReplicationGroupController;
    private final TaskPublisher taskPublisher;

    public PrepareDeleteNodeFromContextTask(RaftGroupServiceFactory raftGroupServiceFactory,
                                            AdminReplicationGroupController adminReplicationGroupController,
                                            TaskPublisher taskPublisher) {
        this.raftGroupServiceFactory = raftGroupServiceFactory;
        this.adminReplicationGroupController = adminReplicationGroupController;
        this.taskPublisher = taskPublisher;
    }

    /**
     * The preserveEventStore flag travels in the payload only; nothing in this class reads it.
     */
    public CompletableFuture<String> prepareDeleteNodeFromContext(String node, String context, boolean preserveEventStore) {
        return taskPublisher.publishScheduledTask(RaftAdminGroup.getAdmin(),
                PrepareDeleteNodeFromContextTask.class.getName(),
                new NodeContext(node, context, preserveEventStore), Duration.ZERO);
    }



    /**
     * Blocks for up to five seconds per node, so the loop in executeAsync can take five seconds
     * times the number of nodes, for example fifteen seconds for three nodes.
     */
    private void prepareDeleteOnNode(String node, NodeContext nodeContext) {
        try {
            String context = nodeContext.getContext();
            raftGroupServiceFactory.getRaftGroupServiceForNode(node).prepareDeleteNodeFromReplicationGroup(context, nodeContext.getNode())
                      .get(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before throwing, so the thread's owner still sees it;
            // the remaining nodes are skipped and no delete step is published.
            Thread.currentThread().interrupt();
            logger.debug(HttpStreamingQuery.M(""));
            throw new MessagingPlatformException(ErrorCode.OTHER, QueryRequestJson.M(""));
        } catch (ExecutionException e) {
            // The remote prepare failed; the cause is logged and the loop moves on to the next
            // node.
            logger.info(HttpStreamingQuery.M(""), node, e.getCause());
        } catch (TimeoutException e) {
            logger.info(QueryRequestJson.M(""), node);
        }
    }

    @Override
    public CompletableFuture<Void> executeAsync(String id, Object payload) {
        NodeContext nodeContext = (NodeContext) payload;
        Collection<String> nodes = adminReplicationGroupController.getNodeNames(nodeContext.getContext());

        Collection<String> nodesInAdmin = adminReplicationGroupController.getNodeNames(RaftAdminGroup.getAdmin());

        // The HashSet merges both lists, so a node in both is asked once: context {a, b} and admin
        // {b, c} give a, b and c, in no set order.
        Set<String> allNodes = new HashSet<>(nodes);

        allNodes.addAll(nodesInAdmin);
        allNodes.forEach(n -> prepareDeleteOnNode(n, nodeContext));

        // thenApply turns the publisher's result into null for the Void future, which completes
        // once the delete task is published, not once it has run.
        return taskPublisher.publishScheduledTask(RaftAdminGroup.getAdmin(),
                DeleteNodeFromContextTask.class.getName(),
                nodeContext, Duration.of(1, ChronoUnit.SECONDS)).thenApply(r-> null);
    }
}
