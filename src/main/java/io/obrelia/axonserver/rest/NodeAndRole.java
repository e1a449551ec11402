/*
 * A mutable pair of node name and role, filled from a replication group member or through the
 * empty constructor and setters.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.grpc.cluster.Role;

/**
 * A node of a context or replication group with its role there, as the REST JSON of contexts and replication groups
 * lists it.
 */
public class NodeAndRole implements Comparable<NodeAndRole> {

    private String node;
    private Role role;

    public NodeAndRole() {
    }

    public NodeAndRole(AdminReplicationGroupMember member) {
        // Only the member's node name is kept, not the whole cluster node.
        this.node = member.getClusterNode().getName();
        this.role = member.getRole();
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    @Override
    public int compareTo(NodeAndRole other) {
        // Ordering is by node name alone, so sorting lists nodes alphabetically and two entries
        // for one node with different roles compare as equal.
        return node.compareTo(other.node);
    }

    @Override
    public String toString() {
        return node + ":" + role;
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
