/*
 * Answers a client's platform-server lookup by finding a backend for the client's connection
 * instead of answering itself. The server-method listener reads the context and token headers.
 * createManagedChannel then tries admin servers in random order with a blocking lookup that
 * carries those headers, and either keeps that channel or opens one to the primary named in the
 * answer. The listener registers the channel under the connection id. It replies with the
 * backend's response headers and a PlatformInfo telling the client to stay on this connection.
 * Channels that are not kept go to the maintenance executors for graceful shutdown. A failure
 * removes any registered backend and closes the call with the backend's status.
 */
package io.obrelia.proxy.handler;

import io.obrelia.axonserver.grpc.control.ClientIdentification;
import io.obrelia.axonserver.grpc.control.PlatformInfo;
import io.obrelia.axonserver.grpc.control.PlatformServiceGrpc;
import io.obrelia.proxy.AdminServerProvider;
import io.obrelia.proxy.MaintenanceExecutors;
import io.obrelia.proxy.ServerAddress;
import io.obrelia.proxy.backend.AxonServerChannelFactory;
import io.obrelia.proxy.backend.ConnectionTargetRegistry;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.ForwardingClientCallListener;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.ServerCall;
import io.grpc.ServerMethodDefinition;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.lang.invoke.MethodHandles;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlatformService extends PlatformServiceGrpc.PlatformServiceImplBase {

    /**
     * Read from the client's request headers and, when not blank, copied onto the backend lookup
     * call.
     */
    public static final Metadata.Key<String> CONTEXT_MD_KEY = Metadata.Key.of("ObreLia-Context",
                                                                              Metadata.ASCII_STRING_MARSHALLER);
    public static final String GET_PLATFORM_SERVICE_NAME =
            "io.obrelia.axonserver.grpc.control.PlatformService/GetPlatformServer";
    private final static Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Access token taken from the client's request headers and forwarded, when not blank, to each
     * admin server tried.
     */
    private static final Metadata.Key<String> TOKEN_KEY = Metadata.Key.of("ObreLia-Access-Token",
                                                                          Metadata.ASCII_STRING_MARSHALLER);
    /**
     * Generated descriptor that supplies the request and response marshalling for the hand-built
     * server method.
     */
    private static final MethodDescriptor<ClientIdentification, PlatformInfo> methodDescriptor = PlatformServiceGrpc.getGetPlatformServerMethod();
    private final AdminServerProvider adminServerProvider;
    private final AxonServerChannelFactory channelFactory;
    private final ConnectionTargetRegistry connectionTargetRegistry;
    private final MaintenanceExecutors maintenanceExecutors;


    public PlatformService(AdminServerProvider adminServerProvider,
                           AxonServerChannelFactory channelFactory,
                           ConnectionTargetRegistry connectionTargetRegistry,
                           MaintenanceExecutors maintenanceExecutors) {
        this.adminServerProvider = adminServerProvider;
        this.channelFactory = channelFactory;
        this.connectionTargetRegistry = connectionTargetRegistry;
        this.maintenanceExecutors = maintenanceExecutors;
    }


    /**
     * Builds the handler with a hand-written listener, so that listener must request messages and
     * close the call itself.
     */
    public ServerMethodDefinition<ClientIdentification, PlatformInfo> createServerMethod() {
        return ServerMethodDefinition.create(methodDescriptor,
                                             (call, headers) -> new ServerCall.Listener<>() {

                                                 @Override
                                                 public void onMessage(ClientIdentification clientIdentification) {
                                                     // Null when the client sent no context header; it is
                                                     // then passed on as null and left out of the backend
                                                     // call.
                                                     String context = headers.get(CONTEXT_MD_KEY);
                                                     // The connection id is the key for the registry
                                                     // entry this call creates or replaces.
                                                     String connectionId = call.getAttributes()
                                                                               .get(ProxyServer.CONNECTION_ID_KEY);
                                                     try {
                                                         logger.debug("GetPlatformInfo call on connection {} for {} ({})",
                                                                      connectionId,
                                                                      clientIdentification.getComponentName(),
                                                                      clientIdentification.getClientId());
                                                         // Blocks the thread delivering this message until an
                                                         // admin server answers or every candidate has
                                                         // failed.
                                                         var channelAndHeaders = createManagedChannel(connectionId,
                                                                                                      clientIdentification,
                                                                                                      headers.get(
                                                                                                              TOKEN_KEY),
                                                                                                      context);
                                                         // Registration happens only after a successful
                                                         // lookup. A repeated lookup on the same connection
                                                         // replaces the earlier entry.
                                                         connectionTargetRegistry.register(connectionId,
                                                                                           context,
                                                                                           clientIdentification,
                                                                                           channelAndHeaders.channel());
                                                         // Headers must go out before the message. The
                                                         // backend's lookup response headers are relayed as
                                                         // captured, or as empty metadata if none arrived.
                                                         call.sendHeaders(channelAndHeaders.headers());
                                                         // Always true, because the proxy has already
                                                         // followed any redirect to a primary itself, so the
                                                         // client keeps using this connection.
                                                         call.sendMessage(PlatformInfo.newBuilder()
                                                                                      .setSameConnection(true)
                                                                                      .build());
                                                         call.close(Status.OK, new Metadata());
                                                     } catch (Exception ex) {
                                                         // Also runs when the failure comes after
                                                         // registering, such as while sending, so no backend
                                                         // channel stays registered for a failed lookup.
                                                         connectionTargetRegistry.disconnectBackend(connectionId);
                                                         // A status error keeps its code and trailers, so
                                                         // PERMISSION_DENIED from the admin server, for
                                                         // example, reaches the client unchanged. Any other
                                                         // exception becomes UNKNOWN with the exception's
                                                         // message.
                                                         if (ex instanceof StatusRuntimeException sre) {
                                                             call.close(sre.getStatus(),
                                                                        Optional.ofNullable(sre.getTrailers())
                                                                                .orElse(new Metadata()));
                                                         } else {
                                                             call.close(Status.UNKNOWN.withDescription(ex.getMessage()),
                                                                        new Metadata());
                                                         }
                                                     }
                                                 }

                                                 @Override
                                                 public void onHalfClose() {
                                                 }

                                                 @Override
                                                 public void onCancel() {
                                                 }

                                                 @Override
                                                 public void onComplete() {
                                                 }

                                                 @Override
                                                 public void onReady() {
                                                     // Each readiness signal asks for one more message;
                                                     // without a request the listener would never receive
                                                     // the ClientIdentification.
                                                     call.request(1);
                                                 }
                                             });
    }

    /**
     * Returns on the first candidate that answers, and throws only when every candidate failed or
     * there were none.
     */
    private ChannelAndHeaders createManagedChannel(String connectionId,
                                                   ClientIdentification request,
                                                   String token,
                                                   String context) {
        // Thrown as-is when the provider returns no servers.
        RuntimeException lastException = new StatusRuntimeException(Status.FAILED_PRECONDITION.withDescription(
                "No hosts available"));
        List<ServerAddress> candidates = adminServerProvider.adminServers();
        // The list is shuffled in place, so the provider's list must be mutable. Random order
        // spreads lookups across admin servers.
        Collections.shuffle(candidates, ThreadLocalRandom.current());
        for (ServerAddress adminServerConnection : candidates) {
            logger.debug("Trying {}:{}", adminServerConnection.host(), adminServerConnection.port());
            // A fresh channel per attempt; on every path below it is either returned or handed to
            // graceful shutdown.
            ManagedChannel channel = channelFactory.createChannel(adminServerConnection.host(),
                                                                  adminServerConnection.port());
            try {
                // One capture per attempt, so headers from a failed candidate cannot mix into a
                // later candidate's result.
                var headerCapturingInterceptor = new ResponseHeaderCapturingInterceptor();
                var platformInfo = PlatformServiceGrpc.newBlockingStub(channel)
                                                      .withInterceptors(new PlatformClientInterceptor(channel,
                                                                                                      token,
                                                                                                      context),
                                                                        headerCapturingInterceptor)
                                                      .getPlatformServer(request);
                // The admin server can serve the client itself, so the probe channel becomes the
                // backend channel.
                if (platformInfo.getSameConnection()) {
                    logger.info("Established backend connection for connection {} to {}:{}. ",
                                connectionId,
                                adminServerConnection.host(),
                                adminServerConnection.port());
                    return new ChannelAndHeaders(channel, headerCapturingInterceptor.getResponseHeaders());
                }
                // Otherwise the answer names a primary. The probe channel is shut down, and a new
                // channel to that host and gRPC port is returned with the headers from the admin
                // server's answer. The new channel is not contacted here.
                maintenanceExecutors.scheduleGracefulShutdown(channel);
                logger.info("Establishing backend connection for connection {} to {}:{}. ",
                            connectionId,
                            platformInfo.getPrimary().getHostName(),
                            platformInfo.getPrimary().getGrpcPort());
                return new ChannelAndHeaders(channelFactory.createChannel(platformInfo.getPrimary().getHostName(),
                                                                          platformInfo.getPrimary()
                                                                                      .getGrpcPort()),
                                             headerCapturingInterceptor.getResponseHeaders());
            } catch (RuntimeException ex) {
                // Any runtime failure moves on to the next candidate. With three servers where the
                // first two fail, the third's answer is used. If all three fail, the third's
                // exception is thrown.
                maintenanceExecutors.scheduleGracefulShutdown(channel);
                lastException = ex;
            }
        }
        // NOT_FOUND and PERMISSION_DENIED are logged at info, every other failure at warn.
        if (isStatusCode(lastException, Status.Code.NOT_FOUND) || isStatusCode(lastException,
                                                                               Status.Code.PERMISSION_DENIED)) {
            logger.info("Failed to create backend connection for connection {} ({} [{}]). {}",
                        connectionId,
                        request.getComponentName(),
                        request.getClientId(),
                        lastException.getMessage());
        } else {
            logger.warn("Failed to create backend connection for connection {} ({} [{}]). {}",
                        connectionId,
                        request.getComponentName(),
                        request.getClientId(),
                        lastException.getMessage());
        }
        throw lastException;
    }

    private boolean isStatusCode(RuntimeException exception, Status.Code code) {
        // Exceptions that are not StatusRuntimeException never match.
        return exception instanceof StatusRuntimeException sre && sre.getStatus().getCode() == code;
    }

    /**
     * Adds the client's token and context to the outgoing lookup headers.
     */
    private record PlatformClientInterceptor(Channel channel,
                                             String token,
                                             String context) implements ClientInterceptor {

        @Override
        public <T, R> ClientCall<T, R> interceptCall(MethodDescriptor<T, R> method, CallOptions callOptions,
                                                     Channel next) {
            // Opens the call on the stored channel instead of next. Stubs invoke the last-listed
            // interceptor first, so the header capture still wraps this call, and next here is
            // that same channel anyway.
            return new ForwardingClientCall.SimpleForwardingClientCall<>(channel.newCall(method,
                                                                                         callOptions)) {

                @Override
                public void start(Listener<R> responseListener, Metadata headers) {
                    // Null or blank values are left out rather than sent empty.
                    if (token != null && !token.isBlank()) {
                        headers.put(TOKEN_KEY, token);
                    }
                    if (context != null && !context.isBlank()) {
                        headers.put(CONTEXT_MD_KEY, context);
                    }
                    super.start(responseListener, headers);
                }
            };
        }
    }

    /**
     * Pairs the chosen backend channel with the admin server's response headers, which are relayed
     * to the client.
     */
    private record ChannelAndHeaders(ManagedChannel channel, Metadata headers) {

    }

    private static class ResponseHeaderCapturingInterceptor implements ClientInterceptor {

        /**
         * Holds the most recent response headers seen by calls through this interceptor.
         */
        private final AtomicReference<Metadata> headersCapture = new AtomicReference<>();


        @Override
        public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method,
                                                                   CallOptions callOptions,
                                                                   Channel next) {
            ClientCall<ReqT, RespT> clientCall = next.newCall(method, callOptions);
            return new ForwardingClientCall.SimpleForwardingClientCall<>(clientCall) {

                @Override
                public void start(ClientCall.Listener<RespT> responseListener, Metadata headers) {
                    super.start(new ForwardingClientCallListener.SimpleForwardingClientCallListener<>(responseListener) {

                        @Override
                        public void onHeaders(Metadata headers) {
                            // Stores the header block before passing it on unchanged.
                            headersCapture.set(headers);
                            super.onHeaders(headers);
                        }
                    }, headers);
                }
            };
        }

        public Metadata getResponseHeaders() {
            Metadata metadata = headersCapture.get();
            // Returns empty metadata when the call ended without a header block, such as on an
            // early failure status, so callers never get null.
            if (metadata == null) {
                return new Metadata();
            }
            return metadata;
        }
    }
}
