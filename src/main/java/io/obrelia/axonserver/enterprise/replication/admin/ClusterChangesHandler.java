/*
 * Carries out cluster membership changes through the admin replication group. A join is checked
 * against the license node limit, admin leadership, clashes with an existing node name and the
 * address, before the NodeInfo is appended and the license is returned. deleteNodeIfEmpty removes
 * a node directly only when none of its replication groups has other members. deleteNode first
 * checks that every group the node belongs to can still elect a leader without it. Only then does
 * it schedule an unregister task and one removal task per group.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.internal.AddressValidator;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.enterprise.replication.logconsumer.AdminNodeConsumer;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.DeleteNode;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.internal.UpdateLicense;
import io.obrelia.axonserver.integration.config.SnapshotConfiguration;
import io.obrelia.axonserver.licensing.LicenseManager;
import io.obrelia.axonserver.rest.json.CommandRequestJson;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.obrelia.axonserver.taskscheduler.TransientException;
import io.obrelia.axonserver.taskscheduler.task.NodeContext;
import io.obrelia.axonserver.taskscheduler.task.PrepareDeleteNodeFromContextTask;
import io.obrelia.axonserver.taskscheduler.task.UnregisterNodeTask;

import java.time.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ClusterChangesHandler {

    private final Logger logger = LoggerFactory.getLogger(ClusterChangesHandler.class);

    private final ClusterController clusterController;
    private final TaskPublisher taskPublisher;
    private final RaftGroupServiceFactory raftGroupServiceFactory;
    private final FeatureChecker featureChecker;
    private final AddressValidator addressValidator;
    private final LicenseManager licenseManager;

    public ClusterChangesHandler(
            ClusterController clusterController,
            TaskPublisher taskPublisher,
            RaftGroupServiceFactory raftGroupServiceFactory,
            FeatureChecker featureChecker,
            AddressValidator addressValidator,
            LicenseManager licenseManager) {
        this.clusterController = clusterController;
        this.taskPublisher = taskPublisher;
        this.raftGroupServiceFactory = raftGroupServiceFactory;
        this.featureChecker = featureChecker;
        this.addressValidator = addressValidator;
        this.licenseManager = licenseManager;
    }

    public UpdateLicense join(NodeInfo nodeInfo) {
        // The size check applies only when the license sets a limit; with a limit of 3 and 3 nodes
        // already known, a fourth join is rejected.
        featureChecker.getMaxClusterSize().ifPresent(maxSize -> {
            if (clusterController.nodes().count() >= maxSize) {
                throw new MessagingPlatformException(ErrorCode.MAX_CLUSTER_SIZE_REACHED,
                                                     "Maximum allowed number of nodes reached: "
                                                             + featureChecker.getMaxClusterSize());
            }
        });

        String leader = raftGroupServiceFactory.getLeader(RaftAdminGroup.getAdmin());
        // Only the current leader of the admin group accepts joins, and the error names the leader
        // so the client can send the request there.
        if (!clusterController.getName().equals(leader)) {
            throw new MessagingPlatformException(ErrorCode.NODE_IS_REPLICA,
                                                 "Send join request to the leader of _admin context: " + leader);
        }
        ClusterNode node = clusterController.getNode(nodeInfo.getNodeName());
        // A known name is accepted again only if its internal host and gRPC port match, so a node
        // re-joining with the same address passes and a different node reusing the name fails.
        if (node != null) {
            if (!node.getInternalHostName().equals(nodeInfo.getInternalHostName()) ||
                    !node.getGrpcInternalPort().equals(nodeInfo.getGrpcInternalPort())) {
                throw new MessagingPlatformException(ErrorCode.SAME_NODE_NAME,
                                                     SnapshotConfiguration.F(""));
            }
        }

        // The address is validated only after the name-clash check has passed.
        addressValidator.validateAddress(nodeInfo.getInternalHostName(), nodeInfo.getGrpcInternalPort());

        // The license is read before the append, so a failed read stops the join before membership
        // is recorded.
        byte[] contents = getLicense();
        // The NodeInfo entry is tagged with the AdminNodeConsumer class name for the admin log.
        raftGroupServiceFactory.appendToAdminAndWait(AdminNodeConsumer.class.getName(), nodeInfo.toByteArray());
        return UpdateLicense.newBuilder().setLicense(ByteString.copyFrom(contents)).build();
    }

    public void deleteNodeIfEmpty(String nodeName) {
        ClusterNode clusterNode = clusterController.getNode(nodeName);
        // An unknown node is treated as already deleted.
        if (clusterNode == null) {
            return;
        }

        // Only groups with more than one member block the delete; a group where this node is the
        // sole member, or a null group reference, does not.
        if (clusterNode.getReplicationGroups().stream()
                       .anyMatch(group -> group.getReplicationGroup() != null
                               && group.getReplicationGroup().getMembers().size() > 1)) {
            // A TransientException is thrown here rather than a MessagingPlatformException.
            throw new TransientException(SnapshotConfiguration.F(""));
        }

        // The delete is recorded as a DeleteNode entry, which holds only the node name.
        raftGroupServiceFactory.appendToAdminAndWait(DeleteNode.class.getName(),
                                                     DeleteNode.newBuilder().setNodeName(nodeName)
                                                               .build()
                                                               .toByteArray());
    }

    private byte[] getLicense() {
        return licenseManager.readLicense();
    }

    /**
     * Prepares the deletion of a node from the cluster. Performs a check to verify if there is a leader available
     * without the node to be deleted and then publishes a task to unregister the node and to delete the node from
     * all the replication groups it belongs to.
     *
     * @param name the name of the node to delete
     */
    public void deleteNode(String name) {
        ClusterNode clusterNode = clusterController.getNode(name);
        if (clusterNode == null) {
            logger.info(CommandRequestJson.F(""), name);
            // node is not found => nothing to do
            return;
        }
        // Every group is checked before any task is published, so a failing check leaves nothing
        // scheduled.
        for (AdminReplicationGroupMember registeredContext : clusterNode.getReplicationGroups()) {
            if (!LeaderElectionCheck.isLeaderElectionPossible(clusterController, registeredContext.getReplicationGroup(), name)) {
                throw new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE,
                                                     "Cannot delete node at this moment, without the node there is no leader for "
                                                             + registeredContext.getReplicationGroup().getName());
            }
        }

        // Unregistering is scheduled on the admin group with a one-second delay.
        taskPublisher.publishScheduledTask(RaftAdminGroup.getAdmin(),
                                           UnregisterNodeTask.class.getName(),
                                           name,
                                           Duration.ofSeconds(1));

        // When the node being deleted is this node itself, the calling thread is blocked for three
        // seconds before the per-group tasks are published.
        if (name.equals(clusterController.getName())) {
                sleep(Duration.ofSeconds(3));
        }
        // One removal task per group runs without delay; the third NodeContext argument is true,
        // the same slot ConfigurationChangePostProcessor fills with the preserve-eventstore flag.
        clusterNode.getReplicationGroups()
                   .forEach(registeredContext ->
                                    taskPublisher.publishScheduledTask(RaftAdminGroup.getAdmin(),
                                                                       PrepareDeleteNodeFromContextTask.class
                                                                               .getName(),
                                                                       new NodeContext(name,
                                                                                       registeredContext.getReplicationGroup()
                                                                                                        .getName(),
                                                                                       true),
                                                                       Duration.ZERO));
    }

    private void sleep(Duration duration) {
        try {
            Thread.sleep(duration.toMillis());
        } catch (InterruptedException e) {
            // The interrupt flag is restored before the exception is wrapped, so callers higher up
            // can still see the interruption.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }
}
