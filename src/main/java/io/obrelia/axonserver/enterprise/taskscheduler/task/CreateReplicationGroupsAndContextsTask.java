/*
 * Turns the cluster template into scheduled tasks for the node this server runs on. execute builds
 * this node's NodeInfo, then createGroupsForNode walks the template's replication groups and keeps
 * those that both list this node and have at least one PRIMARY role entry. For each kept group it
 * schedules an AddNodeToReplicationGroupTask, then one AddContextToReplicationGroupTask per
 * context that is not the admin group. setClusterTemplate must have run before execute, because
 * the template field is only set there. gRPC UNAVAILABLE or NOT_FOUND failures are rethrown as
 * TransientException; other status errors propagate unchanged.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.config.ClusterTemplate;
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
    private static final Logger logger = LoggerFactory.getLogger(CreateReplicationGroupsAndContextsTask.class);

    private final ClusterController clusterController;
    private final StandaloneTaskManager standaloneTaskManager;
    private ClusterTemplate clusterTemplate;

    public CreateReplicationGroupsAndContextsTask(StandaloneTaskManager standaloneTaskManager, ClusterController clusterController) {
        this.standaloneTaskManager = standaloneTaskManager;
        this.clusterController = clusterController;
    }

    /**
     * Queues this task with the standalone task manager to run at once, with an empty payload;
     * execute reads neither its context nor its payload.
     */
    public void schedule() {
        standaloneTaskManager.createTask(CreateReplicationGroupsAndContextsTask.class.getName(), "", Duration.ZERO);
    }

    /**
     * Matches a group when any role entry's role string equals the PRIMARY enum name, so a group
     * whose entries all carry other roles is skipped even when it lists this node.
     */
    @NotNull
    private Predicate<ClusterTemplate.ReplicationsGroup> isPrimaryGroup() {
        return group -> group.getRoles().stream().anyMatch(roleEntry -> roleEntry.getRole().equals(Role.PRIMARY.name()));
    }

    /**
     * A group must pass both filters. For each surviving group the node-add task is created before
     * that group's context tasks, so the task manager receives them in that order; a group with no
     * contexts yields only the node-add task.
     */
    private void createGroupsForNode(NodeInfo nodeInfo) {
        clusterTemplate.getReplicationGroups().stream()
                       .filter(groupContainsNode(nodeInfo))
                       .filter(isPrimaryGroup())
                       .forEach(group -> {
                           addNodeToGroup(nodeInfo, group);
                           group.getContexts().forEach(context -> scheduleAddContext(group, context.getName(),
                                                                                     context.getMetaData()));
                       });
    }

    private void scheduleAddContext(ClusterTemplate.ReplicationsGroup group, String contextName,
                                    Map<String, String> metaData) {
        // Contexts carrying the admin group's name get no task on this path; every other context
        // gets one, with its metadata passed on as given.
        if (!RaftAdminGroup.isAdminGroup(contextName))
            standaloneTaskManager.createTask(AddContextToReplicationGroupTask.class.getName(),
                                             new AddContextToReplicationGroup(group.getName(), contextName, metaData),
                                             Duration.ZERO);
    }

    /**
     * Compares each role entry's node with this node's name using equals, so matching is exact and
     * case-sensitive.
     */
    @NotNull
    private Predicate<ClusterTemplate.ReplicationsGroup> groupContainsNode(NodeInfo nodeInfo) {
        return group -> group.getRoles().stream().anyMatch(role -> role.getNode().equals(nodeInfo.getNodeName()));
    }

    /**
     * Injected by Spring after construction; createGroupsForNode dereferences this field, so
     * execute depends on the injection having happened first.
     */
    @Autowired
    public void setClusterTemplate(ClusterTemplate clusterTemplate) {
        this.clusterTemplate = clusterTemplate;
    }

    @Override
    public void execute(String context, Object payload) {
        try {
            NodeInfo node;
            // Copies this server's NodeInfo and adds a context role named "_none" before matching;
            // the filters and the role lookup read only the node name.
            createGroupsForNode(node = NodeInfo.newBuilder(clusterController.getMe().toNodeInfo())
                                               .addContexts(ContextRole.newBuilder().setName("_none"))
                                               .build());
        } catch (StatusRuntimeException e) {
            logger.debug("", e);
            // Only these two status codes become TransientException; any other status is rethrown
            // as the original StatusRuntimeException.
            if( e.getStatus().getCode().equals(Status.Code.UNAVAILABLE) || e.getStatus().getCode().equals(Status.Code.NOT_FOUND) ) {
                throw new TransientException(e.getMessage(), e);
            }
            throw e;
        }
    }

    /**
     * Takes the role of the first entry naming this node, so entries [(n1, "A"), (n1, "B")] give
     * "A" for n1. PRIMARY is the fallback when no entry matches, but createGroupsForNode never
     * gets there, because groupContainsNode has already required a match.
     */
    private void addNodeToGroup(NodeInfo nodeInfo, ClusterTemplate.ReplicationsGroup group) {
        String role = group.getRoles().stream()
                           .filter(roleEntry -> roleEntry.getNode().equals(nodeInfo.getNodeName()))
                           .findFirst()
                           .map(ClusterTemplate.ReplicationGroupRole::getRole)
                           .orElse(Role.PRIMARY
                                           .name());


        standaloneTaskManager.createTask(AddNodeToReplicationGroupTask.class.getName(),
                                         new AddNodeToReplicationGroup(group.getName(), role), Duration.ZERO);
    }
}
