/*
 * Adapts an update request into the ReplicationGroup contract by holding the target name and the
 * submitted node list as given. Members are not cached: each members() call maps the list into
 * fresh UpdatedReplicationGroupMember objects.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupMember;
import io.obrelia.axonserver.transport.rest.v2.ReplicationGroupRestControllerV2.NodesType;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

class UpdatedReplicationGroup implements ReplicationGroup {

    final String groupName;
    final List nodes;

    @Override
    public @NotNull String name() {
        return groupName;
    }

    UpdatedReplicationGroup(ReplicationGroupRestControllerV2 controller, String name, List targetNodes) {
        this.groupName = name;
        this.nodes = targetNodes;
    }

    @Override
    public @NotNull List<ReplicationGroupMember> members() {
        // The list is raw, so each element is cast to NodesType; an element of another type throws
        // ClassCastException while the stream runs.
        return (List<ReplicationGroupMember>) nodes.stream()
                    .map(node -> new UpdatedReplicationGroupMember(this, (NodesType) node))
                    .collect(Collectors.toList());
    }
}
