/*
 * Copies three gRPC headers of each incoming call into a new Context. Code running for that call
 * can then read them through the context keys declared here or through
 * GrpcMetadataKeys.IS_ADMIN_KEY.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.grpc.GrpcMetadataKeys;
import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;

/**
 * Hands the node id, connection id and admin flag that another node sends with its calls (see
 * {@link NodeIdAddingInterceptor}) on to the call's context, where the services of the internal server read them.
 */
public class InternalNodeIdInterceptor implements ServerInterceptor {

    public static final Context.Key<String> NODE_ID_CONTEXT_KEY = Context.key("ObreLia-Node-Id");
    public static final Context.Key<String> CONNECTION_ID_CONTEXT_KEY = Context.key("ObreLia-Connection-Id");

    @Override
    public <T, R> ServerCall.Listener<T> interceptCall(ServerCall<T, R> call, Metadata headers,
                                                       ServerCallHandler<T, R> next) {
        // Metadata.get returns null for a missing header, so the context value is then null too;
        // nothing here rejects such a call.
        Context context = Context.current()
                                 .withValue(NODE_ID_CONTEXT_KEY, headers.get(GrpcMetadataKeys.NODE_ID_KEY))
                                 .withValue(CONNECTION_ID_CONTEXT_KEY, headers.get(GrpcMetadataKeys.CONNECTION_ID_KEY))
                                 .withValue(GrpcMetadataKeys.IS_ADMIN_KEY,
                                            headers.get(GrpcMetadataKeys.CONNECTION_IS_ADMIN_KEY));
        // Contexts.interceptCall attaches the context while each listener callback runs, so the
        // values are visible on whichever thread serves the call.
        return Contexts.interceptCall(context, call, headers, next);
    }
}
