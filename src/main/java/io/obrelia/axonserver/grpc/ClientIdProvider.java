/*
 * Implemented by ContextInterceptor, which reads it from the call's metadata.
 */
package io.obrelia.axonserver.grpc;

/**
 * The id of the client that made the current gRPC call.
 */
public interface ClientIdProvider {

    String getClientId();
}
