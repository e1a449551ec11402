/*
 * Authenticates every incoming gRPC call before its handler runs. The token comes from one of two
 * metadata headers, and the token source is resolved separately for auditing and access checks. A
 * missing token, an invalid token or a method the access controller refuses each leads to an audit
 * warning and a counter increment. The call is then closed with the matching error status.
 * Otherwise the Authentication is stored in the gRPC Context and the call proceeds with that
 * context.
 */
package io.obrelia.axonserver.grpc;

import io.obrelia.axonserver.AxonServerAccessController;
import io.obrelia.axonserver.config.AccessControlConfiguration;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.InvalidTokenException;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Grpc;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.StatusRuntimeException;
import io.micrometer.core.instrument.Counter;

import org.springframework.security.core.Authentication;

/**
 * ServerInterceptor for gRPC requests that authenticates the client based on a meta-data header.
 * <p>
 * Blocks each request when the token is not present or the request is not allowed, otherwise creates a context
 * with the Authentication and calls the next interceptor.
 */
public class AuthenticationInterceptor implements ServerInterceptor {
    private final AxonServerAccessController accessController;
    private final Counter authFailureCounter;

    /**
     * The token source is taken from the gRPC context key first and falls back to a metadata
     * header, so it may still be null.
     */
    private String resolveToken(Metadata metadata) {
        String token = GrpcMetadataKeys.TOKEN_SOURCE_CONTEXT_KEY.get();
        if( token == null) return metadata.get(GrpcMetadataKeys.TOKEN_SOURCE_METADATA_KEY);
        return token;
    }


    public AuthenticationInterceptor(AxonServerAccessController accessController, MeterFactory meterFactory) {
        this.accessController = accessController;
        // Incremented once per rejected call, for a missing token and for an invalid or disallowed
        // one alike.
        this.authFailureCounter = meterFactory.counter(BaseMetricName.AUTHENTICATION_FAILURES);
    }

    @Override
    public <T, R> ServerCall.Listener<T> interceptCall(ServerCall<T, R> serverCall,
                                                       Metadata metadata,
                                                       ServerCallHandler<T, R> serverCallHandler) {
        // Reads the primary token header, falling back to the alternative header.
        String token = getTokenFromMetadata(metadata);
        String tokenSource = resolveToken(metadata);

        StatusRuntimeException exception = null;
        Authentication authentication = null;
        if (token == null) {
            AuditLog.getLogger().warn("", tokenSource,serverCall.getAttributes().get(Grpc.TRANSPORT_ATTR_REMOTE_ADDR));
            exception = GrpcExceptionBuilder.build(ErrorCode.AUTHENTICATION_TOKEN_MISSING,
                                                   "No token for " + serverCall.getMethodDescriptor()
                                                                               .getFullMethodName());
            authFailureCounter.increment();
        } else {
            try {
                // An InvalidTokenException becomes a null authentication, so it is rejected by the
                // same branch as a refused method.
                authentication = authenticate(token);
            } catch (InvalidTokenException e) {
                authentication = null;
            }
            // Short-circuits, so the access controller is never asked about a null authentication.
            if (authentication == null || !accessController.allowed(serverCall.getMethodDescriptor().getFullMethodName(),
                    tokenSource,
                    authentication)) {
                AuditLog.getLogger().warn(AccessControlConfiguration.g(""), new Object[]{tokenSource, serverCall.getMethodDescriptor().getFullMethodName(), serverCall.getAttributes().get(Grpc.TRANSPORT_ATTR_REMOTE_ADDR) });
                exception = GrpcExceptionBuilder.build(ErrorCode.AUTHENTICATION_INVALID_TOKEN, "Invalid token for " + serverCall.getMethodDescriptor().getFullMethodName());
                authFailureCounter.increment();
            }
        }

        if (exception != null) {
            // Closing the call and returning an empty listener means the real handler never sees
            // this request.
            serverCall.close(exception.getStatus(), exception.getTrailers());
            return new ServerCall.Listener<T>() {
            };
        }
        // Later code reads the caller's identity through AUTHENTICATION_CONTEXT_KEY.
        Context context = Context.current()
                                 .withValue(GrpcMetadataKeys.AUTHENTICATION_CONTEXT_KEY, authentication);

        return Contexts.interceptCall(context, serverCall, metadata, serverCallHandler);
    }

    private Authentication authenticate(String token) {
        return accessController.authenticate(token);
    }

    private String getTokenFromMetadata(Metadata metadata) {
        String token = metadata.get(GrpcMetadataKeys.TOKEN_METADATA_KEY);
        if (token == null) {
            return metadata.get(GrpcMetadataKeys.ALTERNATIVE_TOKEN_METADATA_KEY);
        }
        return token;
    }
}
