/*
 * Turns every incoming gRPC method into a byte-level bidirectional stream to the backend channel
 * registered for the caller's connection, except GetPlatformServer, which PlatformService serves
 * itself. Each forwarded call pairs the incoming ServerCall with a new ClientCall; ListenerPair
 * relays messages, headers, half-close, cancel and close between them and lets CallHandlers
 * observe each event before it is relayed. Flow control is manual: messages are requested from
 * client and backend in batches, refilled only while the opposite side can take more writes, so a
 * slow peer throttles the fast one.
 */
package io.obrelia.proxy.handler;

import io.obrelia.proxy.backend.ConnectionTargetRegistry;
import io.grpc.CallOptions;
import io.grpc.ClientCall;
import io.grpc.HandlerRegistry;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.ServerCall;
import io.grpc.ServerMethodDefinition;
import io.grpc.Status;

import java.lang.invoke.MethodHandles;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HandlerRegistry that returns a ServerMethodDefinition forwarding to the server from the connection where the call is handled.
 */
public class ProxyHandlerRegistry extends HandlerRegistry {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Window sizes: the most messages requested but not yet received from the backend (10) and
     * from the client (20).
     */
    private static final int SERVER_MESSAGE_BUFFER_SIZE = 10;
    private static final int CLIENT_MESSAGE_BUFFER_SIZE = 20;
    private final ConnectionTargetRegistry connectionTargetRegistry;
    private final PlatformService platformService;
    private final CallHandlers callHandlers;

    public ProxyHandlerRegistry(ConnectionTargetRegistry connectionTargetRegistry,
                                PlatformService platformService,
                                CallHandlers callHandlers) {
        this.connectionTargetRegistry = connectionTargetRegistry;
        this.platformService = platformService;
        this.callHandlers = callHandlers;
    }

    @Nullable
    @Override
    public ServerMethodDefinition<?, ?> lookupMethod(String fullMethodName, @Nullable String inboundUrl) {
        // Every method, unary or streaming, is described as BIDI_STREAMING with raw byte[]
        // marshalling, so payloads are never parsed and one forwarding path fits all call types.
        MethodDescriptor<byte[], byte[]> methodDescriptor = MethodDescriptor.<byte[],byte[]>newBuilder()
                .setFullMethodName(fullMethodName)
                .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
                .setRequestMarshaller(ByteArrayMarshaller.INSTANCE)
                .setResponseMarshaller(ByteArrayMarshaller.INSTANCE)
                .build();
        // This method never reaches a backend.
        if ( "io.obrelia.axonserver.grpc.control.PlatformService/GetPlatformServer".equals(fullMethodName)) {
            return platformService.createServerMethod();
        }
        return ServerMethodDefinition.create(
                methodDescriptor,
                (serverCall, headers) -> {
                    // Null when the header is absent; the value is only handed to CallHandlers.
                    String context = headers.get(PlatformService.CONTEXT_MD_KEY);
                    // Set per connection by ProxyServer's transport filter; it selects the backend
                    // channel for this call.
                    String connectionId = serverCall.getAttributes().get(ProxyServer.CONNECTION_ID_KEY);
                    try {
                        ManagedChannel backendChannel = connectionTargetRegistry
                                .getBackendChannel(connectionId);
                        // Calls from a connection without a backend are closed with UNAVAILABLE
                        // and get a listener that ignores whatever the client still sends.
                        if (backendChannel == null) {
                            logger.warn("No known backend for connection {}. Rejecting calls.", connectionId);
                            serverCall.close(Status.UNAVAILABLE.withDescription("No Route to Backend"),
                                             new Metadata());
                            return NoOpServerCallListener.noOpServerCallListener();
                        }
                        ClientCall<byte[], byte[]> forwardCall = backendChannel.newCall(methodDescriptor, CallOptions.DEFAULT);
                        ListenerPair listenerPair = new ListenerPair(fullMethodName,context, callHandlers,
                                                                     serverCall, forwardCall);
                        // onStart is reported before the backend call starts, and the client's
                        // incoming headers are passed unchanged as the backend call's headers.
                        callHandlers.onStart(fullMethodName,context);
                        forwardCall.start(listenerPair.responseListener, headers);
                        return listenerPair.requestListener;
                    } catch (Exception ex) {
                        logger.warn("Exception while creating backend call to {} for connection {}", fullMethodName, connectionId, ex);
                        serverCall.close(Status.UNKNOWN
                                                 .withDescription(ex.getMessage()), new Metadata());
                        return NoOpServerCallListener.noOpServerCallListener();
                    }
                }
        );
    }

    private static class ListenerPair {

        private final ClientCall.Listener<byte[]> responseListener;
        private final ServerCall.Listener<byte[]> requestListener;
        private final String fullMethodName;
        private final ServerCall<byte[], byte[]> serverCall;
        private final ClientCall<byte[], byte[]> forwardCall;
        /**
         * Each counter holds how many requested messages are still expected: backend responses and
         * client requests. Both start at zero and nothing else requests, so neither side is read
         * until its first onReady triggers a refill.
         */
        private final AtomicInteger serverRequestCount = new AtomicInteger();
        private final AtomicInteger clientRequestCount = new AtomicInteger();

        public ListenerPair(String fullMethodName,
                            String context,
                            CallHandlers callHandlers,
                            ServerCall<byte[], byte[]> serverCall, ClientCall<byte[], byte[]> forwardCall) {
            this.fullMethodName = fullMethodName;
            this.serverCall = serverCall;
            this.forwardCall = forwardCall;

            responseListener = responseListener(callHandlers.outbound(fullMethodName, context));
            requestListener = requestListener(callHandlers.inbound(fullMethodName, context));
        }

        private void replenishClientBuffer() {
            // Refills the client window to 20 by requesting only the difference: with 15
            // outstanding, 5 more are requested; at 20 or above nothing is requested.
            int previous = clientRequestCount.getAndSet(CLIENT_MESSAGE_BUFFER_SIZE);
            if( previous < CLIENT_MESSAGE_BUFFER_SIZE) {
                if( logger.isTraceEnabled()) {
                    logger.trace("{}: requesting {} messages from client", fullMethodName, CLIENT_MESSAGE_BUFFER_SIZE - previous);
                }
                serverCall.request(CLIENT_MESSAGE_BUFFER_SIZE - previous);
            }
        }

        private void replenishServerBuffer() {
            // Same refill for the backend window: after 4 forwarded responses the counter is 6, so
            // 4 more are requested to restore 10 outstanding.
            int previous = serverRequestCount.getAndUpdate(i -> SERVER_MESSAGE_BUFFER_SIZE);
            if (previous < SERVER_MESSAGE_BUFFER_SIZE) {
                if( logger.isTraceEnabled()) {
                    logger.trace("{}: requesting {} messages from server", fullMethodName, SERVER_MESSAGE_BUFFER_SIZE - previous);
                }
                forwardCall.request(SERVER_MESSAGE_BUFFER_SIZE - previous);
            }
        }

        private ServerCall.Listener<byte[]> requestListener(ServerCall.Listener<byte[]> inbound) {
            return new ServerCall.Listener<byte[]>() {
                @Override
                public void onMessage(byte[] message) {
                    // Hooks see each message before it is forwarded to the backend.
                    inbound.onMessage(message);
                    forwardCall.sendMessage(message);
                    // One outstanding client message is used up; the window is refilled only while
                    // the backend accepts writes, otherwise the refill waits for the backend's
                    // onReady.
                    clientRequestCount.decrementAndGet();
                    if (forwardCall.isReady()) {
                        replenishClientBuffer();
                    }
                }

                @Override
                public void onHalfClose() {
                    // Half-close and cancel are propagated to the backend call, while onComplete
                    // has no backend counterpart and only reaches the hook.
                    inbound.onHalfClose();
                    forwardCall.halfClose();
                }

                @Override
                public void onCancel() {
                    inbound.onCancel();
                    forwardCall.cancel("Cancelled by client", new RuntimeException("Cancelled"));
                }

                @Override
                public void onComplete() {
                    inbound.onComplete();
                }

                @Override
                public void onReady() {
                    inbound.onReady();
                    // The client can take writes again, so backend responses may flow; the first
                    // such call also issues the initial request to the backend.
                    replenishServerBuffer();
                }
            };
        }

        private ClientCall.Listener<byte[]> responseListener(ClientCall.Listener<byte[]> outbound) {
            return new ClientCall.Listener<byte[]>() {
                @Override
                public void onHeaders(Metadata headers) {
                    outbound.onHeaders(headers);
                    // Backend headers reach the client unchanged.
                    serverCall.sendHeaders(headers);
                }

                @Override
                public void onMessage(byte[] message) {
                    outbound.onMessage(message);
                    serverCall.sendMessage(message);
                    // Mirror of the request path: the backend window is refilled only while the
                    // client call can accept more writes.
                    serverRequestCount.decrementAndGet();
                    if( serverCall.isReady()) {
                        replenishServerBuffer();
                    }
                }

                @Override
                public void onClose(Status status, Metadata trailers) {
                    outbound.onClose(status, trailers);
                    // The backend's final status and trailers become the client call's status,
                    // which ends the pair.
                    serverCall.close(status, trailers);
                }

                @Override
                public void onReady() {
                    outbound.onReady();
                    if( logger.isDebugEnabled()) {
                        logger.debug("{}: server stream ready for connection {}", fullMethodName, serverCall.getAttributes().get(ProxyServer.CONNECTION_ID_KEY));
                    }
                    // The backend can take writes, so the client window is reopened; the first
                    // onReady issues the initial request for client messages.
                    replenishClientBuffer();
                }
            };
        }
    }
}
