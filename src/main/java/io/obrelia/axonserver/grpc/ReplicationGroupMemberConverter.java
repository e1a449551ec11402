/*
 * Holds only a static method that copies the API member's node name and maps its role to the
 * cluster Role by constant name.
 */
package io.obrelia.axonserver.grpc;

import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupMember;

/**
 * Converts a member of a replication group, as an admin request names it, into the message of the admin raft log.
 */
public class ReplicationGroupMemberConverter {

    private ReplicationGroupMemberConverter() {
    }

    public static ReplicationGroupMember asReplicationGroupMember(
            io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupMember member) {
        // Role.valueOf throws IllegalArgumentException if the API role has a name that the cluster
        // Role enum lacks.
        return ReplicationGroupMember.newBuilder().setNodeName(member.nodeName())
                                     .setRole(Role.valueOf(member.role().name())).build();
    }
}
