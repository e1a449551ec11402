/*
 * Turns the cluster template into scheduled work for the local node. schedule() queues this task
 * under its own class name. When it runs, execute() looks up the local node and walks the
 * template's replication groups, keeping those that list this node and contain a PRIMARY role. For
 * each kept group it queues one add-node task, then one add-context task per non-admin context,
 * all with zero delay. Temporary gRPC failures are raised as TransientException.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.config.ClusterTemplate;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.replication.TransactionWithTokenUtils;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.internal.ContextRole;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.StandaloneTaskManager;
import io.obrelia.axonserver.taskscheduler.TransientException;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.time.Duration;
import java.util.Map;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CreateReplicationGroupsAndContextsTask implements ScheduledTask {

    private final StandaloneTaskManager taskManager;
    private final ClusterController clusterController;
    private final Logger logger = LoggerFactory.getLogger(CreateReplicationGroupsAndContextsTask.class);
    /**
     * Set by setter injection rather than the constructor; execute must not run before it is set,
     * or scheduleGroupsForNode fails with a NullPointerException.
     */
    private ClusterTemplate clusterTemplate;

    public CreateReplicationGroupsAndContextsTask(StandaloneTaskManager taskManager,
                                                  ClusterController clusterController) {
        this.taskManager = taskManager;
        this.clusterController = clusterController;
    }


    /**
     * Both filters must pass. isOnNode needs an entry for this node, while hasPrimaryRole only
     * needs a PRIMARY entry anywhere in the group, not necessarily this node's.
     */
    private void scheduleGroupsForNode(NodeInfo node) {
        clusterTemplate
                .getReplicationGroups()
                .stream()
                .filter(isOnNode(node))
                .filter(hasPrimaryRole())
                .forEach(replicationGroup -> {
                    // The node task is queued before the group's context tasks, each with
                    // Duration.ZERO.
                    scheduleAddNodeTask(node, replicationGroup);
                    replicationGroup.getContexts().forEach(context -> scheduleAddContextTask(replicationGroup,
                                                                                             context.getName(),
                                                                                             context.getMetaData(),
                                                                                             context.isDcbContext()));
                })
        ;
    }

    @NotNull
    private Predicate<ClusterTemplate.ReplicationsGroup> hasPrimaryRole() {
        // Compares role strings against the enum's name, so the template must spell the role
        // exactly "PRIMARY".
        return group -> group.getRoles()
                             .stream()
                             .anyMatch(r -> r.getRole()
                                             .equals(Role.PRIMARY.name()));
    }

    @NotNull
    private Predicate<ClusterTemplate.ReplicationsGroup> isOnNode(NodeInfo node) {
        // Matching is by node name only; the other NodeInfo fields are ignored.
        return group -> group.getRoles().stream()
                             .anyMatch(r -> r.getNode().equals(node.getNodeName()));
    }


    private void scheduleAddContextTask(ClusterTemplate.ReplicationsGroup replicationGroup,
                                        String contextName,
                                        Map<String, String> metaData,
                                        boolean dcbContext) {
        // Admin contexts are skipped, so a group whose only context is admin still gets its
        // add-node task but no context task.
        if (!RaftAdminGroup.isAdmin(contextName)) {
            //scheduling the add context task in the taskManager
            taskManager.createTask(AddContextToReplicationGroupTask.class.getName(),
                                     new AddContextToReplicationGroup(replicationGroup.getName(),
                                                                      contextName,
                                                                      metaData,
                                                                      dcbContext),
                                     Duration.ZERO);
        }
    }

    /**
     * Schedules the payload AddNodeToReplicationGroup containing the replication group and role of the node
     * in the taskManager
     *
     * @param replicationGroup the replication group to schedule the add task for
     */
    private void scheduleAddNodeTask(NodeInfo node, ClusterTemplate.ReplicationsGroup replicationGroup) {
        // Takes the role of the first entry for this node's name. For a group with roles [{node a,
        // PRIMARY}, {node b, R}], node b gets R. PRIMARY is the fallback when no entry matches,
        // although callers passing through isOnNode always have a match.
        String role = replicationGroup.getRoles().stream().filter(r -> r.getNode().equals(node.getNodeName())).findFirst()
                                            .map(ClusterTemplate.ReplicationGroupRole::getRole)
                                            .orElse(Role.PRIMARY.name());
        taskManager.createTask(
                AddNodeToReplicationGroupTask.class.getName(),
                new AddNodeToReplicationGroup(replicationGroup.getName(),
                                              role),
                Duration.ZERO);
    }

    /**
     * Schedules this task in the taskManager.
     */
    public void schedule() {
        // The empty-string payload is not read by execute.
        String taskId = CreateReplicationGroupsAndContextsTask.class.getName();
        taskManager.createTask(taskId, "", Duration.ZERO);
    }


    @Autowired
    public void setClusterTemplate(ClusterTemplate clusterTemplate) {
        this.clusterTemplate = clusterTemplate;
    }

    /**
     * Creates the schedulers for the add node tasks for all replication groups where this node is defined.
     * If unsuccessful with status UNAVAILABLE or NOT_FOUND, throws TransientException.
     *
     * @param taskId  the ID of the applied task
     * @param payload the payload of the applied task
     */
    @Override
    public void execute(String taskId, Object payload) {
        try {
            // The added "_none" context does not affect the outcome, because only getNodeName() is
            // read downstream.
            NodeInfo me = NodeInfo.newBuilder(clusterController.getMe().toNodeInfo())
                                  .addContexts(ContextRole.newBuilder()
                                                          .setName("_none"))
                                  .build();
            scheduleGroupsForNode(me);
        } catch (StatusRuntimeException sre) {
            // Every StatusRuntimeException is logged at debug level before it is classified.
            logger.debug(TransactionWithTokenUtils.F(""), sre);
            // UNAVAILABLE and NOT_FOUND are both rethrown as TransientException with the original
            // exception as cause. Any other status is rethrown unchanged.
            if (sre.getStatus().getCode().equals(Status.Code.UNAVAILABLE)) {
                throw new TransientException(sre.getMessage(), sre);
            }
            if (sre.getStatus().getCode().equals(Status.Code.NOT_FOUND)) {
                throw new TransientException(sre.getMessage(), sre);
            }
            throw sre;
        }
    }
}
