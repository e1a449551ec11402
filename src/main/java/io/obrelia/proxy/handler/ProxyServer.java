/*
 * Builds, starts and stops the Netty gRPC server that accepts client connections for the proxy.
 * start validates the configuration, optionally sets up TLS with key material reloaded from disk,
 * and wires in the fallback handler registry, the PlatformStreamsTracker interceptor and a
 * transport filter that gives each connection an id. stop shuts down gracefully, asking open
 * platform streams to reconnect and forcing termination after the configured timeout. The
 * connection id is read by handlers through CONNECTION_ID_KEY and released from
 * ConnectionTargetRegistry when its transport terminates.
 */
package io.obrelia.proxy.handler;

import io.obrelia.proxy.MaintenanceExecutors;
import io.obrelia.proxy.ProxyConfiguration;
import io.obrelia.proxy.backend.ConnectionTargetRegistry;
import io.grpc.Attributes;
import io.grpc.Grpc;
import io.grpc.HandlerRegistry;
import io.grpc.Server;
import io.grpc.ServerCredentials;
import io.grpc.ServerTransportFilter;
import io.grpc.TlsServerCredentials;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.util.AdvancedTlsX509KeyManager;

import java.io.File;
import java.lang.invoke.MethodHandles;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server implementation for Axon Server proxy. Manages the state of the server.
 */
public class ProxyServer {

    /**
     * Key under which each connection's generated id is stored in the transport attributes; call
     * handlers read it from ServerCall attributes.
     */
    public static final Attributes.Key<String> CONNECTION_ID_KEY = Attributes.Key.create("Grpc-Transport-ID");
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private final HandlerRegistry fallbackHandlerRegistry;
    private final ConnectionTargetRegistry connectionTargetRegistry;
    private final MaintenanceExecutors maintenanceExecutors;
    private final ProxyConfiguration proxyConfiguration;
    /**
     * server and serverKeyClosable are assigned by start; stop uses server without a null check,
     * so it must follow a start that built it.
     */
    private Server server;
    private boolean running;
    private AdvancedTlsX509KeyManager.Closeable serverKeyClosable;
    private final PlatformStreamsTracker platformStreamsTracker = new PlatformStreamsTracker();

    public ProxyServer(HandlerRegistry fallbackHandlerRegistry,
                       ConnectionTargetRegistry connectionTargetRegistry,
                       ProxyConfiguration configuration, MaintenanceExecutors maintenanceExecutors) {
        this.fallbackHandlerRegistry = fallbackHandlerRegistry;
        this.connectionTargetRegistry = connectionTargetRegistry;
        this.maintenanceExecutors = maintenanceExecutors;
        this.proxyConfiguration = configuration;
    }


    public void start() {
        int port = proxyConfiguration.getPort();
        // Zero is treated as unset; this check sits outside the try, so it throws
        // IllegalStateException directly rather than FailedToStartException.
        if (port == 0) {
            throw new IllegalStateException("Must specify proxy.port");
        }
        String sslMessage = "no SSL";

        try {
            NettyServerBuilder serverBuilder;
            if (proxyConfiguration.isTlsEnabled()) {
                // These TLS checks are inside the try, so their IllegalStateException reaches the
                // caller wrapped in FailedToStartException.
                if (proxyConfiguration.getTlsKey() == null || proxyConfiguration.getTlsKey().isEmpty()) {
                    throw new IllegalStateException("Cannot enable TLS without having a key configured");
                }

                if (proxyConfiguration.getTlsCert() == null || proxyConfiguration.getTlsCert().isEmpty()) {
                    throw new IllegalStateException("Cannot enable TLS without having a certificate configured");
                }
                AdvancedTlsX509KeyManager serverKeyManager = new AdvancedTlsX509KeyManager();
                // The key manager rereads the certificate and key files every minute on the
                // maintenance executor; the returned Closeable stops that reload and is closed in
                // stop.
                serverKeyClosable = serverKeyManager.updateIdentityCredentials(new File(proxyConfiguration.getTlsCert()),
                                                                               new File(proxyConfiguration.getTlsKey()),
                                                                               1,
                                                                               TimeUnit.MINUTES,
                                                                               maintenanceExecutors.get());
                ServerCredentials serverCredentials = TlsServerCredentials.newBuilder().keyManager(serverKeyManager)
                                                                          .clientAuth(TlsServerCredentials.ClientAuth.NONE)
                                                                          .build();
                sslMessage = "SSL enabled";
                serverBuilder = NettyServerBuilder.forPort(port, serverCredentials);
            } else {
                serverBuilder = NettyServerBuilder.forPort(port);
            }

            // A non-positive size leaves gRPC's default inbound limit in place.
            if (proxyConfiguration.getMaxMessageSizeAsBytes() > 0) {
                serverBuilder.maxInboundMessageSize(proxyConfiguration.getMaxMessageSizeAsBytes());
            }

            // Clients may send keep-alive pings with no active calls and as often as once per
            // second. No services are registered, so every method is resolved through the fallback
            // registry.
            serverBuilder
                    .permitKeepAliveWithoutCalls(true)
                    .permitKeepAliveTime(1000, TimeUnit.MILLISECONDS)
                    .fallbackHandlerRegistry(fallbackHandlerRegistry)
                    .intercept(platformStreamsTracker)
                    .addTransportFilter(new ConnectionTrackingTransportFilter(connectionTargetRegistry));

            server = serverBuilder.build();
            server.start();

            logger.info("Axon Server Proxy started on port: {} - {}", port, sslMessage);
            // running becomes true only after the server has started and the startup line is
            // logged.
            running = true;

        }  catch (Exception e) {
            throw new FailedToStartException("Starting Axon Server Proxy failed", e);
        }
    }

    public void stop() {
        try {
            // shutdown refuses new calls but lets existing ones run, so the reconnect instruction
            // can still be written to open platform streams before waiting.
            server.shutdown();
            platformStreamsTracker.requestReconnect();
            // Calls still open after the disconnect timeout are cancelled by shutdownNow.
            if(!server.awaitTermination(proxyConfiguration.getDisconnectTimeout().toMillis(), TimeUnit.MILLISECONDS)) {
                server.shutdownNow();
            }
        } catch (InterruptedException e) {
            // Interruption forces an immediate shutdown and restores the interrupt flag for the
            // caller.
            server.shutdownNow();
            Thread.currentThread().interrupt();
        }
        // Stops the periodic certificate reload when TLS was enabled.
        if( serverKeyClosable != null) serverKeyClosable.close();
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    private static class ConnectionTrackingTransportFilter extends ServerTransportFilter {
        private final static Logger logger = LoggerFactory.getLogger(ConnectionTrackingTransportFilter.class);
        private final ConnectionTargetRegistry connectionTargetRegistry;

        ConnectionTrackingTransportFilter(ConnectionTargetRegistry connectionTargetRegistry) {
            this.connectionTargetRegistry = connectionTargetRegistry;
        }


        @Override
        public Attributes transportReady(Attributes transportAttrs) {
            // A fresh random UUID per transport, so each connection, even from the same address,
            // gets its own id and backend mapping.
            String connectionId = UUID.randomUUID().toString();
            logger.info("Incoming connection {} from: {}",
                        connectionId,
                        transportAttrs == null ? "{Unknown}" : transportAttrs.get(Grpc.TRANSPORT_ATTR_REMOTE_ADDR));
            // The id is added on top of the existing transport attributes, which gRPC exposes to
            // every call on the connection.
            return super.transportReady(transportAttrs)
                        .toBuilder().set(CONNECTION_ID_KEY, connectionId)
                        .build();
        }

        @Override
        public void transportTerminated(Attributes transportAttrs) {
            String connectionId = "{Unknown}";
            // Without attributes no id is known, so only the placeholder is logged and no backend
            // is disconnected.
            if( transportAttrs != null) {
                connectionId = transportAttrs.get(CONNECTION_ID_KEY);
                connectionTargetRegistry.disconnectBackend(connectionId);
            }
            logger.info("Connection {} terminated",
                        connectionId);
            super.transportTerminated(transportAttrs);
        }
    }
}
