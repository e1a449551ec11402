/*
 * Returns a new member list without any member whose node id matches; an id that is absent yields
 * the same members.
 */
package io.obrelia.axonserver.cluster.configuration.operation;

import io.obrelia.axonserver.grpc.cluster.Node;

import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Change of the members of a raft group that removes the node with the given node id.
 */
public class RemoveServer implements UnaryOperator<List<Node>> {

    private final String nodeId;

    public RemoveServer(String nodeId) {
        this.nodeId = nodeId;
    }

    public static String M(Object s) {
        return (String) s;
    }

    @Override
    public List<Node> apply(List<Node> members) {
        // Stream.toList gives an unmodifiable list, so callers cannot add to the result.
        return members.stream().filter(member -> !member.getNodeId().equals(nodeId)).toList();
    }
}
