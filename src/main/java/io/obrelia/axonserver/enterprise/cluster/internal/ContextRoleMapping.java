/*
 * Converts a replication group membership record into a ContextRole message that carries the
 * group's name and the member's cluster node label. It can be used wherever a mapping from member
 * to role is needed.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.grpc.internal.ContextRole;

import java.util.function.Function;

public class ContextRoleMapping implements Function<AdminReplicationGroupMember, ContextRole> {

    @Override
    public ContextRole apply(AdminReplicationGroupMember m) {
        return ContextRole.newBuilder().setName(m.getReplicationGroup().getName())
                          .setNodeLabel(m.getClusterNodeLabel())
                          .build();
    }
}
