package io.obrelia.axonserver.grpc;

import io.obrelia.axonserver.configuration.admin.ClusterNode;

/**
 * Callback for failures on a channel to another node. The ClusterNode overload passes the node's
 * internal host name and internal gRPC port to the host-and-port method, which implementations
 * must supply.
 */
public interface ChannelExceptionHandler {

    default void handleChannelException(ClusterNode node, Throwable cause) {
        handleChannelException(node.getInternalHostName(),
                               node.getGrpcInternalPort(),
                               cause);
    }

    void handleChannelException(String hostName, int port, Throwable cause);
}
