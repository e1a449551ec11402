/*
 * Server interceptor that checks a shared token on internal gRPC calls when access control is
 * configured and enabled. It compares the internal token header with the configured internal
 * token. On a missing or different value it closes the call with an authentication error before
 * any handler runs; otherwise the call passes on unchanged.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.diagnostics.DiagnosticsService;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.GrpcMetadataKeys;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.StatusRuntimeException;

import org.springframework.stereotype.Controller;

@Controller("InternalAuthenticationInterceptor")
public class InternalAuthenticationInterceptor implements ServerInterceptor {
    private final MessagingPlatformConfiguration configuration;

    public InternalAuthenticationInterceptor(MessagingPlatformConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public <T, R> ServerCall.Listener<T> interceptCall(ServerCall<T, R> call, Metadata headers, ServerCallHandler<T, R> next) {
        // Without an access control section, or with it disabled, every call passes with no token
        // check.
        if( configuration.getAccesscontrol() == null || !configuration.getAccesscontrol().isEnabled()) return next.startCall(call, headers);
        String token = headers.get(GrpcMetadataKeys.INTERNAL_TOKEN_KEY);
        StatusRuntimeException exception = null;
        // The comparison below is exact and case-sensitive. If no internal token is configured,
        // any presented token counts as invalid, because equals(null) is false.
        if( token == null) {
            exception = GrpcExceptionBuilder.build(ErrorCode.AUTHENTICATION_TOKEN_MISSING,
                                                   DiagnosticsService.unscramble(""));
        } else if( ! token.equals(configuration.getAccesscontrol().getInternalToken()) ) {
            exception = GrpcExceptionBuilder.build(ErrorCode.AUTHENTICATION_INVALID_TOKEN,
                                                   "");
        }

        if( exception != null) {
            call.close(exception.getStatus(), exception.getTrailers());
            // The empty listener discards any messages the client still sends on the already
            // closed call.
            return new ServerCall.Listener<T>() {
            };
        }

        return next.startCall( call, headers);

    }
}
