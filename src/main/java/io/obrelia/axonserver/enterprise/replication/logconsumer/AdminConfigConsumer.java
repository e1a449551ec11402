/*
 * Applies a replication group configuration from the admin log. consume runs applyConfiguration in
 * a transaction and turns success into a single done milestone, while any exception marks the
 * transaction rollback-only and is returned as a Flux error. ANALYTICS nodes are first stripped
 * from the configuration. An empty node list, or a group not yet stored, is saved directly, and a
 * newly created non-admin group is also seeded with change entries for every admin storage
 * location. For an existing group, the node list is compared with the stored members by label, at
 * most one member may be added or removed per entry, and that single change is registered with the
 * configuration-changes replicator after the stored group is updated.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.configuration.admin.AdminStorageLocations;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.internal.InternalQueryMessageHandler;
import io.obrelia.axonserver.enterprise.replication.admin.AdminReplicationGroupController;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.NodeInfoWithLabel;
import io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupMember;
import io.obrelia.axonserver.grpc.internal.StorageLocation;
import io.obrelia.axonserver.transport.rest.v2.ResourcesRestControllerV2;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import reactor.core.publisher.Flux;

/**
 * Handler to process an {@link ReplicationGroupConfiguration} entry in the raft _admin log
 */
@Component
public class AdminConfigConsumer implements LogEntryConsumer {
    private final Logger logger = LoggerFactory.getLogger(AdminConfigConsumer.class);
    private final AdminReplicationGroupController replicationGroupController;
    private final ConfigurationChangesReplicator configurationChangesReplicator;
    private final AdminStorageLocations storageLocations;
    private final ClusterController clusterController;


    public AdminConfigConsumer(
            AdminReplicationGroupController replicationGroupController,
            ConfigurationChangesReplicator configurationChangesReplicator,
            AdminStorageLocations storageLocations,
            ClusterController clusterController) {
        this.replicationGroupController = replicationGroupController;
        this.configurationChangesReplicator = configurationChangesReplicator;
        this.storageLocations = storageLocations;
        this.clusterController = clusterController;
    }

    @Override
    public String entryType() {
        return ReplicationGroupConfiguration.class.getName();
    }

    @Transactional
    @Override
    public Flux<ApplyMilestone> consume(String groupId, Entry entry) {
        try {
            applyConfiguration(groupId, entry);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception ex) {
            logger.warn(InternalQueryMessageHandler.F(""), groupId, ex);
            // Marks the transaction that @Transactional provides (when consume is invoked through
            // the Spring proxy) as rollback-only. Writes made before the failure, such as
            // updateReplicationGroup ahead of a version check, are undone instead of committed,
            // while the error still reaches the caller through Flux.error.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return Flux.error(ex);
        }
    }

    /**
     * A member counts as absent when no node in the new configuration carries its cluster node
     * label; matching is by label, not node name.
     */
    private boolean isMemberAbsent(AdminReplicationGroupMember member,
                                   ReplicationGroupConfiguration configuration) {
        return configuration.getNodesList()
                            .stream()
                            .noneMatch(n -> n.getLabel().equals(member.getClusterNodeLabel()));
    }

    /**
     * preserveEventstore comes from the configuration entry, so it is the same for every removed
     * member.
     */
    private RemoveReplicationGroupMember toRemoveMember(AdminReplicationGroupMember m,
                                                        boolean preserveEventstore) {
        return RemoveReplicationGroupMember.newBuilder()
                                           .setNodeId(m.getClusterNodeLabel())
                                           .setNodeName(m.getClusterNode().getName())
                                           .setPreserveEventstore(preserveEventstore)
                                           .build();
    }

    private void applyConfiguration(String groupId, Entry entry) throws InvalidProtocolBufferException {
        ReplicationGroupConfiguration configuration = ReplicationGroupConfiguration
                .parseFrom(entry.getSerializedObject().getData());
        logger.debug(ResourcesRestControllerV2.F(""), groupId, configuration);

        // ANALYTICS nodes are dropped before any comparison. They are never treated as additions
        // and do not count toward the node total.
        List<NodeInfoWithLabel> nodes = configuration.getNodesList()
                                                     .stream()
                                                     .filter(node -> !node.getRole().equals(Role.ANALYTICS))
                                                     .toList();

        // The filtered list replaces the original nodes, so everything below, including the stored
        // configuration, sees only non-ANALYTICS nodes.
        configuration = configuration.toBuilder().clearNodes().addAllNodes(nodes).build();

        // With no nodes left, the group is updated directly, skipping the member diff, the
        // single-change limit and the version check.
        if (configuration.getNodesCount() == 0) {
            replicationGroupController.updateReplicationGroup(configuration);
            return;
        }
        // The group name comes from the configuration, not from the groupId parameter, which is
        // used here only for logging. applyGroupChange receives this name as its own groupId
        // parameter.
        String replicationGroupName = configuration.getReplicationGroupName();
        Optional<AdminReplicationGroup> existingReplicationGroup = replicationGroupController
                .findByName(replicationGroupName);
        // A group that is not stored yet is created as a whole, with no limit on how many nodes it
        // starts with, and then seeded with storage locations.
        if (existingReplicationGroup.isEmpty()) {
            replicationGroupController.updateReplicationGroup(configuration);
            registerStorageLocations(entry.getIndex(), replicationGroupName);
        } else {
            applyGroupChange(entry.getIndex(), existingReplicationGroup.get(),
                             configuration, replicationGroupName);
        }
    }

    private void applyGroupChange(long index, AdminReplicationGroup existingReplicationGroup,
                                  ReplicationGroupConfiguration configuration,
                                  String groupId) {
        // Stored members whose label is missing from the new node list are to be removed.
        List<RemoveReplicationGroupMember> toRemove = existingReplicationGroup
                .getMembers()
                .stream()
                .filter(m -> isMemberAbsent(m, configuration))
                .map(m -> toRemoveMember(m, configuration.getPreserveEventstore()))
                .toList();

        List<String> toRemoveNames = toRemove.stream().map(RemoveReplicationGroupMember::getNodeName).toList();

        // Nodes whose label matches no stored member are to be added, taking host, internal gRPC
        // port, role and node name from the node info.
        List<ReplicationGroupMember> toAdd = configuration.getNodesList().stream()
                                                          .filter(n -> isNodeAbsent(n, existingReplicationGroup
                                                                  .getMembers()))
                                                          .map(n -> ReplicationGroupMember.newBuilder()
                                                                                          .setNodeId(n.getLabel())
                                                                                          .setHost(n.getNode()
                                                                                                    .getInternalHostName())
                                                                                          .setPort(n.getNode()
                                                                                                    .getGrpcInternalPort())
                                                                                          .setRole(n.getRole())
                                                                                          .setNodeName(n.getNode()
                                                                                                        .getNodeName())
                                                                                          .build()).toList();

        List<String> toAddNames = toAdd.stream().map(ReplicationGroupMember::getNodeName).toList();

        logger.debug(InternalQueryMessageHandler.F(""), groupId, toRemoveNames);
        logger.debug(ResourcesRestControllerV2.F(""), groupId, toAddNames);

        // Only one membership change is allowed per entry. For example, removing one member and
        // adding another counts as 2 and fails with CONCURRENT_MODIFICATIONS. The throw comes
        // before updateReplicationGroup, so the stored group is left unchanged.
        if (toRemove.size() + toAdd.size() > 1) {
            throw new NonTransientApplyExecutionException(new MessagingPlatformException(ErrorCode.CONCURRENT_MODIFICATIONS,
                                                 String.format(InternalQueryMessageHandler.F(""),
                                                        groupId,
                                                        toAddNames,
                                                        toRemoveNames)));
        }

        // The stored group is written before the change is registered. A version mismatch below
        // therefore throws after this write and relies on consume's rollback to undo it.
        replicationGroupController.updateReplicationGroup(configuration);

        // Because of the size check, at most one of these branches runs, and it has exactly one
        // element to use. A configuration that changes no members only updates the stored group.
        if (!toRemove.isEmpty()) {
            configurationChangesReplicator.registerRemoveNode(groupId, index, toRemove.getFirst());
        } else if (!toAdd.isEmpty()) {
            // Collects the version reported by each node in the new configuration; two nodes on
            // the same version give a one-element set.
            Set<Integer> newVersions = configuration.getNodesList()
                                                   .stream()
                                                   .map(n -> n.getNode().getVersion())
                                                   .collect(Collectors.toSet());
            // The addition is refused with VERSION_MISMATCH unless the cluster controller reports
            // that all nodes share one version and allNodesHaveVersions accepts the collected set.
            if (!clusterController.areAllNodesOnSameVersion() || !clusterController.allNodesHaveVersions(newVersions)) {
                throw new NonTransientApplyExecutionException(new MessagingPlatformException(ErrorCode.VERSION_MISMATCH,
                                                     ResourcesRestControllerV2.F("")));
            }
            configurationChangesReplicator.registerAddNode(groupId, index, toAdd.getFirst());
        }
    }

    /**
     * Label-based match, the mirror of isMemberAbsent, run against the stored members.
     */
    private boolean isNodeAbsent(NodeInfoWithLabel node, Set<AdminReplicationGroupMember> groupMembers) {
        return groupMembers.stream().noneMatch(groupMember -> groupMember.getClusterNodeLabel()
                                                                         .equals(node.getLabel()));
    }

    private void registerStorageLocations(long index, String replicationGroupName) {
        // The admin group itself is never seeded with storage-location entries.
        if (RaftAdminGroup.isAdminGroup(replicationGroupName)) {
            return;
        }

        // Each admin storage location becomes a serialized StorageLocation inside a change entry,
        // and all of them are registered in one call under the new group with this log index. With
        // no storage locations, an empty list is still registered.
        List<ConfigurationChangeEntry> storageChanges = storageLocations.findAll()
                                                                        .stream()
                                                                        .map(sl -> StorageLocation
                                                                                .newBuilder()
                                                                                .setName(sl.getName())
                                                                                .setType(sl.getType())
                                                                                .putAllProperties(sl.getProperties())
                                                                                .build())
                                                                        .map(sl -> ConfigurationChangeEntry
                                                                                .newBuilder()
                                                                                .setType("")
                                                                                .setData(sl.toByteString())
                                                                                .build()
                                                                        ).toList();
        configurationChangesReplicator.registerChange(replicationGroupName, index, storageChanges);
    }
}
