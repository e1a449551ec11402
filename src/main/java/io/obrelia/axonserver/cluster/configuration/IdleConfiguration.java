/*
 * Cluster configuration for a node not yet running in any role: every add or remove request fails
 * through the returned future with ServerNotReadyException.
 */
package io.obrelia.axonserver.cluster.configuration;

import io.obrelia.axonserver.cluster.exception.ServerNotReadyException;
import io.obrelia.axonserver.cluster.exception.ServerStartupException;
import io.obrelia.axonserver.grpc.cluster.ConfigChangeResult;
import io.obrelia.axonserver.grpc.cluster.Node;

import java.util.concurrent.CompletableFuture;

public class IdleConfiguration implements ClusterConfiguration {

    @Override
    public CompletableFuture<ConfigChangeResult> addServer(Node newNode) {
        return notReadyFuture();
    }

    @Override
    public CompletableFuture<ConfigChangeResult> removeServer(String removedNodeId) {
        return notReadyFuture();
    }

    private CompletableFuture<ConfigChangeResult> notReadyFuture() {
        // A fresh future per call, failed before it is returned, so the error reaches callers
        // through the future rather than as a thrown exception.
        CompletableFuture<ConfigChangeResult> cf = new CompletableFuture<>();
        cf.completeExceptionally(new ServerNotReadyException(ServerStartupException.decodeString("")));
        return cf;
    }
}
