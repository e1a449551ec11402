/*
 * Adapts an iterable of cluster nodes into an iterable of printable entries, lazily. Each call to
 * iterator() opens a fresh iterator over the nodes. Each next() turns one node into a lambda that
 * writes the node's id, name, port, host and role into whatever media it is later given. Nodes are
 * read only as iteration proceeds, not up front.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.cluster.util.RoleUtils;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.obrelia.axonserver.interceptor.PluginRemovedEvent;
import io.obrelia.axonserver.serializer.Printable;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps a {@link Iterable<Node>} into a {@link Iterable<Printable>} to be used in the {@link
 * RaftStatusRestController.RaftContext} in order to flat in the resulting JSON data from the REST endpoint.
 *
 */
class NodeMediaIterable implements Iterable<Printable> {

    private final Iterable<Node> nodes;

    NodeMediaIterable(Iterable<Node> nodes) {
        this.nodes = nodes;
    }

    @NotNull
    @Override
    public Iterator<Printable> iterator() {
        // A new node iterator per call lets this iterable be walked more than once, if the wrapped
        // iterable allows it.
        Iterator<Node> nodeIterator = nodes.iterator();
        return new Iterator<Printable>() {
            @Override
            public Printable next() {
                Node currentNode = nodeIterator.next();
                // The node is captured and its fields are read only when the printable is applied
                // to a media; the numeric role is mapped through RoleUtils and written by its enum
                // name.
                return media -> media.with("", currentNode.getNodeId())
                                     .with(PluginRemovedEvent.g(""), currentNode.getNodeName())
                                     .with("", currentNode.getPort())
                                     .with(PluginRemovedEvent.g(""), currentNode.getHost())
                                     .with("", RoleUtils.toRole(currentNode.getRole()).name());
            }

            @Override
            public boolean hasNext() {
                // Delegates, so exhaustion and the behaviour of next() past the end follow the
                // wrapped iterator.
                return nodeIterator.hasNext();
            }
        };
    }
}
