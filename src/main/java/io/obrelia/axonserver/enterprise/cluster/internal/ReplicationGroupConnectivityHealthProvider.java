/*
 * Judges a replication group's health only by whether this node's raft node for that group is
 * connected.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.cluster.RaftNode;
import io.obrelia.axonserver.cluster.grpc.RaftGroupManager;

import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class ReplicationGroupConnectivityHealthProvider implements ReplicationGroupHealthProvider {

    private final RaftGroupManager raftGroupManager;

    public ReplicationGroupConnectivityHealthProvider(RaftGroupManager raftGroupManager) {
        this.raftGroupManager = raftGroupManager;
    }

    @Override
    public Optional<ReplicationGroupHealth> healthFor(String replicationGroup) {
        // The result is empty when this node has no raft node for the group; otherwise the
        // connected flag is wrapped in a StaticReplicationGroupHealth.
        return raftGroupManager.raftNode(replicationGroup)
                               .map(RaftNode::isConnected).map(StaticReplicationGroupHealth::new);
    }
}
