package io.obrelia.axonserver.enterprise.cluster.internal;

/**
 * Provides the health status for a node in the AxonServer cluster for a specified replication group.
 */
public interface ClusterHealth {

    /**
     * Gives the health status for the specified replication group on the specified AxonServer node. The node health
     * information is provided by sending a heartbeat to other AxonServer instances in the cluster.
     *
     * @param node       The node we are checking
     * @param replicationGroupName the replication group to check
     * @return true if the node is able to accept commands and queries in the tenant of the replication group
     */
    boolean healthy(String node, String replicationGroupName);
}
