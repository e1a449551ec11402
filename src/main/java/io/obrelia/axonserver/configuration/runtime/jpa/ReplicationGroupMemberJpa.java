/*
 * JPA entity for one member row of a replication group, stored in rg_member and keyed by group id
 * and node id together. Plain getters and setters expose the columns. ReplicationGroupMembersJpa
 * fills a new instance through the setters when it copies a member that is not already an entity.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.cluster.util.RoleUtils;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;
import io.obrelia.axonserver.grpc.cluster.Role;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.Objects;

/**
 * Membership row whose key is the pair (groupId, nodeId), mapped through Key.
 */
@Entity
@IdClass(ReplicationGroupMemberJpa.Key.class)
@Table(name = "rg_member")
public class ReplicationGroupMemberJpa implements ReplicationGroupMember {

    /**
     * First half of the composite key; its name and type must match Key.groupId for the IdClass
     * mapping.
     */
    @Id
    private String groupId;

    private String host;
    private int port;
    private String nodeName;
    private boolean pendingDelete;
    private Role role;
    private boolean learner;

    /**
     * Second half of the composite key, paired with Key.nodeId.
     */
    @Id
    private String nodeId;

    /**
     * No-argument constructor for JPA; other code in this package builds instances through it and
     * then the setters.
     */
    protected ReplicationGroupMemberJpa() {
    }

    @Override
    public String groupId() {
        return groupId;
    }

    @Override
    public String nodeId() {
        return nodeId;
    }

    @Override
    public String host() {
        return host;
    }

    @Override
    public int port() {
        return port;
    }

    @Override
    public String nodeName() {
        return nodeName;
    }

    @Override
    public boolean pendingDelete() {
        return pendingDelete;
    }

    @Override
    public boolean learner() {
        return learner;
    }

    /**
     * The stored role is passed through RoleUtils.getOrDefault rather than returned as is.
     */
    @Override
    public Role role() {
        return RoleUtils.getOrDefault(role);
    }

    @Override
    public void host(String host) {
        this.host = host;
    }

    @Override
    public void port(int port) {
        this.port = port;
    }

    public void nodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    @Override
    public void pendingDelete(boolean pendingDelete) {
        this.pendingDelete = pendingDelete;
    }

    public void groupId(String groupId) {
        this.groupId = groupId;
    }

    public void nodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void role(Role role) {
        this.role = role;
    }

    public void learner(boolean learner) {
        this.learner = learner;
    }

    public static class Key implements Serializable {

        private String groupId;

        private String nodeId;

        public Key(String groupId, String nodeId) {
            this.groupId = groupId;
            this.nodeId = nodeId;
        }

        public Key() {

        }

        public String getGroupId() {
            return groupId;
        }

        public String getNodeId() {
            return nodeId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing classes, not instanceof, means a subclass of Key never equals a Key with
            // the same fields.
            if (o == null || getClass() != o.getClass()) return false;
            Key key = (Key) o;
            // Objects.equals lets null ids compare equal, so two keys with both fields null match.
            return Objects.equals(groupId, key.groupId) && Objects
                    .equals(nodeId, key.nodeId);
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, so equal keys hash alike.
            return Objects.hash(groupId, nodeId);
        }
    }
}
