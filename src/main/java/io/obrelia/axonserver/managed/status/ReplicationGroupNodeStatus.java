/*
 * Describes one member of a replication group by id, name and ReplicationGroupRole. All three must
 * be non-null, and the enum offers UNKNOWN for an unidentified role.
 */
package io.obrelia.axonserver.managed.status;

import java.util.Objects;

public record ReplicationGroupNodeStatus(String nodeId, String nodeName, ReplicationGroupRole role) {

    public ReplicationGroupNodeStatus {
        Objects.requireNonNull(nodeId, "nodeId");
        Objects.requireNonNull(nodeName, "nodeName");
        Objects.requireNonNull(role, "role");
    }
}
