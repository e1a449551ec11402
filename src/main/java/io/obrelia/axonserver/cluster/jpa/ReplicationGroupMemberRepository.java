/*
 * Spring Data repository for replication group members keyed by ReplicationGroupMember.Key, with
 * derived queries finding members by node, by group, or both, and deleting a group's members.
 */
package io.obrelia.axonserver.cluster.jpa;

import java.util.Optional;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ReplicationGroupMemberRepository extends JpaRepository<ReplicationGroupMember, ReplicationGroupMember.Key> {

    Set<ReplicationGroupMember> findByNodeName(String nodeName);

    void deleteAllByGroupId(String contextName);

    Set<ReplicationGroupMember> findByGroupId(String groupId);

    Optional<ReplicationGroupMember> findByGroupIdAndNodeName(String groupId, String node);
}
