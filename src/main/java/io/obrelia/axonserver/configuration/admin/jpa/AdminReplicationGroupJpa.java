/*
 * Stores a replication group by name with its members and its contexts. Both sets are owned from
 * the other side through a replicationGroup column and are loaded eagerly. Getters hand out
 * copies. Members change through addMember and removeMember, and contexts only through
 * AdminContextJpa.setReplicationGroup, which calls the package-private addContext and
 * removeContext.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.Date;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * JPA storage of {@link AdminReplicationGroup} objects: the group with its members and its contexts.
 */
@Entity
@Table(name = "adm_replication_group")
class AdminReplicationGroupJpa implements AdminReplicationGroup {

    @Id
    private String name;

    private Boolean changePending;

    private Date pendingSince;

    /**
     * Orphan removal deletes a member row once it leaves this set.
     */
    @OneToMany(mappedBy = "replicationGroup", fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<AdminReplicationGroupMemberJpa> members = new HashSet<>();

    /**
     * Without orphan removal, a context taken out of this set is not deleted.
     */
    @OneToMany(mappedBy = "replicationGroup", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private Set<AdminContextJpa> contexts = new HashSet<>();

    protected AdminReplicationGroupJpa() {
    }

    AdminReplicationGroupJpa(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Set<AdminContext> getContexts() {
        // Copies so that callers cannot change the mapped set.
        return new HashSet<>(contexts);
    }

    void addContext(AdminContextJpa context) {
        contexts.add(context);
    }

    void removeContext(AdminContextJpa context) {
        contexts.remove(context);
    }

    @Override
    public Set<AdminReplicationGroupMember> getMembers() {
        return new HashSet<>(members);
    }

    @Override
    public Set<String> getMemberNames() {
        return members.stream().map(m -> m.getClusterNode().getName()).collect(Collectors.toSet());
    }

    @Override
    public Optional<AdminReplicationGroupMember> getMember(String nodeName) {
        // Members without a cluster node are skipped, and when several match, the first in set
        // iteration order is returned.
        return members.stream()
                      .filter(m -> m.getClusterNode() != null && nodeName.equals(m.getClusterNode().getName()))
                      .<AdminReplicationGroupMember>map(m -> m)
                      .findFirst();
    }

    @Override
    public void addMember(AdminReplicationGroupMember member) {
        AdminReplicationGroupMemberJpa memberJpa = (AdminReplicationGroupMemberJpa) member;
        // The member holds the join column, so its back-reference must be set for the link to be
        // stored. Adding it to the set alone would not persist the relation.
        memberJpa.setReplicationGroup(this);
        members.add(memberJpa);
    }

    @Override
    public void removeMember(AdminReplicationGroupMember member) {
        // The member class keeps Object equality, so only the same instance held in the set is
        // removed. The cast requires a JPA member.
        members.remove((AdminReplicationGroupMemberJpa) member);
    }

    @Override
    public boolean isChangePending() {
        // The pending flag and its timestamp have no setter in this class, and a null flag reads
        // as not pending.
        return Boolean.TRUE.equals(changePending);
    }

    @Override
    public Date getPendingSince() {
        return pendingSince;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof AdminReplicationGroupJpa that && name.equals(that.name));
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
