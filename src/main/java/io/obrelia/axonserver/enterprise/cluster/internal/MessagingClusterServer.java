/*
 * Runs the gRPC server that other cluster nodes connect to, with Spring's SmartLifecycle calling
 * start() and stop(). start() builds a Netty server on the internal bind address and port. When
 * SSL is enabled it uses TLS credentials that are reloaded from files. It registers the internal
 * services plus the leader election and log replication services with their interceptors, sends
 * each call to one of two monitored thread pools by service name, and then publishes
 * ReplicationServerStarted. stop() closes the credential reloader, shuts down both pools and then
 * the server. The running flag reports the result to the container.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import com.google.common.base.Strings;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.grpc.LeaderElectionService;
import io.obrelia.axonserver.cluster.grpc.LogReplicationService;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.exception.FailedToStartException;
import io.obrelia.axonserver.grpc.AxonServerInternalService;
import io.obrelia.axonserver.grpc.ContextInterceptor;
import io.obrelia.axonserver.grpc.GrpcBufferingInterceptor;
import io.obrelia.axonserver.util.DaemonThreadFactory;
import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallExecutorSupplier;
import io.grpc.ServerCredentials;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.TlsServerCredentials;
import io.grpc.TlsServerCredentials.ClientAuth;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.netty.shaded.io.netty.channel.epoll.Epoll;
import io.grpc.netty.shaded.io.netty.channel.epoll.EpollEventLoopGroup;
import io.grpc.netty.shaded.io.netty.channel.epoll.EpollServerSocketChannel;
import io.grpc.netty.shaded.io.netty.channel.nio.NioEventLoopGroup;
import io.grpc.netty.shaded.io.netty.channel.socket.nio.NioServerSocketChannel;
import io.grpc.util.AdvancedTlsX509KeyManager;
import io.micrometer.core.instrument.MeterRegistry;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.SmartLifecycle;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.unit.DataSize;

import static io.micrometer.core.instrument.binder.jvm.ExecutorServiceMetrics.monitor;
import static java.util.Collections.emptySet;
import static java.util.concurrent.Executors.newFixedThreadPool;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;
import static java.util.concurrent.TimeUnit.SECONDS;

/**
 * Startup and shutdown of the gRPC server used for communication between nodes
 *
 */
@Component("MessagingClusterServer")
public class MessagingClusterServer implements SmartLifecycle {
    /**
     * Lower bound for the inbound message limit: the configured maximum never lowers the limit
     * below 32 MB.
     */
    private static final DataSize maxInboundMessageSize = DataSize.ofMegabytes(32);

    /**
     * Service names whose calls getExecutor routes to internalExecutor instead of clusterExecutor.
     */
    static final Set<String> internalServiceNames = Set.of(RaftAdminGroup.F((Object) ""),
                                                           "",
                                                           RaftAdminGroup.F((Object) ""));
    private static final Set<String> serviceNameSet = Set.of("",
                                                             RaftAdminGroup.F((Object) ""),
                                                             "",
                                                             RaftAdminGroup.F((Object) ""),
                                                             "",
                                                             RaftAdminGroup.F((Object) ""));
    private final Logger logger = LoggerFactory.getLogger(MessagingClusterServer.class);
    private final MessagingPlatformConfiguration configuration;
    private final List<AxonServerInternalService> internalServices;
    private final LeaderElectionService leaderElectionService;
    private final LogReplicationService logReplicationService;
    private final Supplier<ScheduledExecutorService> scheduledExecutorSupplier;
    private final ApplicationEventPublisher eventPublisher;
    private Server server;
    private boolean running;
    private AdvancedTlsX509KeyManager.Closeable tlsKeyManagerCloseable;
    /**
     * Both pools are created in the constructor, so they exist before start(), and they are shut
     * down in stop().
     */
    final ExecutorService internalExecutor;
    final ExecutorService clusterExecutor;

    public MessagingClusterServer(MessagingPlatformConfiguration configuration,
                                  LogReplicationService logReplicationService,
                                  LeaderElectionService leaderElectionService,
                                  List<AxonServerInternalService> internalServices,
                                  Supplier<ScheduledExecutorService> scheduledExecutorSupplier,
                                  ApplicationEventPublisher eventPublisher,
                                  MeterRegistry meterRegistry) {
        this.configuration = configuration;
        this.logReplicationService = logReplicationService;
        this.leaderElectionService = leaderElectionService;
        this.internalServices = internalServices;
        this.scheduledExecutorSupplier = scheduledExecutorSupplier;
        this.eventPublisher = eventPublisher;
        // Fixed pool sized by the cluster executor thread count and wrapped by Micrometer so its
        // queue and task metrics show up in the meter registry; clusterExecutor below is built the
        // same way and has the same size.
        this.internalExecutor = monitor(meterRegistry,
                                        newFixedThreadPool(configuration.getClusterExecutorThreadCount(),
                                                           new CustomizableThreadFactory(RaftAdminGroup.F((Object) ""))),
                                        "",
                                        emptySet());
        this.clusterExecutor = monitor(meterRegistry,
                                       newFixedThreadPool(configuration.getClusterExecutorThreadCount(),
                                                          new CustomizableThreadFactory(RaftAdminGroup.F((Object) ""))),
                                       "",
                                       emptySet());
    }

    /**
     * Creates and starts the gRPC server.
     */
    @Override
    public void start() {
        // Every failure in this block, including the RuntimeExceptions for missing or unreadable
        // key files, an unresolvable bind address or a port that cannot be bound, is rethrown as
        // FailedToStartException, and running stays false.
        try {
            String transportName = "";
            NettyServerBuilder serverBuilder;
            // TLS is used only when an SSL section exists and is enabled; otherwise the server
            // listens in plaintext.
            if (configuration.getSsl() != null && configuration.getSsl().isEnabled()) {
                String cert = configuration.getSsl().getInternalCertChainFile();
                if (cert == null) {
                    throw new RuntimeException(RaftAdminGroup.F((Object) ""));
                }
                String pk = configuration.getSsl().getInternalPrivateKeyFile();
                if (pk == null) {
                    throw new RuntimeException("");
                }
                File privateKeyFile = new File(pk);
                File certificateChainFile = new File(cert);
                // canRead is false for a missing file as well as an unreadable one, so both cases
                // stop startup here with the canonical path in the message.
                if (!privateKeyFile.canRead()) {
                    throw new RuntimeException("" + privateKeyFile.getCanonicalPath());
                }

                if (!certificateChainFile.canRead()) {
                    throw new RuntimeException("" + certificateChainFile.getCanonicalPath());
                }

                transportName = RaftAdminGroup.F((Object) "");

                // The key manager rereads the key and certificate chain every minute on the
                // supplied scheduler, so renewed files take effect without a restart; the returned
                // Closeable stops that polling and is closed in stop().
                AdvancedTlsX509KeyManager keyManager = new AdvancedTlsX509KeyManager();
                tlsKeyManagerCloseable = keyManager.updateIdentityCredentialsFromFile(privateKeyFile,
                                                                                      certificateChainFile,
                                                                                      1,
                                                                                      MINUTES,
                                                                                      scheduledExecutorSupplier.get());

                // ClientAuth.NONE means connecting nodes are not asked for a client certificate.
                ServerCredentials serverCredentials = TlsServerCredentials.newBuilder()
                                                                          .keyManager(keyManager)
                                                                          .clientAuth(ClientAuth.NONE)
                                                                          .build();

                serverBuilder = NettyServerBuilder.forAddress(getInternalSocketAddress(), serverCredentials);
            } else {
                serverBuilder = NettyServerBuilder.forAddress(getInternalSocketAddress());
            }

            // Sets the shortest ping interval clients may use without being disconnected, and
            // allows pings on connections with no active calls.
            serverBuilder.permitKeepAliveTime(configuration.getMinKeepAliveTime(), MILLISECONDS)
                         .permitKeepAliveWithoutCalls(true);
            // need to do the clamping after adding 1MB because it is possible for an overflow to occur
            long messageSizeClamped = Math.max(maxInboundMessageSize.toBytes(),
                                               Math.min(Integer.MAX_VALUE,
                                                        configuration.getMaxMessageSize() + DataSize.ofMegabytes(1)
                                                                                                    .toBytes()));
            // messageSizeClamped is already capped at Integer.MAX_VALUE, so the int cast cannot
            // overflow; e.g. a configured 4 MB gives 5 MB, raised to the 32 MB floor, while 100 MB
            // gives 101 MB.
            serverBuilder.maxInboundMessageSize((int) Math.max(maxInboundMessageSize.toBytes(), messageSizeClamped));
            // These interceptors apply to every service on the server, unlike the per-service
            // lists added below.
            serverBuilder.intercept(new InternalAuthenticationInterceptor(configuration));
            serverBuilder.intercept(new InternalNodeIdInterceptor());
            // Copies each service's own interceptor list so that appending ContextInterceptor does
            // not change the list the service returns.
            this.internalServices.forEach(s -> {
                List<ServerInterceptor> interceptors = new LinkedList<>(s.interceptors());
                if (s.requiresContextInterceptor()) {
                    interceptors.add(new ContextInterceptor());
                }
                // ServerInterceptors.intercept calls the last interceptor in the list first, so an
                // appended ContextInterceptor runs before the service's own interceptors.
                serverBuilder.addService(ServerInterceptors.intercept(s, interceptors));
            });

            serverBuilder.addService(leaderElectionService);
            serverBuilder.addService(logReplicationService);

            // Server-initiated keep-alive pings and their timeout are set only for a positive
            // keep-alive time; zero or less leaves gRPC's defaults.
            if (configuration.getKeepAliveTime() > 0) {
                serverBuilder.keepAliveTime(configuration.getKeepAliveTime(), MILLISECONDS);
                serverBuilder.keepAliveTimeout(configuration.getKeepAliveTimeout(), MILLISECONDS);
            }
            serverBuilder.intercept(new GrpcBufferingInterceptor(configuration.getGrpcBufferedMessages()));
            // Called for every incoming call to choose the thread that runs it. One service name
            // returns null, which makes gRPC fall back to its default executor. Names in
            // internalServiceNames go to internalExecutor, and every other service, including
            // leader election and log replication, goes to clusterExecutor.
            serverBuilder.callExecutor(new ServerCallExecutorSupplier() {
                @Override
                public <ReqT, RespT> Executor getExecutor(ServerCall<ReqT, RespT> serverCall, Metadata metadata) {
                    String serviceName = serverCall.getMethodDescriptor().getServiceName();
                    if ("".equals(serviceName)) {
                        return null;
                    }

                    if (internalServiceNames.contains(serviceName)) {
                        return internalExecutor;
                    }
                    return clusterExecutor;
                }
            });

            // Uses the native epoll transport when Netty can load it, otherwise NIO; both branches
            // use one boss thread to accept connections and a worker count of 0, which lets Netty
            // pick its default thread count. Daemon threads keep these loops from holding the JVM
            // open.
            if (Epoll.isAvailable()) {
                serverBuilder.bossEventLoopGroup(new EpollEventLoopGroup(1,
                                                                         new DaemonThreadFactory("")));
                serverBuilder.workerEventLoopGroup(new EpollEventLoopGroup(0,
                                                                           new DaemonThreadFactory(RaftAdminGroup.F((Object) ""))));
                serverBuilder.channelType(EpollServerSocketChannel.class);
            } else {
                serverBuilder.bossEventLoopGroup(new NioEventLoopGroup(1,
                                                                       new DaemonThreadFactory("")));
                serverBuilder.workerEventLoopGroup(new NioEventLoopGroup(0,
                                                                         new DaemonThreadFactory(RaftAdminGroup.F((Object) ""))));
                serverBuilder.channelType(NioServerSocketChannel.class);
            }

            server = serverBuilder.build();
            // Binding the port happens here; if the port is taken the exception reaches the catch
            // block.
            server.start();

            logger.info(
                    "",
                    configuration.getInternalBindAddress() == null ? "" : String.format(
                            RaftAdminGroup.F((Object) ""), configuration.getInternalBindAddress()),
                    configuration.getInternalPort(),
                    transportName);
            // Listeners are notified only after the server is accepting connections.
            eventPublisher.publishEvent(new ReplicationServerStarted());

            // Set last so the container sees the server as running only when every step above
            // succeeded.
            running = true;
        } catch (Exception e) {
            throw new FailedToStartException("", e);
        }
    }

    /**
     * Stops in this order: TLS file polling, then the two pools (queued tasks still finish, new
     * ones are rejected), then the server with a one-second graceful wait before forcing it down.
     */
    @Override
    public void stop() {
        if (tlsKeyManagerCloseable != null) {
            tlsKeyManagerCloseable.close();
        }
        internalExecutor.shutdown();
        clusterExecutor.shutdown();

        try {
            if (!server.shutdown().awaitTermination(1, SECONDS)) {
                logger.debug(RaftAdminGroup.F((Object) ""));
                server.shutdownNow();
            }
        } catch (InterruptedException e) {
            logger.debug("", e);
            // Restores the interrupt flag so callers further up still see the interruption after
            // this method returns.
            Thread.currentThread().interrupt();
        }

        // Cleared even when the server had to be forced down, so the container treats the server
        // as stopped.
        running = false;
        logger.info(RaftAdminGroup.F((Object) ""));
    }

    /**
     * A null or empty bind address listens on all local interfaces at the internal port; otherwise
     * the host name is resolved first, and UnknownHostException propagates to start().
     */
    @NotNull
    private InetSocketAddress getInternalSocketAddress() throws UnknownHostException {
        if (Strings.isNullOrEmpty(configuration.getInternalBindAddress())) {
            return new InetSocketAddress(configuration.getInternalPort());
        }
        return new InetSocketAddress(InetAddress.getByName(configuration.getInternalBindAddress()),
                                     configuration.getInternalPort());
    }

    /**
     * Check if Axon Server should start Grpc Server automatically.
     */
    @Override
    public boolean isAutoStartup() {
        // True makes Spring call start() when the application context is refreshed, without an
        // explicit start.
        return true;
    }

    @Override
    public int getPhase() {
        // SmartLifecycle beans start in ascending phase order and stop in descending order, so
        // this server starts after beans with a lower phase and stops before them.
        return 50;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
