/*
 * First step of removing a node from a context, run as a task published in the admin group.
 * prepareDeleteNodeFromContext publishes it. executeAsync asks every member of the context or of
 * the admin group to prepare the removal, waiting up to five seconds for each, then publishes
 * DeleteNodeFromContextTask with the same NodeContext and a one-second delay. Failures and
 * timeouts from single nodes are logged and skipped, so the delete step is published even when
 * some nodes did not answer; only an interrupt stops it.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.enterprise.replication.admin.AdminReplicationGroupController;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.enterprise.taskscheduler.TaskPublisher;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;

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

    private static final Logger logger = LoggerFactory.getLogger(PrepareDeleteNodeFromContextTask.class);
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
     * Blocks the calling thread for up to five seconds per node. Nodes are asked one after
     * another, so three unresponsive nodes hold the task for up to 15 seconds.
     */
    private void prepareDeleteNodeOnNode(String nodeName, NodeContext payload) {
        try {
            raftGroupServiceFactory
                    .getRaftGroupServiceForNode(nodeName)
                    .prepareDeleteNodeFromReplicationGroup(payload.getContext(), payload.getNode())
                    .get(5, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag before throwing a MessagingPlatformException with code
            // OTHER; the exception leaves the forEach in executeAsync, so no further nodes are
            // asked and the delete step is not published.
            Thread.currentThread().interrupt();
            logger.debug(AddNodeToContext.decodeString(""));
            throw new MessagingPlatformException(ErrorCode.OTHER, RaftGroupServiceFactory.decodeString(""));
        } catch (ExecutionException ex) {
            // The failure cause is logged and otherwise ignored, and the loop goes on to the next
            // node.
            logger.info(AddNodeToContext.decodeString(""), nodeName, ex.getCause());
        } catch (TimeoutException timeoutException) {
            logger.info(RaftGroupServiceFactory.decodeString(""), nodeName);
        }
    }

    @Override
    public CompletableFuture<Void> executeAsync(String context, Object payload) {
        NodeContext nodeContext = (NodeContext) payload;
        Collection<String> nodes = adminReplicationGroupController.getNodeNames(nodeContext.getContext());
        Collection<String> adminNodes = adminReplicationGroupController.getNodeNames(RaftAdminGroup.getName());
        // The set removes nodes that belong to both groups, so each node is asked once: context
        // members {a, b} and admin members {b, c} give {a, b, c}. HashSet has no defined order, so
        // nodes are asked in no fixed order.
        Set<String> allNodes = new HashSet<>(nodes);
        allNodes.addAll(adminNodes);
        allNodes.forEach(node -> prepareDeleteNodeOnNode(node, nodeContext));

        // The delete step is scheduled with a one-second delay; the returned future completes with
        // null once publishing completes.
        return taskPublisher.publishScheduledTask(RaftAdminGroup.getName(),
                                                  DeleteNodeFromContextTask.class.getName(),
                                                  nodeContext,
                                                  Duration.of(1, ChronoUnit.SECONDS))
                            .thenApply(o -> null);
    }

    /**
     * Entry point for the removal: publishes this task in the admin group to run at once and
     * returns the String future that publishScheduledTask gives back.
     */
    public CompletableFuture<String> prepareDeleteNodeFromContext(String context, String node, boolean preserveEventStore) {
        return taskPublisher.publishScheduledTask(RaftAdminGroup.getName(), PrepareDeleteNodeFromContextTask.class.getName(),
                                           new NodeContext(node, context, preserveEventStore), Duration.ZERO);
    }
}
