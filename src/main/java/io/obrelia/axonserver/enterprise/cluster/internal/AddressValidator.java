package io.obrelia.axonserver.enterprise.cluster.internal;

/**
 * Validates host and port of an AxonServer node.
 */
public interface AddressValidator {


    /**
     * Validates the specified host and port are suitable for establishing Grpc connection.
     * @param host the host name
     * @param port the port of Axon Server gRPC service
     */
    void validateAddress(String host, int port);
}
