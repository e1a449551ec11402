/*
 * Narrows the candidate nodes to those the cluster health view reports healthy for the client's
 * replication group, then lets a delegate strategy choose among them. The client's context is
 * mapped to a replication group name by the supplied function, and that name is used in the health
 * check for each node. Rebalancing reruns the same selection and compares the result with this
 * node's name.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.enterprise.cluster.internal.ClusterHealth;

import jakarta.annotation.Nonnull;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class HealthBasedNodeSelectionStrategy implements NodeSelectionStrategy {

    private final ClusterHealth clusterHealth;
    private final Function<String, String> replicationGroupProvider;
    private final NodeSelectionStrategy delegate;
    private final String currentNode;

    public HealthBasedNodeSelectionStrategy(ClusterHealth clusterHealth,
                                            Function<String, String> replicationGroupProvider,
                                            @Nonnull NodeSelectionStrategy delegate,
                                            String currentNode) {
        this.clusterHealth = clusterHealth;
        this.replicationGroupProvider = replicationGroupProvider;
        this.delegate = delegate;
        this.currentNode = currentNode;
    }

    @Override
    public boolean canRebalance(ClientConnectionInformation information,
                                Collection<String> activeNodes) {
        // Returns true when the health-filtered selection names another node. For example, if this
        // node "n1" is unhealthy, the delegate only sees the other nodes and picks, say, "n2", so
        // the check returns true.
        return !currentNode.equals(selectNode(information, activeNodes));
    }

    @Override
    public String selectNode(ClientConnectionInformation clientConnectionInformation,
                             Collection<String> availableNodes) {
        String replicationGroup = replicationGroupProvider.apply(clientConnectionInformation.getContext());
        // The replication group is looked up once per call and reused for every node in the filter
        // below.
        List<String> healthNodes = availableNodes.stream()
                                                 .filter(node -> clusterHealth.healthy(node, replicationGroup))
                                                 .collect(Collectors.toList());
        // The order of availableNodes is kept. If no node is healthy, the delegate receives an
        // empty list and decides the outcome.
        return delegate.selectNode(clientConnectionInformation, healthNodes);
    }
}
