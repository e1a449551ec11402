/*
 * Copies an authentication token from the metadata of an inbound gRPC call into the gRPC Context,
 * so code that handles the call on this node can read it from the context key.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.enterprise.messaging.event.AuthenticationSerializer;
import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;

/**
 * Extract the authentication token from the metadata on a inbound call and puts this in the context.
 *
 */
public class AuthenticationForwardingInterceptor  implements ServerInterceptor {
    @Override
    public <T, R> ServerCall.Listener<T> interceptCall(ServerCall<T,R> serverCall, Metadata metadata,
                                                       ServerCallHandler<T,R> serverCallHandler) {
        String token = metadata.get(AuthenticationSerializer.AUTHENTICATION_METADATA_KEY);
        // Without a token, the call runs under the unchanged current context, so the context key
        // stays unset rather than being bound to null.
        if( token == null) return Contexts.interceptCall(Context.current(), serverCall, metadata,
                serverCallHandler);
        // Contexts.interceptCall makes the derived context current around each listener callback,
        // so the token is visible for the whole call and not only during this method.
        return Contexts.interceptCall(Context.current().withValue(AuthenticationSerializer.AUTHENTICATION_CONTEXT_KEY, token), serverCall, metadata,
                serverCallHandler);
    }
}
