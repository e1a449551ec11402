/*
 * Asks gRPC for extra messages once per call, right after the call starts, so the transport can
 * deliver that many messages before the reader requests them. The same instance serves as a server
 * interceptor for messages from clients and as a client interceptor for messages from servers.
 * Calls in which the other side sends only one message are left alone.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;

/**
 * Lets each call, on the server and on the client side, take up to the given number of messages ahead, beyond those
 * that its reader asks for.
 */
public class GrpcBufferingInterceptor implements ServerInterceptor, ClientInterceptor {

    /**
     * Zero or less turns the extra requests off.
     */
    private final int additionalBuffer;

    public GrpcBufferingInterceptor(int additionalBuffer) {
        this.additionalBuffer = additionalBuffer;
    }

    @Override
    public <T, R> ServerCall.Listener<T> interceptCall(ServerCall<T, R> serverCall, Metadata metadata,
                                                       ServerCallHandler<T, R> serverCallHandler) {
        ServerCall.Listener<T> listener = serverCallHandler.startCall(serverCall, metadata);
        // Only calls whose client streams get extra requests; for example, with 10 and a stub that
        // requests 1, up to 11 messages may be taken from the client before the service asks
        // again.
        if (additionalBuffer > 0 && !serverCall.getMethodDescriptor().getType().clientSendsOneMessage()) {
            serverCall.request(additionalBuffer);
        }
        return listener;
    }

    @Override
    public <T, R> ClientCall<T, R> interceptCall(MethodDescriptor<T, R> method, CallOptions callOptions,
                                                 Channel next) {
        return new ForwardingClientCall.SimpleForwardingClientCall<>(next.newCall(method, callOptions)) {
            @Override
            public void start(Listener<R> responseListener, Metadata headers) {
                // The call must be started before request may be called on it, so the extra
                // request comes after super.start.
                super.start(responseListener, headers);
                if (additionalBuffer > 0 && !method.getType().serverSendsOneMessage()) {
                    request(additionalBuffer);
                }
            }
        };
    }
}
