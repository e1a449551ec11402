/*
 * Gets gRPC channels either by address and port, or by node name.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.Channel;

public interface GrpcChannelProvider {

    Channel channelForAddress(String address, int port);

    Channel channelForNode(String nodeName);
}
