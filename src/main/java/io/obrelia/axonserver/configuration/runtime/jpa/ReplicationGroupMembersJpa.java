/*
 * Implements ReplicationGroupMembers on a Spring Data repository of ReplicationGroupMemberJpa
 * entities. Writes go through toJpaMember, which passes an existing entity through unchanged and
 * copies any other member implementation into a new entity. Reads return the repository's results
 * directly, and findAll recasts each entity to the interface type.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMembers;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class ReplicationGroupMembersJpa implements ReplicationGroupMembers {

    private final ReplicationGroupMemberRepository replicationGroupMemberRepository;

    public ReplicationGroupMembersJpa(ReplicationGroupMemberRepository replicationGroupMemberRepository) {
        this.replicationGroupMemberRepository = replicationGroupMemberRepository;
    }

    @Override
    public ReplicationGroupMember save(ReplicationGroupMember member) {
        // Returns the instance the repository hands back from save, which callers should use
        // instead of the argument.
        return replicationGroupMemberRepository.save(toJpaMember(member));
    }

    @Override
    public void saveAll(Collection<ReplicationGroupMember> members) {
        // Each member is saved separately through this class's save, so toJpaMember runs twice.
        // The second call returns the already converted entity unchanged.
        members.forEach(member -> save(toJpaMember(member)));
    }

    @Override
    public void deleteAll(Collection<ReplicationGroupMember> members) {
        members.forEach(member -> replicationGroupMemberRepository.delete(toJpaMember(member)));
    }

    @Override
    public Set<ReplicationGroupMember> findByGroupId(String replicationGroupName) {
        return replicationGroupMemberRepository.findByGroupId(replicationGroupName);
    }

    @Override
    public void deleteAllByGroupId(String name) {
        replicationGroupMemberRepository.deleteAllByGroupId(name);
    }

    @Override
    public Set<ReplicationGroupMember> findByNodeName(String nodeName) {
        return replicationGroupMemberRepository.findByNodeName(nodeName);
    }

    @Override
    public Optional<ReplicationGroupMember> findByGroupIdAndNodeName(String replicationGroupName,
                                                                     String nodeId) {
        return replicationGroupMemberRepository.findByGroupIdAndNodeName(replicationGroupName, nodeId);
    }

    @Override
    public Iterable<ReplicationGroupMember> findAll() {
        // Stream.toList yields an unmodifiable list whose element type is the interface.
        return replicationGroupMemberRepository.findAll().stream()
                                               .map(replicationGroupMemberJpa -> (ReplicationGroupMember) replicationGroupMemberJpa)
                                               .toList();
    }

    /**
     * An argument that is already an entity is returned as the same object, so saving or deleting
     * acts on that instance. Any other implementation is copied field by field into a new entity.
     */
    private ReplicationGroupMemberJpa toJpaMember(ReplicationGroupMember member) {
        if (member instanceof ReplicationGroupMemberJpa) {
            return (ReplicationGroupMemberJpa) member;
        }
        // Only the eight fields below are copied, so a field added to the member type must also be
        // added here or it is dropped on save.
        ReplicationGroupMemberJpa replicationGroupMemberJpa = new ReplicationGroupMemberJpa();
        replicationGroupMemberJpa.groupId(member.groupId());
        replicationGroupMemberJpa.nodeId(member.nodeId());
        replicationGroupMemberJpa.host(member.host());
        replicationGroupMemberJpa.port(member.port());
        replicationGroupMemberJpa.nodeName(member.nodeName());
        replicationGroupMemberJpa.role(member.role());
        replicationGroupMemberJpa.learner(member.learner());
        replicationGroupMemberJpa.pendingDelete(member.pendingDelete());
        return replicationGroupMemberJpa;
    }
}
