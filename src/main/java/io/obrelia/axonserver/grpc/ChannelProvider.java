package io.obrelia.axonserver.grpc;

import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.NodeAddress;
import io.obrelia.axonserver.grpc.cluster.Node;
import io.grpc.Channel;

/**
 * Provider for communication {@link Channel}s to other nodes.
 * <p>
 * Provides different {@code get} methods for different desired determinations, e.g.
 * - Host name, port
 * - {@link ClusterNode} instance
 * - {@link Node} instance
 */
@FunctionalInterface
public interface ChannelProvider {

    /**
     * Returns a new {@link Channel} instance to the given {@code node}.
     * <p>
     * The {@link ClusterNode#internalHostName} of the provided node is used to create
     * the channel.
     *
     * @param node The node to connect to using the returned channel.
     * @return A {@link Channel} instance that can be used to connect to the given {@code node}.
     */
    default Channel get(ClusterNode node) {
        return get(node.getInternalHostName(), node.getGrpcInternalPort());
    }

    /**
     * Returns a new {@link Channel} instance that connects to the Axon Server node at the given host and port.
     * <p>
     * Note that the given {@code host} can be a fully qualified host name or an ip-address.
     *
     * @param host The host name or ip-address of node to connect to.
     * @param port The grpc port of the node to connect to.
     * @return A {@link Channel} instance that can be used to connect to the given {@code host} and {@code port}.
     */
    Channel get(String host, int port);

    /**
     * Returns the {@link Channel} instance that communicates with the given Axon Server {@code node}.
     * <p>
     * The given node contains the host address and port to connect to.
     *
     * @param node A node to connect to.
     * @return A {@link Channel} instance that can be used for communication with the given {@code node}.
     */
    default Channel get(Node node) {
        return get(node.getHost(), node.getPort());
    }

    /**
     * Returns the {@link Channel} instance that communicates with the node at the given internal address.
     *
     * @param address The internal address of the node to connect to.
     * @return A {@link Channel} instance that can be used for communication with the node.
     */
    default Channel get(NodeAddress address) {
        return get(address.getHostName(), address.getPort());
    }
}
