/*
 * Builds a new member list without changing the input: every member sharing the node's id is
 * dropped, then the node is appended at the end.
 */
package io.obrelia.axonserver.cluster.configuration.operation;

import io.obrelia.axonserver.grpc.cluster.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Change of the members of a raft group that adds a node, or replaces the member with the same node id.
 */
public class AddServer implements UnaryOperator<List<Node>> {

    private final Node node;

    public AddServer(Node node) {
        this.node = node;
    }

    @Override
    public List<Node> apply(List<Node> members) {
        List<Node> newMembers = new ArrayList<>();
        members.stream().filter(member -> !member.getNodeId().equals(node.getNodeId())).forEach(newMembers::add);
        // A replaced member therefore moves to the last position.
        newMembers.add(node);
        return newMembers;
    }
}
