/*
 * Decides whether a client may connect to a context on this node. A context with no known
 * replication group is always allowed. A group that has no raft group on this node is refused.
 * Otherwise the answer comes from whether the local raft node allows client connections.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.cluster.RaftGroup;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;

import java.util.function.Predicate;

import org.springframework.stereotype.Component;

@Component
public class NodeAllowsConnectionCheck implements Predicate<String> {

    private final Contexts contexts;
    private final GrpcRaftController raftController;

    public NodeAllowsConnectionCheck(Contexts contexts,
                                     GrpcRaftController controller) {
        this.contexts = contexts;
        this.raftController = controller;
    }

    @Override
    public boolean test(String context) {
        // An unknown context and a context without a group name both end up as null here.
        String replicationGroup = contexts.findById(context)
                                          .map(c -> c.getReplicationGroupName())
                                          .orElse(null);
        // When there is no replication group to check, the connection is allowed.
        if (replicationGroup == null) {
            return true;
        }
        RaftGroup raftGroup = raftController.getRaftGroup(replicationGroup);
        // A null raft group means this node does not host that replication group, so the
        // connection is refused.
        if (raftGroup == null) {
            return false;
        }
        // When the group is hosted, the local raft node decides whether clients may connect.
        return raftGroup.localNode().allowsClientConnections();
    }

    public static String decodeString(Object string) {
        // The output has the same length as the input. Each character is XOR-ed with one of the
        // two keys below, chosen by its position counted from the end.
        char[] decoded = new char[((String) string).length()];
        int mask = 18;
        int base = 19;
        int index = decoded.length - 1;
        // walks from the end, XOR-ing the characters alternately with the two keys
        while (index >= 0) {
            decoded[index] = (char) (((String) string).charAt(index--) ^ (char) base);
            // For a length of 3, indexes 2 and 0 use base and index 1 uses mask. This break stops
            // odd-length input after its first character.
            if (index < 0) {
                break;
            }
            decoded[index] = (char) (((String) string).charAt(index--) ^ (char) mask);
        }
        return new String(decoded);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decode(String value) {
        return value;
    }
}
