/*
 * Composite contract for peer connection handling addressed by node name: each default method fans
 * the call out to delegates() and merges the answers. Actions run on each delegate in list order,
 * and boolean checks pass if any delegate agrees. Name sets are unions, and clusterNode returns
 * the first non-empty delegate answer. With the default empty delegate list, as in NopImpl,
 * actions do nothing, checks return false, sets are empty and clusterNode is empty.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.compat;

import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.grpc.internal.NodeInfo;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public interface CompatConnections {

    default int knownNodeCount() {
        // Counts the merged name set, so a node known to two delegates counts once; for example,
        // {a, b} and {b, c} give 3.
        return knownNodeNames().size();
    }

    default void synchronize() {
        delegates().forEach(CompatConnections::synchronize);
    }

    default void disconnect(String node) {
        delegates().forEach(connections -> connections.disconnect(node));
    }

    default boolean knows(String source) {
        return delegates().stream().anyMatch(delegate -> delegate.knows(source));
    }

    default void updateNodeInfo(NodeInfo info) {
        delegates().forEach(connections -> connections.updateNodeInfo(info));
    }

    default void connect(NodeInfo info) {
        delegates().forEach(connections -> connections.connect(info));
    }

    default Set<String> connectedNodeNames() {
        return delegates().stream().flatMap(delegate -> delegate.connectedNodeNames().stream())
                          .collect(Collectors.toSet());
    }

    /**
     * Composites override this; leaf implementations such as BiDiCompatConnections keep the empty
     * list and override the operations directly.
     */
    default List<CompatConnections> delegates() {
        return List.of();
    }

    default Optional<ClusterNode> clusterNode(String node) {
        return delegates().stream()
                          .map(connections -> connections.clusterNode(node))
                          .flatMap(Optional::stream)
                          .findFirst();

    }

    default boolean isConnected(String nodeName) {
        return delegates().stream().anyMatch(connection -> connection.isConnected(nodeName));
    }


    default void closeAll() {
        delegates().forEach(CompatConnections::closeAll);
    }

    default void peerSupportsBiDiConnection(String nodeName) {
        delegates().forEach(connections -> connections.peerSupportsBiDiConnection(nodeName));
    }

    default void peerRequiresLegacyConnection(String source) {
        delegates().forEach(connections -> connections.peerRequiresLegacyConnection(source));
    }

    default Set<String> knownNodeNames() {
        return delegates().stream().flatMap(delegate -> delegate.knownNodeNames().stream())
                          .collect(Collectors.toSet());
    }

    class NopImpl implements CompatConnections {

    }
}
