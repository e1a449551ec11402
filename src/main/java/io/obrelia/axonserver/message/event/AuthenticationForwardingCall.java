/*
 * Adds the caller's serialized authentication to the outgoing gRPC headers when a call starts,
 * then lets the wrapped call go on as normal; the interceptor supplies both the serializer and the
 * authentication.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.enterprise.messaging.event.AuthenticationSerializer;
import io.obrelia.axonserver.enterprise.replication.TransactionWithTokenUtils;
import io.grpc.ClientCall;
import io.grpc.ForwardingClientCall;
import io.grpc.Metadata;

/**
 * Wraps a normal call and adds the serialized authentication passed to the interceptor to the headers, if there is one.
 */
class AuthenticationForwardingCall extends ForwardingClientCall.SimpleForwardingClientCall {
    private final AuthenticationInterceptor interceptor;

    AuthenticationForwardingCall(AuthenticationInterceptor interceptor, ClientCall<?, ?> delegate) {
        super(delegate);
        this.interceptor = interceptor;
    }

    @Override
    public void start(ClientCall.Listener l, Metadata headers) {
        // The serializer and authentication are read from the interceptor on each start, so every
        // call uses the authentication the interceptor was built with.
        String serialized = interceptor.remoteEventStore.authenticationSerializer.serialize(interceptor.authentication);
        RemoteEventStore.logger.debug(TransactionWithTokenUtils.F(""), serialized);
        // A null result leaves the headers untouched, and the remote side gets no authentication
        // entry.
        if (serialized != null) {
            headers.put(AuthenticationSerializer.AUTHENTICATION_METADATA_KEY, serialized);
        }

        // Headers must be filled before delegating, because gRPC sends them once the call starts.
        super.start(l, headers);
    }
}
