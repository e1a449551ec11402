/*
 * Contract for changing group membership by adding or removing a server, with each answer
 * delivered as a future of a config-change result; role-specific classes override the operations.
 */
package io.obrelia.axonserver.cluster.configuration;

import io.obrelia.axonserver.grpc.cluster.ConfigChangeResult;
import io.obrelia.axonserver.grpc.cluster.Node;

import java.util.concurrent.CompletableFuture;

public interface ClusterConfiguration {

    /**
     * The default throws UnsupportedOperationException to the caller rather than returning a
     * future, so an implementation that accepts the operation must override it.
     */
    default CompletableFuture<ConfigChangeResult> addServer(Node newNode) {
        CompletableFuture<ConfigChangeResult> cf = new CompletableFuture<>();
        cf.completeExceptionally(new UnsupportedOperationException());
        throw new UnsupportedOperationException();
    }

    default CompletableFuture<ConfigChangeResult> removeServer(String removedNodeId) {
        CompletableFuture<ConfigChangeResult> cf = new CompletableFuture<>();
        cf.completeExceptionally(new UnsupportedOperationException());
        throw new UnsupportedOperationException();
    }

    public static String decodeString(String value) {
        return value;
    }

    public static String g(String value) {
        return value;
    }
}
