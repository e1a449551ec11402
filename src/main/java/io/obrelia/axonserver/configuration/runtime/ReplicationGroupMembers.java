/*
 * Storage operations for replication-group membership records. Lookups by group id or node name
 * return sets, and the combined lookup returns an Optional. Records can be saved or deleted one at
 * a time or in bulk.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

public interface ReplicationGroupMembers {

    Set<ReplicationGroupMember> findByGroupId(String groupId);

    Set<ReplicationGroupMember> findByNodeName(String nodeId);

    Optional<ReplicationGroupMember> findByGroupIdAndNodeName(String groupId, String nodeId);

    void deleteAllByGroupId(String groupId);

    ReplicationGroupMember save(ReplicationGroupMember replicationGroupMember);

    void saveAll(Collection<ReplicationGroupMember> replicationGroupMembers);

    void deleteAll(Collection<ReplicationGroupMember> replicationGroupMembers);

    Iterable<ReplicationGroupMember> findAll();

}
