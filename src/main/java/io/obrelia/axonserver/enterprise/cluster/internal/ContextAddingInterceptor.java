/*
 * Wraps each outgoing gRPC call so that, when it starts, the context returned by the supplier is
 * put into the request headers under the context metadata key. A null context leaves the headers
 * unchanged.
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

import java.util.function.Supplier;

/**
 * Adds the context supplied at call time to the metadata of outgoing calls.
 */
public class ContextAddingInterceptor implements ClientInterceptor {

    private final Supplier<String> contextSupplier;

    public ContextAddingInterceptor(Supplier<String> contextSupplier) {
        this.contextSupplier = contextSupplier;
    }

    @Override
    public <T, R> ClientCall<T, R> interceptCall(MethodDescriptor<T, R> methodDescriptor, CallOptions callOptions,
                                                 Channel channel) {
        return new ForwardingClientCall.SimpleForwardingClientCall<T, R>(channel.newCall(methodDescriptor, callOptions)) {

            @Override
            public void start(ClientCall.Listener<R> responseListener, Metadata headers) {
                // The supplier is read when each call starts, not when the interceptor is built or
                // the call is intercepted. Calls on the same channel can therefore carry different
                // contexts.
                String context = contextSupplier.get();
                if (context != null) {
                    headers.put(GrpcMetadataKeys.CONTEXT_METADATA_KEY, context);
                }
                // The header has to be added before delegating, because the headers are sent when
                // start is forwarded.
                super.start(responseListener, headers);
            }
        };
    }
}
