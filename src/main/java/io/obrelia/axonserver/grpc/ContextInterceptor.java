/*
 * Runs once per incoming call, before the service sees it: reads the context and client id
 * headers, stores them in a new gRPC context and installs that context for the call. The provider
 * methods then read the values from the current gRPC context on whichever thread is handling that
 * call.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import org.springframework.stereotype.Component;

/**
 * Takes the context that a call names in its metadata ("default" when it names none) into the call's gRPC context,
 * where the services read it as the {@link ContextProvider}; likewise the client id, for the {@link ClientIdProvider}.
 */
@Component
public class ContextInterceptor implements ServerInterceptor, ContextProvider, ClientIdProvider {

    private static final String DEFAULT_CONTEXT = "default";
    // the key under which the AuthenticationInterceptor, called after this one, reads the context it checks
    private static final Context.Key<String> CONTEXT_KEY = GrpcMetadataKeys.TOKEN_SOURCE_CONTEXT_KEY;
    private static final Context.Key<String> CLIENT_ID_KEY = Context.key("ObreLia-Client-Id");

    @Override
    public <T, R> ServerCall.Listener<T> interceptCall(ServerCall<T, R> serverCall, Metadata metadata,
                                                       ServerCallHandler<T, R> serverCallHandler) {
        String context = metadata.get(GrpcMetadataKeys.CONTEXT_METADATA_KEY);
        // Contexts.interceptCall makes the new context current during each callback of the call,
        // so getContext works inside stream observers too, not only when the call starts; the
        // client id is null when the header is absent.
        return Contexts.interceptCall(Context.current().withValues(CONTEXT_KEY,
                                                                   context == null ? DEFAULT_CONTEXT : context,
                                                                   CLIENT_ID_KEY,
                                                                   metadata.get(GrpcMetadataKeys.CLIENT_ID_KEY)),
                                      serverCall, metadata, serverCallHandler);
    }

    @Override
    public String getContext() {
        String context = CONTEXT_KEY.get();
        // Outside an intercepted call no value is set, and the default context applies there too.
        return context == null ? DEFAULT_CONTEXT : context;
    }

    @Override
    public String getClientId() {
        // Null when the call sent no client id header or when called outside an intercepted call.
        return CLIENT_ID_KEY.get();
    }
}
