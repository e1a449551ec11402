/*
 * Stores one membership of a cluster node in a replication group, with a generated identity key,
 * the node's label and role, and a pending-delete flag. Setters are package-private and cast to
 * the JPA types, so code outside this package cannot call them. A group's addMember sets the
 * back-reference to the group.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.grpc.cluster.Role;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

/**
 * JPA storage of {@link AdminReplicationGroupMember} objects: a cluster node in a replication group, with its role.
 */
@Entity
@Table(name = "adm_replication_group_member")
class AdminReplicationGroupMemberJpa implements AdminReplicationGroupMember {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "replication_group_name")
    private AdminReplicationGroupJpa replicationGroup;

    @ManyToOne
    @JoinColumn(name = "cluster_node_name")
    private ClusterNodeJpa clusterNode;

    private String clusterNodeLabel;

    /**
     * Stored by constant name, so renaming a Role constant leaves existing rows that no longer map
     * to a constant.
     */
    @Enumerated(EnumType.STRING)
    private Role role;

    /**
     * Defaults to false and has no setter here.
     */
    private boolean pendingDelete;

    @Override
    public AdminReplicationGroupJpa getReplicationGroup() {
        return replicationGroup;
    }

    void setReplicationGroup(AdminReplicationGroup replicationGroup) {
        // Throws ClassCastException for a group that is not an AdminReplicationGroupJpa.
        this.replicationGroup = (AdminReplicationGroupJpa) replicationGroup;
    }

    @Override
    public ClusterNode getClusterNode() {
        return clusterNode;
    }

    void setClusterNode(ClusterNode clusterNode) {
        this.clusterNode = (ClusterNodeJpa) clusterNode;
    }

    @Override
    public String getClusterNodeLabel() {
        return clusterNodeLabel;
    }

    void setClusterNodeLabel(String clusterNodeLabel) {
        this.clusterNodeLabel = clusterNodeLabel;
    }

    @Override
    public Role getRole() {
        return role;
    }

    void setRole(Role role) {
        this.role = role;
    }

    @Override
    public boolean isPendingDelete() {
        return pendingDelete;
    }
}
