package io.obrelia.axonserver.grpc;

import io.obrelia.axonserver.AxonServerAccessController;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.exception.FailedToStartException;
import io.obrelia.axonserver.limits.ApplicationLimitInterceptor;
import io.obrelia.axonserver.metric.MeterFactory;
import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.SmartLifecycle;
import org.springframework.stereotype.Component;

import java.util.List;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;

/**
 * Startup and shutdown of the gRPC server that clients connect to: every client service, on the client port,
 * authenticated when access control is enabled, within the licence's number of connections and clients.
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
    private Server server;
    private boolean running;

    public Gateway(MessagingPlatformConfiguration configuration,
                   List<AxonServerClientService> clientServices,
                   AxonServerAccessController accessController,
                   MeterFactory meterFactory,
                   ConnectedApplicationsFilter connectedApplicationsFilter,
                   ApplicationLimitInterceptor applicationLimitInterceptor) {
        this.configuration = configuration;
        this.clientServices = clientServices;
        this.accessController = accessController;
        this.meterFactory = meterFactory;
        this.connectedApplicationsFilter = connectedApplicationsFilter;
        this.applicationLimitInterceptor = applicationLimitInterceptor;
    }

    @Override
    public void start() {
        NettyServerBuilder serverBuilder = NettyServerBuilder.forPort(configuration.getPort())
                                                             .permitKeepAliveTime(configuration.getMinKeepAliveTime(),
                                                                                  MILLISECONDS)
                                                             .permitKeepAliveWithoutCalls(true);
        if (configuration.getMaxMessageSize() > 0) {
            serverBuilder.maxInboundMessageSize(configuration.getMaxMessageSize());
        }
        if (configuration.getKeepAliveTime() > 0) {
            serverBuilder.keepAliveTime(configuration.getKeepAliveTime(), MILLISECONDS);
            serverBuilder.keepAliveTimeout(configuration.getKeepAliveTimeout(), MILLISECONDS);
        }
        if (configuration.getAccesscontrol().isEnabled()) {
            serverBuilder.intercept(new AuthenticationInterceptor(accessController, meterFactory));
        }
        serverBuilder.intercept(new ContextInterceptor());
        serverBuilder.intercept(applicationLimitInterceptor);
        serverBuilder.addTransportFilter(connectedApplicationsFilter);
        clientServices.forEach(serverBuilder::addService);
        try {
            server = serverBuilder.build().start();
        } catch (Exception e) {
            throw new FailedToStartException("Client gRPC server failed to start on port " + configuration.getPort(), e);
        }
        logger.info("Client gRPC server started on port {}", configuration.getPort());
        running = true;
    }

    @Override
    public void stop() {
        try {
            if (!server.shutdown().awaitTermination(1, SECONDS)) {
                server.shutdownNow();
            }
        } catch (InterruptedException e) {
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
        return 50;
    }
}
