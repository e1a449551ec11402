/*
 * Adapts the String-based CompatConnections contract to ServerTopologyManager by wrapping each
 * name in a NodeId and forwarding the call. Connect, node-info updates, closeAll and synchronize
 * each just trigger a full topology reconciliation, which derives connections from the remote node
 * list rather than from the argument. Queries for known and connected nodes read the manager's
 * current node ids.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.compat;

import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.ServerTopologyManager;
import io.obrelia.axonserver.grpc.internal.NodeInfo;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class BiDiCompatConnections implements CompatConnections{
    private final ServerTopologyManager topologyManager;
    private final AdminConfigurationFactory adminConfigurationFactory;

    @Override
    public Set<String> knownNodeNames() {
        return topologyManager.nodes();
    }

    @Override
    public Set<String> connectedNodeNames() {
        // Takes every node id the manager holds and keeps only those whose stream is currently
        // connected, returning their names.
        return topologyManager.nodeIds().stream().filter(topologyManager::connected).map(NodeId::name).collect(Collectors.toSet());
    }

    @Override
    public boolean isConnected(String node) {
        return topologyManager.connected(new NodeId(node));
    }

    @Override
    public void disconnect(String node) {
        topologyManager.disconnect(new NodeId(node));
    }

    public BiDiCompatConnections(ServerTopologyManager topologyManager,
                                 AdminConfigurationFactory adminConfigurationFactory) {
        this.topologyManager = topologyManager;
        this.adminConfigurationFactory = adminConfigurationFactory;
    }

    @Override
    public void synchronize() {
        topologyManager.synchronize();
    }

    @Override
    public void updateNodeInfo(NodeInfo info) {
        // The NodeInfo argument is not read; a reconciliation pass picks up node changes from the
        // remote nodes provider.
        topologyManager.synchronize();
    }

    @Override
    public void peerRequiresLegacyConnection(String source) {
        topologyManager.peerRequiresLegacyConnection(new NodeId(source));
    }

    @Override
    public Optional<ClusterNode> clusterNode(String node) {
        // Empty when the manager has no NodeInfo for the node; otherwise the admin configuration
        // factory converts the NodeInfo to a ClusterNode.
        return topologyManager.nodeInfo(new NodeId(node)).map(adminConfigurationFactory::clusterNode);
    }

    @Override
    public void closeAll() {
        topologyManager.synchronize();
    }

    @Override
    public void peerSupportsBiDiConnection(String nodeName) {
        topologyManager.peerSupportsBiDiConnection(new NodeId(nodeName));
    }

    @Override
    public boolean knows(String source) {
        // Backed by the manager's contains check, so it reflects nodes currently held by the
        // connection manager.
        return topologyManager.contains(new NodeId(source));
    }

    @Override
    public void connect(NodeInfo info) {
        topologyManager.synchronize();
    }
}
