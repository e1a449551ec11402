/*
 * Spring Data repository of replication group member rows keyed by the nested composite Key, with
 * queries derived from method names on group id and node name.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;

import java.util.Optional;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;

interface ReplicationGroupMemberRepository
        extends JpaRepository<ReplicationGroupMemberJpa, ReplicationGroupMemberJpa.Key> {

    Set<ReplicationGroupMember> findByGroupId(String groupId);

    void deleteAllByGroupId(String groupId);

    Set<ReplicationGroupMember> findByNodeName(String nodeName);

    Optional<ReplicationGroupMember> findByGroupIdAndNodeName(String groupId, String nodeName);
}
