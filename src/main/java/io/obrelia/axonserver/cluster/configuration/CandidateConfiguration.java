/*
 * Cluster configuration for a node in the candidate role: adding and removing a server both answer
 * at once with an already completed future holding a not-leader result that carries no leader id.
 */
package io.obrelia.axonserver.cluster.configuration;

import io.obrelia.axonserver.grpc.cluster.ConfigChangeResult;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.NotLeader;

import java.util.concurrent.CompletableFuture;

public class CandidateConfiguration implements ClusterConfiguration {

    @Override
    public CompletableFuture<ConfigChangeResult> removeServer(String removedNodeId) {
        return notLeaderFuture();
    }

    @Override
    public CompletableFuture<ConfigChangeResult> addServer(Node newNode) {
        return notLeaderFuture();
    }

    private CompletableFuture<ConfigChangeResult> notLeaderFuture() {
        return CompletableFuture.completedFuture(notLeaderResult);
    }

    /**
     * Built once per instance at construction, before any method can run, and the same immutable
     * message is handed to every caller.
     */
    private final ConfigChangeResult notLeaderResult = ConfigChangeResult.newBuilder()
                                                                         .setNotLeader(NotLeader.newBuilder())
                                                                         .build();
}
