/*
 * Builds the peers of the current group configuration other than the local node, each time an
 * iterator is requested, narrowed by a predicate and turned into RaftPeer objects by a factory.
 * The members and the local id are read anew on every iteration, so a changed configuration shows
 * up on the next iterator call.
 */
package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.grpc.cluster.Node;

import jakarta.annotation.Nonnull;

import java.util.Iterator;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Prepares {@link Iterable} of {@link RaftPeer}s on arguments values from
 * the {@link CurrentConfiguration#groupMembers()}, leaving out the local node.
 */
public class OtherPeers implements Iterable<RaftPeer> {

    private final Supplier<String> localNodeIdSupplier;
    private final CurrentConfiguration currentConfiguration;
    private final Function<Node, RaftPeer> peerFactory;
    private final Predicate<Node> peerFilter;

    /**
     * Accepts every member; only the local node is left out.
     */
    public OtherPeers(RaftGroup raftGroup, CurrentConfiguration currentConfiguration) {
        this(raftGroup, currentConfiguration, node -> true);
    }

    public OtherPeers(RaftGroup raftGroup, CurrentConfiguration currentConfiguration,
                      Predicate<Node> peerFilter) {
        // Looks up the local id through the group on every call and creates each peer with
        // RaftGroup::peer.
        this(() -> raftGroup.localNode().nodeId(), currentConfiguration, raftGroup::peer, peerFilter);
    }

    public OtherPeers(Supplier<String> localNodeId, CurrentConfiguration currentConfiguration,
                      Function<Node,RaftPeer> peerFactory, Predicate<Node> peerFilter) {
        this.localNodeIdSupplier = localNodeId;
        this.currentConfiguration = currentConfiguration;
        this.peerFactory = peerFactory;
        this.peerFilter = peerFilter;
    }

    /**
     * Decodes the given text by XOR-ing its characters, from the last one backwards, alternately with two keys.
     */
    public static String F(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] decoded = new char[length];
        // Keys alternate from the end: for a text of length 3, indices 2 and 0 use firstKey and
        // index 1 uses secondKey.
        int secondKey = 26;
        int firstKey = 85;
        int index = length - 1;
        while (index >= 0) {
            decoded[index] = (char) (text.charAt(index) ^ firstKey);
            index--;
            // Stops after index 0 for odd-length text, so the secondKey step never reads below
            // index 0.
            if (index < 0) {
                break;
            }
            decoded[index] = (char) (text.charAt(index) ^ secondKey);
            index--;
        }
        return new String(decoded);
    }


    @Nonnull
    @Override
    public Iterator<RaftPeer> iterator() {
        // The local node is dropped before peerFilter runs, so the filter never sees it; the
        // stream is lazy, so each peer is created only as the iterator advances.
        return currentConfiguration.groupMembers()
                                         .stream()
                                         .filter(node -> !node.getNodeId().equals(localNodeIdSupplier.get()))
                                         .filter(peerFilter)
                                         .map(peerFactory)
                                         .iterator();
    }

    public static String decodeString(Object s) {
        return (String) s;
    }

    public static String unscrambleText(Object s) {
        return (String) s;
    }
}
