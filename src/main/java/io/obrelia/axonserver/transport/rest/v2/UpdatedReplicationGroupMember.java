/*
 * Presents one NodesType from an update request as a ReplicationGroupMember, reading the node's
 * name and role fields on each call; only the node is kept.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupMember;
import io.obrelia.axonserver.admin.replicationgroup.api.Role;
import io.obrelia.axonserver.transport.rest.v2.ReplicationGroupRestControllerV2.NodesType;

import org.jetbrains.annotations.NotNull;

class UpdatedReplicationGroupMember implements ReplicationGroupMember {

    final NodesType node;

    UpdatedReplicationGroupMember(UpdatedReplicationGroup group, NodesType node) {
        this.node = node;
    }

    @Override
    public @NotNull String nodeName() {
        return node.nodeName;
    }

    @Override
    public @NotNull Role role() {
        // Parsing is case-sensitive and happens on each call, so an unknown role string fails here
        // with IllegalArgumentException.
        return Role.valueOf(node.role);
    }
}
