/*
 * Attaches a fixed token to the metadata of each gRPC call made through a channel that uses this
 * interceptor.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.grpc.GrpcMetadataKeys;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.MethodDescriptor;
import io.grpc.Metadata;

/**
 * Client interceptor that adds the internal token to the metadata of outgoing calls, when a token is set.
 */
public class InternalTokenAddingInterceptor implements ClientInterceptor {
    /**
     * May be null, in which case calls pass through without the header.
     */
    final String token;

    public InternalTokenAddingInterceptor(String token) {
        this.token = token;
    }

    @Override
    public <T, R> ClientCall<T, R> interceptCall(MethodDescriptor<T, R> method, CallOptions callOptions,
                                                 Channel channel) {
        return new ForwardingClientCall.SimpleForwardingClientCall<T, R>(channel
                                                                                 .newCall(method, callOptions)) {
            @Override
            public void start(Listener<R> responseListener, Metadata headers) {
                // The header has to be added before delegating to start, because the call sends
                // its metadata when it starts.
                if (token != null) {
                    headers.put(GrpcMetadataKeys.INTERNAL_TOKEN_KEY, token);
                }
                super.start(responseListener, headers);
            }
        };
    }
}
