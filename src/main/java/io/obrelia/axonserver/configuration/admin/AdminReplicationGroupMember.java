/*
 * Each member links back to its group and to its cluster node, and isPendingDelete flags a member
 * marked for removal.
 */
package io.obrelia.axonserver.configuration.admin;

import io.obrelia.axonserver.grpc.cluster.Role;

/**
 * Interface for configuration information for a member (a node with its role) of a replication group.
 */
public interface AdminReplicationGroupMember {

    AdminReplicationGroup getReplicationGroup();

    ClusterNode getClusterNode();

    String getClusterNodeLabel();

    Role getRole();

    boolean isPendingDelete();
}
