/*
 * Tracks the server calls of PlatformService/OpenStream so that a reconnect instruction can be
 * pushed to each such stream still open. interceptCall starts every call as usual, adds OpenStream
 * calls to a concurrent set and wraps their listener so that completion, half-close or
 * cancellation removes them again. requestReconnect walks that set, and ProxyServer calls it while
 * stopping.
 */
package io.obrelia.proxy.handler;

import io.obrelia.axonserver.grpc.control.PlatformOutboundInstruction;
import io.obrelia.axonserver.grpc.control.RequestReconnect;
import io.grpc.ForwardingServerCallListener;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class PlatformStreamsTracker implements ServerInterceptor {
    private final static Logger logger = LoggerFactory.getLogger(PlatformStreamsTracker.class);
    /**
     * A concurrent key set because calls are added and removed on transport threads while
     * requestReconnect may iterate from another thread; its iteration is weakly consistent and
     * does not throw on concurrent change.
     */
    private final Set<ServerCall<?,?>> activePlatformStreams = ConcurrentHashMap.newKeySet();
    @Override
    public <ReqT, RespT> ServerCall.Listener<ReqT> interceptCall(ServerCall<ReqT, RespT> serverCall, Metadata metadata,
                                                                 ServerCallHandler<ReqT, RespT> serverCallHandler) {
        // Only this exact full method name is tracked; every other call passes straight through
        // untracked.
        if( "io.obrelia.axonserver.grpc.control.PlatformService/OpenStream".equals(serverCall.getMethodDescriptor().getFullMethodName())) {
            ServerCall.Listener<ReqT> callListener = serverCallHandler.startCall(serverCall, metadata);
            if( logger.isDebugEnabled()) {
                String connectionId = serverCall.getAttributes().get(ProxyServer.CONNECTION_ID_KEY);
                logger.debug("PlatformService/OpenStream call started for connection {}. Tracking this call: {}", connectionId, serverCall);
            }
            // Added after startCall, so a call whose start throws is never tracked.
            activePlatformStreams.add(serverCall);
            return new ForwardingServerCallListener.SimpleForwardingServerCallListener<ReqT>(callListener) {
                @Override
                public void onComplete() {
                    // remove returns true only for the first of these callbacks to arrive, so the
                    // debug line is logged once per call; every callback still forwards to the
                    // wrapped listener.
                    if( activePlatformStreams.remove(serverCall)) {
                        logger.debug("PlatformService/OpenStream call completed. Stopping to track this call: {}", serverCall);
                    }
                    super.onComplete();
                }

                @Override
                public void onHalfClose() {
                    // A client half-close also ends tracking, so a stream whose client has
                    // finished sending gets no reconnect request even while the server side is
                    // still open.
                    if( activePlatformStreams.remove(serverCall)) {
                        logger.debug("PlatformService/OpenStream call half-closed. Stopping to track this call: {}", serverCall);
                    }
                    super.onHalfClose();
                }

                @Override
                public void onCancel() {
                    if( activePlatformStreams.remove(serverCall)) {
                        logger.debug("PlatformService/OpenStream call cancelled. Stopping to track this call: {}", serverCall);
                    }
                    super.onCancel();
                }
            };
        } else {
            return serverCallHandler.startCall(serverCall, metadata);
        }
    }

    public void requestReconnect() {
        // The instruction is serialised once and the same bytes go to every stream; the cast on
        // send relies on these calls carrying byte[] responses, as the descriptors built in
        // ProxyHandlerRegistry do.
        byte[] requestReconnect = PlatformOutboundInstruction.newBuilder()
                .setRequestReconnect(RequestReconnect.newBuilder().build()).build().toByteArray();
        activePlatformStreams.forEach(serverCall -> {
            // Cancelled calls are skipped, and a failure on one stream is swallowed so the
            // remaining streams are still asked to reconnect.
            try {
                if (!serverCall.isCancelled()) {
                    ((ServerCall<?, byte[]>) serverCall).sendMessage(requestReconnect);
                }
            } catch( Exception ignored) {
            }
        });

    }
}
