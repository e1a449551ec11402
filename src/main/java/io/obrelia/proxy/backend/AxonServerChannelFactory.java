/*
 * Opens a gRPC channel to a backend server at the given host and port.
 */
package io.obrelia.proxy.backend;

import io.grpc.ManagedChannel;

public interface AxonServerChannelFactory {

    ManagedChannel createChannel(String host, int grpcPort);
}
