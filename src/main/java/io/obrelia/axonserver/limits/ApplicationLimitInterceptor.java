/*
 * Rejects a gRPC call from a client that has no existing connection once the licensed number of
 * unique clients is reached. The client id comes from the call metadata, and the check runs only
 * when the id is present and the feature checker reports a finite limit.
 * ApplicationLimitationService decides; on refusal the call is closed with RESOURCE_EXHAUSTED and
 * an error-code trailer, and a listener that ignores all messages is returned. Otherwise the call
 * continues under the current gRPC Context.
 */
package io.obrelia.axonserver.limits;

import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.ApplicationProtoConverter;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.GrpcMetadataKeys;
import io.obrelia.axonserver.transport.rest.ThroughputStatisticsRestController;
import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.Status;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Checks if the allowed maximum amount of application connections is not reached. Rejects a request if the client is a
 * new client (in all current connections there is no connection from the client) and the total of allowed clients is
 * reached.
 */
@Service
public class ApplicationLimitInterceptor implements ServerInterceptor {

    private final static Logger LOG = LoggerFactory.getLogger(ApplicationLimitInterceptor.class);
    private final ApplicationLimitationService limitationService;
    private final FeatureChecker featureChecker;

    public ApplicationLimitInterceptor(ApplicationLimitationService limitationService, FeatureChecker features) {
        this.limitationService = limitationService;
        this.featureChecker = features;
    }

    @Override
    public <T, R> ServerCall.Listener<T> interceptCall(ServerCall<T, R> serverCall,
                                                       Metadata metaData,
                                                       ServerCallHandler<T, R> serverCallHandler) {
        // Calls without a client id header skip the limit check entirely.
        String clientId = metaData.get(GrpcMetadataKeys.CLIENT_ID_KEY);
        // Integer.MAX_VALUE marks an unlimited setting, in which case the service is never asked.
        boolean hasMaxConnectionsLimit = featureChecker.maxConnections() != Integer.MAX_VALUE;
        if (clientId != null && hasMaxConnectionsLimit) {
            if (!limitationService.allowRequestFromClientId(clientId)) {
                LOG.warn(ApplicationProtoConverter.decode(""),
                         clientId);
                // The application error code travels in the trailers next to the status, so the
                // caller receives both.
                Metadata trailers = new Metadata();
                trailers.put(GrpcExceptionBuilder.ERROR_CODE_KEY,
                             ErrorCode.APPLICATION_LIMITATION_REACHED.getCode());
                serverCall.close(Status.RESOURCE_EXHAUSTED
                                         .withDescription(ThroughputStatisticsRestController.decode("")),
                                 trailers);
                // The call is already closed and the handler is never started, so incoming
                // messages go to this listener and are ignored.
                return new ServerCall.Listener<T>() {
                    // do nothing in empty listener...
                };
            }
        }
        // Contexts.interceptCall attaches the current Context while the handler starts the call
        // and while its listener callbacks run.
        return Contexts.interceptCall(Context.current(), serverCall, metaData, serverCallHandler);
    }
}
