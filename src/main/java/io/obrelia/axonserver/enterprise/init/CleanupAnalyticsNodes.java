/*
 * Removes analytics members from the cluster configuration at startup. It refuses to start if any
 * replication group this node belongs to has the analytics role. Otherwise it deletes analytics
 * nodes through the Raft group repository and strips analytics members from every admin
 * replication group. Finally it deletes each affected node from the cluster controller.
 */
package io.obrelia.axonserver.enterprise.init;

import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroups;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.exception.FailedToStartException;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.taskscheduler.task.AddNodeToExistingReplicationGroup;
import io.obrelia.axonserver.ui.LocalApiTokenService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

@Component
public class CleanupAnalyticsNodes implements ApplicationRunner {

    private static final Logger logger = LoggerFactory.getLogger(CleanupAnalyticsNodes.class);

    private final RaftGroupRepositoryManager raftGroupRepositoryManager;
    private final AdminReplicationGroups replicationGroups;
    private final ClusterController clusterController;


    public CleanupAnalyticsNodes(RaftGroupRepositoryManager raftGroupRepositoryManager, AdminReplicationGroups replicationGroups, ClusterController controller) {
        this.raftGroupRepositoryManager = raftGroupRepositoryManager;
        this.replicationGroups = replicationGroups;
        this.clusterController = controller;
    }

    @Override
    public void run(ApplicationArguments args) throws Exception {
        logger.info(AddNodeToExistingReplicationGroup.F(""));
        // Throwing inside forEach ends both the iteration and run, so startup fails before any
        // deletion when this node is itself in an analytics group.
        raftGroupRepositoryManager.getMyReplicationGroups().forEach(replicationGroup -> {
            if (replicationGroup.role().equals(Role.ANALYTICS)) {
                throw new FailedToStartException(AddNodeToExistingReplicationGroup.F(""));
            }
        });
        raftGroupRepositoryManager.deleteAnalyticsNodes();
        // A set, so a node that was an analytics member of several groups is deleted from the
        // cluster controller only once.
        Set<String> removedNodes = new HashSet<>();
        replicationGroups.findAll().forEach(replicationGroup -> {
            analyticsMembers(replicationGroup.getMembers()).forEach(member -> {
                removedNodes.add(member.getClusterNode().getName());
                // The group is saved after each single removal, so a group with two analytics
                // members is saved twice.
                replicationGroup.removeMember(member);
                replicationGroups.save(replicationGroup);
            });
        });
        if (!removedNodes.isEmpty()) {
            logger.warn(LocalApiTokenService.F(""), removedNodes);
            removedNodes.forEach(clusterController::deleteNode);
        }
    }

    /**
     * Collects into a new list before returning, so the caller can remove members from the group
     * while iterating this result.
     */
    private List<AdminReplicationGroupMember> analyticsMembers(Set<AdminReplicationGroupMember> members) {
        return members.stream().filter(m -> m.getRole().equals(Role.ANALYTICS)).toList();
    }

}
