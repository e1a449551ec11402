/*
 * A gRPC client interceptor that wraps each call made through its channel in an
 * AuthenticationForwardingCall, which attaches this interceptor's authentication as a header when
 * the call starts.
 */
package io.obrelia.axonserver.message.event;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.MethodDescriptor;

import org.springframework.security.core.Authentication;

/**
 * Passes the authentication to the remote node with each call.
 */
class AuthenticationInterceptor implements ClientInterceptor {

    /**
     * Package-visible fields that AuthenticationForwardingCall reads directly to get the
     * serializer and the authentication to send.
     */
    final RemoteEventStore remoteEventStore;
    final Authentication authentication;

    AuthenticationInterceptor(RemoteEventStore remoteEventStore, Authentication authentication) {
        this.remoteEventStore = remoteEventStore;
        this.authentication = authentication;
    }

    @Override
    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method,
                                                               CallOptions callOptions,
                                                               Channel next) {
        // A new wrapper is made per call, but every wrapper shares this interceptor's fixed
        // authentication.
        return new AuthenticationForwardingCall(this, next.newCall(method, callOptions));
    }
}
