package io.obrelia.axonserver.cluster.grpc;

import io.obrelia.axonserver.cluster.RaftNode;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * Utility functions for Raft groups.
 */
public interface RaftGroupManager{

    RaftNode getOrCreateRaftNode(String groupdId, String nodeId);

    default Optional<Long> currentTerm(String groupId) {
        return raftNode(groupId).map(RaftNode::currentTerm);
    }

    /**
     * Find the {@link RaftNode} for the given {@code groupId}
     * @param groupId the identifier of the Raft group
     * @return found instance
     */
    Optional<RaftNode> raftNode(String groupId);

    void registerStopListener(Consumer<String> listener);


}
