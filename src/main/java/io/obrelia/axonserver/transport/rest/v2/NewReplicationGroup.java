/*
 * Adapts a REST create request into the ReplicationGroup contract. It keeps the requested group
 * name and wraps each submitted NodesType, in request order, as a NewReplicationGroupMember. The
 * member list is built once in the constructor, so every call to members() returns that same list
 * object.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupMember;
import io.obrelia.axonserver.transport.rest.v2.ReplicationGroupRestControllerV2.NodesType;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

class NewReplicationGroup implements ReplicationGroup {

    final String groupName;
    final List<ReplicationGroupMember> memberList;

    public NewReplicationGroup(String replicationGroupName, List<NodesType> nodes) {
        this.groupName = replicationGroupName;
        this.memberList = nodes.stream().map(node -> new NewReplicationGroupMember(this, node))
                               .collect(Collectors.toList());
    }

    @Override
    public @NotNull String name() {
        return groupName;
    }

    @Override
    public @NotNull List<ReplicationGroupMember> members() {
        return memberList;
    }
}
