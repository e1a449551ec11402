/*
 * Serves replication group requests against the raft nodes that run on this node. Each request
 * first looks up the group's raft node through the raft group manager. A group without a raft node
 * here becomes a REPLICATION_GROUP_NOT_FOUND error: appends get it as a failed future, and
 * configuration changes get it as a failure response. Member data comes from the repository
 * manager; configuration and getStatus read it, and deleteReplicationGroup empties it. appendEntry
 * and configurationChange complete when the raft node's futures do, while the other operations run
 * synchronously and return futures that are already complete.
 */
package io.obrelia.axonserver.enterprise.replication.group;

import io.obrelia.axonserver.cluster.RaftNode;
import io.obrelia.axonserver.cluster.grpc.RaftGroupManager;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.ConfigChangeResult;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.internal.AppendEntryResponse;
import io.obrelia.axonserver.grpc.internal.ChangeConfigurationFailure;
import io.obrelia.axonserver.grpc.internal.ChangeConfigurationRequest;
import io.obrelia.axonserver.grpc.internal.ChangeConfigurationResponse;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.internal.NodeInfoWithLabel;
import io.obrelia.axonserver.grpc.internal.ReplicationGroup;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupConfiguration;
import io.obrelia.axonserver.grpc.internal.State;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.springframework.stereotype.Component;

/**
 * The replication group operations that this node serves itself, on the raft nodes of the groups it is a member of.
 */
@Component
public class LocalRaftGroupService implements RaftGroupService {

    /**
     * Gives the raft node of each group that runs here; getStatus and deleteReplicationGroup skip
     * groups that have none.
     */
    private final RaftGroupManager raftGroupManager;
    /**
     * Holds the stored members of each group, which configuration and getStatus read and
     * deleteReplicationGroup replaces with an empty list.
     */
    private final RaftGroupRepositoryManager raftGroupRepositoryManager;
    /**
     * Supplies this node's name, which prepareDeleteNodeFromReplicationGroup compares with the
     * node to delete.
     */
    private final MessagingPlatformConfiguration configuration;
    /**
     * Lists and deletes a group's contexts when the group is deleted.
     */
    private final ReplicationGroupController replicationGroupController;

    public LocalRaftGroupService(RaftGroupManager raftGroupManager,
                                 RaftGroupRepositoryManager raftGroupRepositoryManager,
                                 MessagingPlatformConfiguration configuration,
                                 ReplicationGroupController replicationGroupController) {
        this.raftGroupManager = raftGroupManager;
        this.raftGroupRepositoryManager = raftGroupRepositoryManager;
        this.configuration = configuration;
        this.replicationGroupController = replicationGroupController;
    }

    /**
     * Throws MessagingPlatformException with REPLICATION_GROUP_NOT_FOUND when the group has no
     * raft node here; appendEntry and configurationChange catch it, while stepDown lets it reach
     * the caller.
     */
    private RaftNode raftNode(String groupId) {
        return raftGroupManager.raftNode(groupId).orElseThrow(() -> new MessagingPlatformException(
                ErrorCode.REPLICATION_GROUP_NOT_FOUND, groupId + ": no such replication group on this node"));
    }

    /**
     * Completes with an empty response once the raft node's append completes, because the raft
     * node's own result is dropped; an unknown group arrives as a failed future, not as a thrown
     * exception.
     */
    @Override
    public CompletableFuture<AppendEntryResponse> appendEntry(String groupId, String entryType, byte[] entryData) {
        try {
            return raftNode(groupId).appendEntry(entryType, entryData)
                                    .thenApply(done -> AppendEntryResponse.getDefaultInstance());
        } catch (MessagingPlatformException notFound) {
            return CompletableFuture.failedFuture(notFound);
        }
    }

    /**
     * Reads only the stored members and never the raft node, so it does not fail for a group whose
     * raft node is absent here; each member's node id becomes its label and its role is copied
     * unchanged.
     */
    @Override
    public CompletableFuture<ReplicationGroupConfiguration> configuration(String groupId) {
        ReplicationGroupConfiguration.Builder builder = ReplicationGroupConfiguration.newBuilder()
                                                                                     .setReplicationGroupName(groupId);
        raftGroupRepositoryManager.get(groupId)
                                  .forEach(node -> builder.addNodes(NodeInfoWithLabel.newBuilder()
                                                                                     .setNode(nodeInfo(node))
                                                                                     .setLabel(node.getNodeId())
                                                                                     .setRole(node.getRole())));
        return CompletableFuture.completedFuture(builder.build());
    }

    /**
     * Uses the one stored host for both the host name and the internal host name, and the stored
     * port as the internal gRPC port.
     */
    private static NodeInfo nodeInfo(Node node) {
        return NodeInfo.newBuilder()
                       .setNodeName(node.getNodeName())
                       .setHostName(node.getHost())
                       .setInternalHostName(node.getHost())
                       .setGrpcInternalPort(node.getPort())
                       .build();
    }

    /**
     * Adds or removes a member through the raft node, which must lead the group, or appends the change's entries in
     * their order.
     */
    @Override
    public CompletableFuture<ChangeConfigurationResponse> configurationChange(ChangeConfigurationRequest request) {
        try {
            // An unknown group is caught below and answered with a REPLICATION_GROUP_NOT_FOUND
            // failure response, so the future completes normally instead of failing.
            RaftNode raftNode = raftNode(request.getReplicationGroupName());
            switch (request.getDataCase()) {
                case ADD_NODE:
                    // Copies the requested node's fields into a cluster Node; response then
                    // translates the raft node's ConfigChangeResult.
                    return raftNode.addNode(Node.newBuilder()
                                                .setNodeId(request.getAddNode().getNodeId())
                                                .setNodeName(request.getAddNode().getNodeName())
                                                .setHost(request.getAddNode().getHost())
                                                .setPort(request.getAddNode().getPort())
                                                .setRole(request.getAddNode().getRole())
                                                .build())
                                   .thenApply(LocalRaftGroupService::response);
                case REMOVE_NODE:
                    return raftNode.removeNode(request.getRemoveNode()).thenApply(LocalRaftGroupService::response);
                case ENTRIES:
                    // Chains the appends with thenCompose, so each entry is appended only after
                    // the previous append completes, which keeps the request's order. A failed
                    // append fails the chain, and the entries after it are never appended. With no
                    // entries the completed seed is returned at once as success.
                    CompletableFuture<Void> appended = CompletableFuture.completedFuture(null);
                    for (ConfigurationChangeEntry entry : request.getEntries().getEntriesList()) {
                        appended = appended.thenCompose(previous -> raftNode.appendEntry(entry.getType(),
                                                                                         entry.getData()
                                                                                              .toByteArray()));
                    }
                    return appended.thenApply(done -> ChangeConfigurationResponse.getDefaultInstance());
                // Any other data case, including none set, gets an empty success response and does
                // not touch the raft node.
                default:
                    return CompletableFuture.completedFuture(ChangeConfigurationResponse.getDefaultInstance());
            }
        } catch (MessagingPlatformException notFound) {
            return CompletableFuture.completedFuture(failure(notFound.getErrorCode(), notFound.getMessage()));
        }
    }

    /**
     * Maps the raft result as follows: success gives the empty response, NOT_LEADER gives a
     * NO_LEADER_AVAILABLE failure naming the current leader's id, and any other case gives an
     * OTHER failure with the reported error message.
     */
    private static ChangeConfigurationResponse response(ConfigChangeResult result) {
        switch (result.getResultCase()) {
            case SUCCESS:
                return ChangeConfigurationResponse.getDefaultInstance();
            case NOT_LEADER:
                return failure(ErrorCode.NO_LEADER_AVAILABLE, "not the leader, " + result.getNotLeader().getLeaderId()
                        + " is");
            default:
                return failure(ErrorCode.OTHER, result.getFailure().getError().getMessage());
        }
    }

    /**
     * An empty response means success, and a failure is the only field set otherwise.
     * String.valueOf turns a null message into the text "null" before it is set.
     */
    private static ChangeConfigurationResponse failure(ErrorCode errorCode, String message) {
        return ChangeConfigurationResponse.newBuilder()
                                          .setFailure(ChangeConfigurationFailure.newBuilder()
                                                                                .setErrorCode(errorCode.getCode())
                                                                                .setErrorMessage(String.valueOf(message)))
                                          .build();
    }

    /**
     * Stops the raft node of the group on this node, deletes its contexts here, with their event stores unless
     * preserveEventStore is set, and forgets its members, so that it is not started again.
     */
    @Override
    public CompletableFuture<Void> deleteReplicationGroup(String groupId, boolean preserveEventStore) {
        // The raft node is stopped before the contexts and members are removed; when no raft node
        // runs here, the contexts and stored members are still removed.
        raftGroupManager.raftNode(groupId).ifPresent(RaftNode::stop);
        replicationGroupController.getContextNames(groupId)
                                  .forEach(context -> replicationGroupController.deleteContext(context,
                                                                                               preserveEventStore));
        raftGroupRepositoryManager.update(groupId, List.of());
        // Every step runs on the caller's thread, so an exception from any of them is thrown to
        // the caller and not carried by the returned future.
        return CompletableFuture.completedFuture(null);
    }

    /**
     * Before this node leaves the group, it hands over the lead if it has it.
     */
    @Override
    public CompletableFuture<Void> prepareDeleteNodeFromReplicationGroup(String groupId, String node) {
        // Acts only when the node to delete is this node, by its configured name; stepDown throws
        // MessagingPlatformException if the group has no raft node here.
        if (configuration.getName().equals(node)) {
            stepDown(groupId);
        }
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public CompletableFuture<Void> getStatus(Consumer<ReplicationGroup> statusConsumer) {
        // Each group this node belongs to and has a raft node for is reported synchronously to the
        // consumer as one ReplicationGroup.
        for (ReplicationGroupMember member : raftGroupRepositoryManager.getMyReplicationGroups()) {
            raftGroupManager.raftNode(member.groupId()).ifPresent(raftNode -> {
                ReplicationGroup.Builder group = ReplicationGroup.newBuilder().setName(member.groupId());
                raftGroupRepositoryManager.get(member.groupId()).forEach(node -> group.addMembers(
                        io.obrelia.axonserver.grpc.internal.ReplicationGroupMember
                                .newBuilder()
                                .setNodeId(node.getNodeId())
                                .setNodeName(node.getNodeName())
                                .setHost(node.getHost())
                                .setPort(node.getPort())
                                .setRole(node.getRole())
                                .setState(node.getNodeId().equals(raftNode.getLeader()) ? State.LEADER
                                                  : Role.SECONDARY.equals(node.getRole()) ? State.NON_VOTING
                                                  : State.VOTING)));
                statusConsumer.accept(group.build());
            });
        }
        return CompletableFuture.completedFuture(null);
    }

    /**
     * The leader of the group steps down; the members elect a leader again.
     */
    public void stepDown(String groupId) {
        // Throws for a group that is not hosted here; a raft node that is not the leader is left
        // unchanged.
        RaftNode raftNode = raftNode(groupId);
        if (raftNode.isLeader()) {
            raftNode.becomeFollower();
        }
    }
}
