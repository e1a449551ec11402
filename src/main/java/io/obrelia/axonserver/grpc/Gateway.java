/*
 * Builds one Netty gRPC server in start and shuts it down in stop, both called through Spring's
 * lifecycle. start picks a plain or TLS transport, applies keep-alive and message-size limits,
 * adds the interceptors and the connection filter, registers every AxonServerClientService, and
 * only then binds the port. Failing to read the certificate or to start the server becomes a
 * FailedToStartException. The TLS reload handle and the server are what stop releases.
 */
package io.obrelia.axonserver.grpc;

import io.obrelia.axonserver.AxonServerAccessController;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.exception.FailedToStartException;
import io.obrelia.axonserver.limits.ApplicationLimitInterceptor;
import io.obrelia.axonserver.metric.MeterFactory;
import io.grpc.Server;
import io.grpc.TlsServerCredentials;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.util.AdvancedTlsX509KeyManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.SmartLifecycle;
import org.springframework.stereotype.Component;

import java.io.File;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;
import static java.util.concurrent.TimeUnit.SECONDS;

/**
 * Startup and shutdown of the gRPC server that clients connect to: every client service, on the client port,
 * authenticated when access control is enabled, within the licence's number of connections and clients, and over
 * TLS when SSL is enabled ({@code obrelia.axonserver.ssl.*}: the certificate chain and private key files, read again
 * every minute, so that a renewed certificate is picked up).
 */
@Component("Gateway")
public class Gateway implements SmartLifecycle {

    private final Logger logger = LoggerFactory.getLogger(Gateway.class);
    private final MessagingPlatformConfiguration configuration;
    private final List<AxonServerClientService> clientServices;
    private final AxonServerAccessController accessController;
    private final MeterFactory meterFactory;
    private final ConnectedApplicationsFilter connectedApplicationsFilter;
    private final ApplicationLimitInterceptor applicationLimitInterceptor;
    private final Supplier<ScheduledExecutorService> scheduledExecutorSupplier;
    /**
     * Set only when SSL is enabled; closing it ends the scheduled re-reading of the key and
     * certificate files.
     */
    private AdvancedTlsX509KeyManager.Closeable tlsKeyManagerCloseable;
    private Server server;
    /**
     * Becomes true only after the server has started, so a failed start leaves isRunning false.
     */
    private boolean running;

    public Gateway(MessagingPlatformConfiguration configuration,
                   List<AxonServerClientService> clientServices,
                   AxonServerAccessController accessController,
                   MeterFactory meterFactory,
                   ConnectedApplicationsFilter connectedApplicationsFilter,
                   ApplicationLimitInterceptor applicationLimitInterceptor,
                   Supplier<ScheduledExecutorService> scheduledExecutorSupplier) {
        this.configuration = configuration;
        this.clientServices = clientServices;
        this.accessController = accessController;
        this.meterFactory = meterFactory;
        this.connectedApplicationsFilter = connectedApplicationsFilter;
        this.applicationLimitInterceptor = applicationLimitInterceptor;
        this.scheduledExecutorSupplier = scheduledExecutorSupplier;
    }

    @Override
    public void start() {
        NettyServerBuilder serverBuilder;
        try {
            // SSL is on only when the ssl section exists and says enabled; otherwise the port
            // serves plaintext.
            if (configuration.getSsl() != null && configuration.getSsl().isEnabled()) {
                AdvancedTlsX509KeyManager keyManager = new AdvancedTlsX509KeyManager();
                // Reads both files now, so an unreadable file fails start, and schedules a re-read
                // every minute on the supplied executor, so a renewed certificate is used for new
                // TLS handshakes without a restart.
                tlsKeyManagerCloseable = keyManager.updateIdentityCredentialsFromFile(
                        new File(configuration.getSsl().getPrivateKeyFile()),
                        new File(configuration.getSsl().getCertChainFile()),
                        1, MINUTES, scheduledExecutorSupplier.get());
                serverBuilder = NettyServerBuilder.forPort(configuration.getPort(),
                                                           TlsServerCredentials.newBuilder().keyManager(keyManager)
                                                                               .build());
            } else {
                serverBuilder = NettyServerBuilder.forPort(configuration.getPort());
            }
        } catch (Exception e) {
            throw new FailedToStartException("Client gRPC server failed to read its certificate", e);
        }
        // Clients may ping no more often than the minimum keep-alive time, even when they have no
        // call open; gRPC closes connections that ping faster.
        serverBuilder.permitKeepAliveTime(configuration.getMinKeepAliveTime(), MILLISECONDS)
                     .permitKeepAliveWithoutCalls(true);
        // A size of zero or less keeps gRPC's default inbound message limit.
        if (configuration.getMaxMessageSize() > 0) {
            serverBuilder.maxInboundMessageSize(configuration.getMaxMessageSize());
        }
        // The server sends pings only when a keep-alive time is set; the timeout then bounds the
        // wait for each ping's answer before the connection is closed.
        if (configuration.getKeepAliveTime() > 0) {
            serverBuilder.keepAliveTime(configuration.getKeepAliveTime(), MILLISECONDS);
            serverBuilder.keepAliveTimeout(configuration.getKeepAliveTimeout(), MILLISECONDS);
        }
        // Interceptors run in the reverse of the order they are added: for each call the
        // application limit interceptor runs first, then ContextInterceptor, and
        // AuthenticationInterceptor, added only with access control, runs last and reads the
        // context the ContextInterceptor set.
        if (configuration.getAccesscontrol().isEnabled()) {
            serverBuilder.intercept(new AuthenticationInterceptor(accessController, meterFactory));
        }
        serverBuilder.intercept(new ContextInterceptor());
        serverBuilder.intercept(applicationLimitInterceptor);
        // The filter is told when client connections open and close, independent of the calls on
        // them.
        serverBuilder.addTransportFilter(connectedApplicationsFilter);
        clientServices.forEach(serverBuilder::addService);
        try {
            // Binds the port here; if it is already in use, start throws and running stays false.
            server = serverBuilder.build().start();
        } catch (Exception e) {
            throw new FailedToStartException("Client gRPC server failed to start on port " + configuration.getPort(), e);
        }
        logger.info("Client gRPC server started on port {}", configuration.getPort());
        running = true;
    }

    @Override
    public void stop() {
        // Null when SSL was off; closing it stops the scheduled certificate reload.
        if (tlsKeyManagerCloseable != null) {
            tlsKeyManagerCloseable.close();
        }
        try {
            // Stops taking new calls and waits up to one second for open calls to end; calls still
            // open then, such as long-lived client streams, are cancelled by shutdownNow.
            if (!server.shutdown().awaitTermination(1, SECONDS)) {
                server.shutdownNow();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller still sees the interruption; running is
            // set false in either case.
            Thread.currentThread().interrupt();
        }
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getPhase() {
        // Spring starts lifecycle beans in ascending phase order and stops them in descending
        // order, so beans with a phase below 50 are up before clients can connect and stay up
        // until this server has stopped.
        return 50;
    }
}
