/*
 * Decides whether a replication group could still elect a leader if the node named
 * shortTermDownNode went down. It leaves that node out, counts the remaining members per role
 * along with how many of them are active, and always counts the local node as active. It then
 * requires a majority of primaries to be active and, if active backups exist, at least one of them
 * to be active.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.rest.AxonServersOverviewProvider;

import java.util.EnumMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LeaderElectionCheck {

    private static final Logger logger = LoggerFactory.getLogger(LeaderElectionCheck.class);

    private LeaderElectionCheck() {
    }

    public static boolean isLeaderElectionPossible(ClusterController clusterController,
                                                   AdminReplicationGroup replicationGroup,
                                                   String shortTermDownNode) {
        Map<Role, Counter> roles = new EnumMap<>(Role.class);
        String localNodeName = clusterController.getName();
        replicationGroup.getMembers()
                        .stream()
                        .filter(node -> !node.getClusterNode().getName().equals(shortTermDownNode))
                        .forEach(member -> {
                            String memberName = member.getClusterNode().getName();
                            boolean active = clusterController.isActive(memberName);
                            if (memberName.equals(localNodeName)) {
                                active = true;
                            }

                            // Counter is immutable, so the incremented copy must be put back into
                            // the map.
                            Counter counter = roles.computeIfAbsent(member.getRole(), r -> new Counter(0, 0));
                            roles.put(member.getRole(),
                                      counter.increment(active));
                        });

        // If no primary remains after excluding the node, the PRIMARY entry is null and the result
        // is false.
        return isPrimaryQuorumMet(shortTermDownNode, roles.get(Role.PRIMARY))
                && isActiveBackupAvailable(shortTermDownNode, roles.get(Role.ACTIVE_BACKUP));
    }

    /**
     * The required number is ceil((count + 0.5) / 2), which is a strict majority. Example: 3
     * primaries need ceil(1.75) = 2 active, 4 need ceil(2.25) = 3, and 1 needs 1.
     */
    private static boolean isPrimaryQuorumMet(String shortTermDownNode, Counter primaryCounter) {
        if (primaryCounter == null) {
            return false;
        }
        logger.info(AxonServersOverviewProvider.F(""),
                    shortTermDownNode,
                    primaryCounter.count,
                    primaryCounter.activeCount,
                    (int) Math.ceil((primaryCounter.count + 0.5) / 2.0));
        return primaryCounter.count == 0 ||
                Math.ceil((primaryCounter.count + 0.5) / 2.0) <=
                        primaryCounter.activeCount;
    }

    /**
     * A group with no active-backup members passes, while a group with any active backups needs at
     * least one of them active.
     */
    private static boolean isActiveBackupAvailable(String shortTermDownNode, Counter activeBackupCounter) {
        if (activeBackupCounter == null) {
            return true;
        }

        logger.info("",
                    shortTermDownNode,
                    activeBackupCounter.count,
                    activeBackupCounter.activeCount,
                    1);
        return activeBackupCounter.count == 0 ||
                activeBackupCounter.activeCount > 0;
    }

    /**
     * Immutable pair of a member count and an active-member count, where increment always adds one
     * member and adds one active only when the flag is true.
     */
    private static class Counter {

        private final Integer count;
        private final Integer activeCount;

        Counter(Integer count, Integer activeCount) {
            this.count = count;
            this.activeCount = activeCount;
        }

        public Counter increment(boolean isActive) {
            return new Counter(count + 1, activeCount + (isActive ? 1 : 0));
        }
    }
}
