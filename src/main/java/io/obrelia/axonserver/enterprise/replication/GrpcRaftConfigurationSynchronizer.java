/*
 * Runs on a schedule and compares each replication group configuration stored in the control
 * database with the configuration that the group's own Raft service reports. The work is done only
 * on the node that currently leads the admin group. A pending configuration whose group reports a
 * non-pending configuration with the same nodes is confirmed by appending a copy with pending set
 * to false to the admin group's log. A configuration that is not pending but does not match is
 * only logged as a warning.
 */
package io.obrelia.axonserver.enterprise.replication;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.cluster.internal.SameNodesPredicate;
import io.obrelia.axonserver.enterprise.event.migration.MigrationFinisher;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupService;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration;
import io.obrelia.axonserver.localstorage.MigrationPossible;
import io.obrelia.axonserver.replication.ReplicationLeaderProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Controller;

/**
 * Adds configuration records to the configuration context for pending contexts that should be updated.
 *
 */
@Controller
public class GrpcRaftConfigurationSynchronizer {

    private final ReplicationGroupConfigurations replicationGroupConfigurations;
    /**
     * Compares the node membership of the stored configuration with the configuration the group
     * reports.
     */
    private final SameNodesPredicate sameNodesPredicate = new SameNodesPredicate();

    private static final Logger logger = LoggerFactory.getLogger(GrpcRaftConfigurationSynchronizer.class);
    private final ReplicationLeaderProvider leaderProvider;
    private final RaftGroupServiceFactory raftGroupServiceFactory;
    private final MessagingPlatformConfiguration platformConfiguration;


    public GrpcRaftConfigurationSynchronizer(
            RaftGroupServiceFactory raftGroupServiceFactory,
            ReplicationGroupConfigurations replicationGroupConfigurations,
            ReplicationLeaderProvider leaderProvider,
            MessagingPlatformConfiguration platformConfiguration) {
        this.raftGroupServiceFactory = raftGroupServiceFactory;
        this.replicationGroupConfigurations = replicationGroupConfigurations;
        this.leaderProvider = leaderProvider;
        this.platformConfiguration = platformConfiguration;
    }


    /**
     * Returns false when the group reports no configuration, when its own configuration is still
     * pending, or when the lookup throws. An unreachable group therefore counts as not
     * synchronized rather than as a failure.
     */
    private boolean isSynchronized(ReplicationGroupConfiguration adminReplicationGroup) {
        String group = adminReplicationGroup.getReplicationGroupName();
        try {
            RaftGroupService raftGroupService = raftGroupServiceFactory.getRaftGroupService(group);
            // Blocks the scheduling thread until the group's future completes, with no timeout.
            ReplicationGroupConfiguration current = raftGroupService.configuration(group).get();
            if (current != null && !current.getPending()) {
                return sameNodesPredicate.test(adminReplicationGroup, current);
            }
            return false;
        } catch (Exception ex) {
            logger.warn(
                    MigrationFinisher.decode(""),
                    group,
                    ex.getMessage());
            return false;
        }
    }

    String getNodeName() {
        return platformConfiguration.getName();
    }

    /**
     * The default rate of 3600000 ms runs the check once an hour.
     */
    @Scheduled(fixedRateString = "${obrelia.axonserver.enterprise.context-configuration-sync-rate:3600000}")
    public void check() {
        try {
            // check only on the leader of the admin group
            String adminLeader = leaderProvider.getLeader(RaftAdminGroup.getAdmin());
            // An unknown admin leader (null) also skips the run, so no node confirms anything
            // until a leader is known.
            if (adminLeader == null || !adminLeader.equals(getNodeName())) {
                return;
            }

            replicationGroupConfigurations.forEach(replicationGroupConfiguration -> {
                // Because of short-circuit evaluation, the group is queried only for
                // configurations that are still pending.
                if (replicationGroupConfiguration.getPending() && isSynchronized(replicationGroupConfiguration)) {

                    // The entry is typed by the class name and serialized as protobuf bytes. The
                    // configuration becomes non-pending only once the admin log applies this
                    // entry.
                    ReplicationGroupConfiguration confirmedConfiguration =
                            ReplicationGroupConfiguration.newBuilder(replicationGroupConfiguration)
                                                         .setPending(false).build();

                    raftGroupServiceFactory.getRaftGroupService(RaftAdminGroup.getAdmin())
                                           .appendEntry(RaftAdminGroup.getAdmin(),
                                                        ReplicationGroupConfiguration.class.getName(),
                                                        confirmedConfiguration.toByteArray());
                }

                // The object in hand is immutable, so a configuration confirmed just above still
                // reads as pending here. The two branches never both run for one group, and each
                // group is queried at most once per run.
                if (!replicationGroupConfiguration.getPending()
                        && !isSynchronized(replicationGroupConfiguration)) {
                    logger.warn(MigrationPossible.decode(""),
                                replicationGroupConfiguration.getReplicationGroupName());
                }
            });
        } catch (Exception ex) {
            // An exception outside isSynchronized, for example from appendEntry, ends this run's
            // loop for the remaining groups. The next scheduled run starts over.
            logger.warn(MigrationFinisher.decode(""), ex);
        }
    }
}
