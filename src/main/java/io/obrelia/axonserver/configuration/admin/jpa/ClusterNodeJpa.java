/*
 * Persists one cluster node: its name as key, its public and internal host names, its gRPC,
 * internal gRPC and HTTP ports, a version, and its memberships in replication groups. Each
 * membership is an AdminReplicationGroupMemberJpa that both this node and the group hold, so
 * addReplicationGroup, removeReplicationGroup and the pre-remove hook update both sides together.
 * Tags live only in memory and are not stored. Equality and hashing use only the name, so the name
 * must be set before a node is placed in a hash-based collection.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.grpc.cluster.Role;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.PreRemove;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.persistence.UniqueConstraint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Entity
@Table(name = "cluster_node", uniqueConstraints = @UniqueConstraint(columnNames = {"internalHostName", "grpcInternalPort"}))
public class ClusterNodeJpa implements Serializable, ClusterNode {

    @Id
    private String name;
    private String hostName;
    private String internalHostName;

    private Integer grpcPort;
    private Integer grpcInternalPort;
    private Integer httpPort;

    private Integer version;

    // Transient, so a node loaded from the database starts with an empty map and tags must be set
    // again after loading.
    @Transient
    private Map<String, String> tags = new HashMap<>();

    // Cascade and orphan removal make the node own its memberships: saving the node saves them,
    // and dropping one from this set deletes that row.
    @OneToMany(mappedBy = "clusterNode", fetch = FetchType.EAGER, cascade = {CascadeType.ALL}, orphanRemoval = true)
    private Set<AdminReplicationGroupMemberJpa> replicationGroups = new HashSet<>();

    @Override
    public Collection<AdminReplicationGroupMember> getReplicationGroups() {
        // Returns a copy so callers cannot change the managed set and skip the two-sided
        // bookkeeping in addReplicationGroup and removeReplicationGroup.
        return new ArrayList<>(replicationGroups);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    @Override
    public String getInternalHostName() {
        return internalHostName;
    }

    @Override
    public Integer getGrpcInternalPort() {
        return grpcInternalPort;
    }

    @Override
    public void setInternalHostName(String internalHostName) {
        this.internalHostName = internalHostName;
    }

    @Override
    public void setGrpcPort(Integer port) {
        this.grpcPort = port;
    }

    @Override
    public Integer getGrpcPort() {
        return grpcPort;
    }

    ClusterNodeJpa(String name, String hostName,
                   String internalHostname,
                   Integer grpcPort,
                   Integer grpcInternalPort,
                   Integer httpPort,
                   Integer version) {
        this.hostName = hostName;
        this.internalHostName = internalHostname;
        this.grpcPort = grpcPort;
        this.grpcInternalPort = grpcInternalPort;
        this.httpPort = httpPort;
        this.version = version;
        this.name = name;
    }

    public void addReplicationGroup(AdminReplicationGroup adminReplicationGroup,
                             String clusterNodeLabel,
                             Role role) {
        AdminReplicationGroupMemberJpa member = new AdminReplicationGroupMemberJpa();
        // Throws IllegalArgumentException before any change if the group is not a JPA entity.
        member.setReplicationGroup(toReplicationGroupJpa(adminReplicationGroup));
        member.setClusterNodeLabel(clusterNodeLabel);
        member.setRole(role);
        member.setClusterNode(this);
        // Both sides are linked here so the in-memory graph matches what will be stored.
        this.replicationGroups.add(member);
        adminReplicationGroup.addMember(member);
    }

    @Override
    public void setTags(Map<String, String> tags) {
        this.tags = tags;
    }

    @Override
    public Integer getHttpPort() {
        return this.httpPort;
    }

    public void removeReplicationGroup(AdminReplicationGroup adminReplicationGroup) {
        // Matches by group name and takes the first membership found; with no match the node is
        // left unchanged.
        AdminReplicationGroupMemberJpa existingEntry = this.replicationGroups.stream()
                                                                             .filter(entry -> adminReplicationGroup.getName()
                                                                                                                   .equals(entry.getReplicationGroup()
                                                                                                                                .getName()))
                                                                             .findFirst().orElse(null);
        if (existingEntry != null) {
            // The group drops the member and the back reference is cleared first; removing it from
            // the set then lets orphan removal delete the membership row.
            existingEntry.getReplicationGroup().removeMember(existingEntry);
            existingEntry.setClusterNode(null);
            this.replicationGroups.remove(existingEntry);
        }
    }

    @Override
    public void setVersion(Integer version) {
        this.version = version;
    }

    @Override
    public Map<String, String> getTags() {
        return tags;
    }

    @Override
    public Integer getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ClusterNodeJpa that = (ClusterNodeJpa) o;
        // Only the name decides equality, consistent with hashCode.
        return name.equals(that.name);
    }

    @Override
    public void setGrpcInternalPort(Integer grpcInternalPort) {
        this.grpcInternalPort = grpcInternalPort;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public  String getHostName() {
        return this.hostName;
   }

    // JPA needs this no-argument constructor to create instances when loading rows.
    protected ClusterNodeJpa() {
    }

    private AdminReplicationGroupJpa toReplicationGroupJpa(AdminReplicationGroup adminReplicationGroup) {
        if (adminReplicationGroup instanceof AdminReplicationGroupJpa) {
            return (AdminReplicationGroupJpa) adminReplicationGroup;
        }
        throw new IllegalArgumentException(AdminApplicationContextRole.F(""));
    }

    @PreRemove
    public void remove() {
        // Runs before the node is deleted so each group drops the member rows that the cascade is
        // about to remove; members with no group are skipped.
        replicationGroups.forEach(m -> {
            if (m.getReplicationGroup() != null) {
                m.getReplicationGroup().removeMember(m);
            }
        });
    }

    @Override
    public void setHttpPort(Integer httpPort) {
        this.httpPort = httpPort;
    }
}
