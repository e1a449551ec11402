package io.obrelia.axonserver.grpc;

import io.grpc.Metadata;

/**
 * Headers of the gRPC calls: those of client calls, named as the proxy sends them, and those that nodes of the
 * cluster add to the calls between them.
 */
public class GrpcMetadataKeys {

    public static final Metadata.Key<String> TOKEN_METADATA_KEY =
            Metadata.Key.of("ObreLia-Access-Token", Metadata.ASCII_STRING_MARSHALLER);
    public static final Metadata.Key<String> CONTEXT_METADATA_KEY =
            Metadata.Key.of("ObreLia-Context", Metadata.ASCII_STRING_MARSHALLER);
    public static final Metadata.Key<String> CLIENT_ID_KEY =
            Metadata.Key.of("ObreLia-Client-Id", Metadata.ASCII_STRING_MARSHALLER);
    public static final Metadata.Key<String> INTERNAL_TOKEN_KEY =
            Metadata.Key.of("ObreLia-Internal-Token", Metadata.ASCII_STRING_MARSHALLER);
    public static final Metadata.Key<String> NODE_ID_KEY =
            Metadata.Key.of("ObreLia-Node-Id", Metadata.ASCII_STRING_MARSHALLER);
    public static final Metadata.Key<String> CONNECTION_ID_KEY =
            Metadata.Key.of("ObreLia-Connection-Id", Metadata.ASCII_STRING_MARSHALLER);
    public static final Metadata.Key<String> CONNECTION_IS_ADMIN_KEY =
            Metadata.Key.of("ObreLia-Connection-Is-Admin", Metadata.ASCII_STRING_MARSHALLER);

    private GrpcMetadataKeys() {
    }
}
