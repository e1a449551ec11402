/*
 * JPA entity for one node's place in a replication group, stored in table rg_member. It converts
 * to and from the protobuf Node. The role is kept as given when a row is built, and the default is
 * applied only when it is read.
 */
package io.obrelia.axonserver.cluster.jpa;

import io.obrelia.axonserver.cluster.util.RoleUtils;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.Role;

import java.io.Serializable;
import java.util.Objects;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

/**
 * The primary key is made of groupId and nodeId together through Key, so one node can appear once
 * per group.
 */
@Entity
@IdClass(ReplicationGroupMember.Key.class)
@Table(name = "rg_member")
public class ReplicationGroupMember {
    private String host;
    @Id
    private String groupId;
    /**
     * Stored with the row. This class only gets and sets it.
     */
    private boolean pendingDelete;

    private String nodeName;
    private Role role;
    private int port;

    @Id
    private String nodeId;

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public boolean isPendingDelete() {
        return pendingDelete;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Needed by JPA to build instances from rows.
     */
    public ReplicationGroupMember() {
    }

    /**
     * Built from the getters, so the role passes through the default. Protobuf setters reject
     * null, so a null host, node name or node id throws here.
     */
    public Node asNode() {
        return Node.newBuilder()
                   .setNodeId(getNodeId())
                   .setNodeName(getNodeName())
                   .setHost(getHost())
                   .setPort(getPort())
                   .setRole(getRole())
                   .build();
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Returns RoleUtils.getOrDefault of the stored value, so callers may see a role the column
     * does not hold.
     */
    public Role getRole() {
        return RoleUtils.getOrDefault(role);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPendingDelete(boolean pendingDelete) {
        this.pendingDelete = pendingDelete;
    }

    public int getPort() {
        return port;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getHost() {
        return host;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    /**
     * Copies the role as given, with no default applied at this point.
     */
    public ReplicationGroupMember(String groupId, Node node) {
        this.groupId = groupId;
        this.nodeId = node.getNodeId();
        this.host = node.getHost();
        this.port = node.getPort();
        this.nodeName = node.getNodeName();
        this.role = node.getRole();
    }

    public void setHost(String host) {
        this.host = host;
    }

    public static class Key implements Serializable {
        private String groupId;
        private String nodeId;

        /**
         * JPA needs a public no-argument constructor for an IdClass.
         */
        public Key() {
        }

        public String getGroupId() {
            return groupId;
        }

        /**
         * Requires the exact same class and compares both fields with Objects.equals, so two null
         * fields count as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Key key = (Key) o;
            return Objects.equals(groupId, key.groupId) &&
                    Objects.equals(nodeId, key.nodeId);
        }

        public Key(String groupId, String nodeId) {
            this.groupId = groupId;
            this.nodeId = nodeId;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, which keeps equal keys in the same
            // hash bucket.
            return Objects.hash(groupId, nodeId);
        }

        public String getNodeId() {
            return nodeId;
        }
    }
}
