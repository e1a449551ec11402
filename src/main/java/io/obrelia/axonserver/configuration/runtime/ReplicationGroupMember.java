/*
 * A node's membership in a replication group: ids, name, address, role, and learner and
 * pending-delete flags, with host, port and the pending flag writable.
 */
package io.obrelia.axonserver.configuration.runtime;

import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.grpc.cluster.Role;

public interface ReplicationGroupMember {

    String groupId();

    String nodeId();

    String host();

    void host(String host);

    int port();

    void port(int port);

    String nodeName();

    /**
     * Builds a cluster Node message from the current accessor values on each call.
     */
    default Node asNode() {
        return Node.newBuilder()
                   .setNodeId(nodeId())
                   .setNodeName(nodeName())
                   .setHost(host())
                   .setPort(port())
                   .setRole(role())
                   .build();
    }

    Role role();

    boolean pendingDelete();

    void pendingDelete(boolean pendingDelete);

    boolean learner();
}
