/*
 * Cluster configuration for a follower: membership changes are refused with a completed not-leader
 * result that names the current leader, so the caller can send the request there.
 */
package io.obrelia.axonserver.cluster.configuration;

import io.obrelia.axonserver.grpc.cluster.ConfigChangeResult;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.NotLeader;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

public class FollowerConfiguration implements ClusterConfiguration {

    /**
     * Queried on each request, so the reply names whoever is leader at that moment, not at
     * construction.
     */
    private final Supplier<String> leaderIdSupplier;

    public FollowerConfiguration(Supplier<String> leaderIdSupplier) {
        this.leaderIdSupplier = leaderIdSupplier;
    }

    private CompletableFuture<ConfigChangeResult> leaderResult() {
        String leaderId = leaderIdSupplier.get();
        // A null id from the supplier is sent as an empty string, because protobuf message setters
        // throw on null.
        return CompletableFuture.completedFuture(ConfigChangeResult
                                                         .newBuilder()
                                                         .setNotLeader(NotLeader
                                                                               .newBuilder()
                                                                               .setLeaderId(leaderId == null ? "" : leaderId))
                                                         .build());
    }

    @Override
    public CompletableFuture<ConfigChangeResult> addServer(Node newNode) {
        return leaderResult();
    }

    @Override
    public CompletableFuture<ConfigChangeResult> removeServer(String removedNodeId) {
        return leaderResult();
    }
}
