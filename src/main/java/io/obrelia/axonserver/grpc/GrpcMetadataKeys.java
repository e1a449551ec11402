/*
 * Gathers the names shared by the interceptors and services. The metadata keys name headers on
 * incoming and outgoing calls; the context keys name values held in the gRPC context of a call
 * while it runs. A context key matches by identity, not by its name, so code has to use these
 * exact key objects to see a value set under them.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.Context;
import io.grpc.Metadata;

/**
 * The gRPC metadata headers that clients and nodes send, and the gRPC context values that the server's interceptors
 * set from them for the calls they pass on.
 */
public interface GrpcMetadataKeys {

    Metadata.Key<String> TOKEN_METADATA_KEY = Metadata.Key.of("ObreLia-Access-Token",
                                                              Metadata.ASCII_STRING_MARSHALLER);
    /**
     * Authorization is the standard HTTP header name for credentials.
     */
    Metadata.Key<String> ALTERNATIVE_TOKEN_METADATA_KEY = Metadata.Key.of("Authorization",
                                                                          Metadata.ASCII_STRING_MARSHALLER);
    Metadata.Key<String> TOKEN_SOURCE_METADATA_KEY = Metadata.Key.of("ObreLia-Token-Source",
                                                                     Metadata.ASCII_STRING_MARSHALLER);
    /**
     * ContextInterceptor reads this header and uses the context default when it is absent.
     */
    Metadata.Key<String> CONTEXT_METADATA_KEY = Metadata.Key.of("ObreLia-Context",
                                                                Metadata.ASCII_STRING_MARSHALLER);
    /**
     * ContextInterceptor copies this header into the call's context for ClientIdProvider.
     */
    Metadata.Key<String> CLIENT_ID_KEY = Metadata.Key.of("ObreLia-Client-Id", Metadata.ASCII_STRING_MARSHALLER);
    Metadata.Key<String> INTERNAL_TOKEN_KEY = Metadata.Key.of("ObreLia-Internal-Token",
                                                              Metadata.ASCII_STRING_MARSHALLER);
    Metadata.Key<String> NODE_ID_KEY = Metadata.Key.of("ObreLia-Node-Id", Metadata.ASCII_STRING_MARSHALLER);
    Metadata.Key<String> CONNECTION_ID_KEY = Metadata.Key.of("ObreLia-Connection-Id",
                                                             Metadata.ASCII_STRING_MARSHALLER);
    Metadata.Key<String> CONNECTION_IS_ADMIN_KEY = Metadata.Key.of("ObreLia-Connection-Is-Admin",
                                                                   Metadata.ASCII_STRING_MARSHALLER);

    Context.Key<Object> AUTHENTICATION_CONTEXT_KEY = Context.key("ObreLia-Authentication");
    /**
     * ContextInterceptor also stores the call's context under this key.
     */
    Context.Key<String> TOKEN_SOURCE_CONTEXT_KEY = Context.key("ObreLia-Token-Source");
    Context.Key<String> IS_ADMIN_KEY = Context.key("ObreLia-Connection-Is-Admin");
}
