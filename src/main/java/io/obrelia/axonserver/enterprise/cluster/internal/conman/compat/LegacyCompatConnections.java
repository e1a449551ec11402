/*
 * Implements CompatConnections on top of RemoteConnections, mostly by one-to-one delegation, while
 * the lookups turn a missing connection into an empty or false result instead of a null.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.compat;

import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.internal.RemoteConnection;
import io.obrelia.axonserver.enterprise.cluster.internal.RemoteConnections;
import io.obrelia.axonserver.grpc.internal.NodeInfo;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class LegacyCompatConnections implements CompatConnections {

    private final RemoteConnections remoteConnections;

    public LegacyCompatConnections(RemoteConnections remoteConnections) {
        this.remoteConnections = remoteConnections;
    }

    @Override
    public void peerSupportsBiDiConnection(String nodeName) {
        // Clears the node's legacy mark and resynchronizes, undoing peerRequiresLegacyConnection.
        remoteConnections.unmarkLegacyAndSync(nodeName);
    }

    @Override
    public Optional<ClusterNode> clusterNode(String nodeName) {
        // RemoteConnections.get yields null for a node with no registered connection, which
        // becomes an empty Optional here.
        return Optional.ofNullable(remoteConnections.get(nodeName)).map(RemoteConnection::getClusterNode);
    }

    @Override
    public void synchronize() {
        remoteConnections.sync();
    }

    @Override
    public void closeAll() {
        remoteConnections.closeAll();
    }

    @Override
    public boolean knows(String nodeName) {
        return remoteConnections.contains(nodeName);
    }

    @Override
    public Set<String> knownNodeNames() {
        return remoteConnections.nodes();
    }

    @Override
    public void connect(NodeInfo nodeInfo) {
        remoteConnections.connect(nodeInfo, true);
    }

    @Override
    public void updateNodeInfo(NodeInfo nodeInfo) {
        remoteConnections.updateNodeInfo(nodeInfo);
    }

    @Override
    public void peerRequiresLegacyConnection(String nodeName) {
        // Marks the node as needing the legacy connection and resynchronizes right away, so the
        // change takes effect without a separate synchronize call.
        remoteConnections.markLegacyAndSync(nodeName);
    }

    @Override
    public boolean isConnected(String nodeName) {
        RemoteConnection connection = remoteConnections.get(nodeName);
        // False both for an unknown node and for a known node whose connection is down.
        return connection != null && connection.isConnected();
    }

    @Override
    public Set<String> connectedNodeNames() {
        // Names come from each active connection's cluster node, and collecting into a set merges
        // two connections with the same name into one entry.
        return remoteConnections.activeConnections()
                                .map(remoteConnection -> remoteConnection.getClusterNode().getName())
                                .collect(Collectors.toSet());
    }

    @Override
    public void disconnect(String nodeName) {
        remoteConnections.disconnect(nodeName);
    }
}
