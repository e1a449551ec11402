/*
 * Storage contract for reading and replacing the group's member node list.
 */
package io.obrelia.axonserver.cluster.configuration;

import io.obrelia.axonserver.grpc.cluster.Node;

import java.util.List;

public interface MembersStore {

    List<Node> get();

    void set(List<Node> members);
}
