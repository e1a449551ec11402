/*
 * Keeps one gRPC ManagedChannel per host and port pair and hands it to callers who name a peer
 * either by address or by node name. Node names are resolved through the admin nodes first and
 * then through replication group members. start builds the TLS credentials that get passes to
 * every channel it creates afterwards. handleChannelException evicts a failing channel so the next
 * get builds a new one, and stop closes the trust file reload, the executor and the channels.
 */
package io.obrelia.axonserver.grpc;

import io.obrelia.axonserver.config.AccessControlConfiguration;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.admin.AdminNodes;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMembers;
import io.obrelia.axonserver.enterprise.cluster.internal.ManagedChannelHelper;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.FailedToStartException;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.grpc.Channel;
import io.grpc.ChannelCredentials;
import io.grpc.ManagedChannel;
import io.grpc.Status;
import io.grpc.TlsChannelCredentials;
import io.grpc.util.AdvancedTlsX509TrustManager;

import jakarta.annotation.Nonnull;

import java.io.File;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.net.ssl.TrustManager;

import org.springframework.context.Lifecycle;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;
import org.springframework.stereotype.Component;

/**
 * Keeps a single instance of the channel for each server.
 */
@Component
public class ChannelManager implements ChannelProvider, GrpcChannelProvider, ChannelExceptionHandler, Lifecycle {
    /**
     * Called only in start, and only when an internal trust file is configured, to schedule the
     * reloading of that file.
     */
    private final Supplier<ScheduledExecutorService> schedulerSupplier;

    /**
     * Set true at the end of a successful start and false at the end of stop.
     */
    public boolean isRunning() {
        return running;
    }

    private final ReplicationGroupMembers replicationGroupMembers;
    private final AdminNodes adminNodes;
    /**
     * computeIfAbsent on a ConcurrentHashMap is atomic, so concurrent get calls for one key create
     * at most one channel.
     */
    private final Map<ChannelKey, ManagedChannel> channels = new ConcurrentHashMap<>();
    private final MessagingPlatformConfiguration configuration;

    /**
     * Stays null while SSL is disabled or before start has run.
     */
    private ChannelCredentials channelCredentials;
    /**
     * Non-null only when a trust file was configured; stop closes it to end the periodic reload.
     */
    private AdvancedTlsX509TrustManager.Closeable trustCredentialsHandle;

    /**
     * volatile so isRunning on other threads sees the value written by start or stop.
     */
    private volatile boolean running;
    /**
     * Passed to every channel built in get and shut down in stop.
     */
    private final ExecutorService clusterExecutor;

    public ChannelManager(MessagingPlatformConfiguration configuration,
                          AdminNodes adminNodes,
                          ReplicationGroupMembers replicationGroupMembers,
                          Supplier<ScheduledExecutorService> supplier) {
        this.configuration = configuration;
        // The configured thread count must be positive, or newFixedThreadPool throws
        // IllegalArgumentException.
        this.clusterExecutor = Executors.newFixedThreadPool(configuration.getClusterExecutorThreadCount(),
                                                            new CustomizableThreadFactory(AccessControlConfiguration.g("")));
        this.adminNodes = adminNodes;
        this.replicationGroupMembers = replicationGroupMembers;
        this.schedulerSupplier = supplier;
    }


    /**
     * Gets an existing or creates a new channel to the requested host/port combination.
     *
     * @param host the host of the server
     * @param port the grpc port of the server
     * @return a channel which can be used to connect
     */
    @Override
    public Channel get(String host, int port) {
        ChannelKey key = new ChannelKey(host, port);
        // The credentials field is read when the channel is first created, so a channel made
        // before start keeps the value the field had at that moment. The channel then stays cached
        // until handleChannelException or stop removes it.
        return channels.computeIfAbsent(key, c -> ManagedChannelHelper.createChannel(clusterExecutor,
                                                                configuration,
                                                                c.host,
                                                                c.port,
                                                                channelCredentials));
    }

    @Override
    public void stop() {
        // Guard needed because the handle is only set when start loaded a trust file.
        if (trustCredentialsHandle != null) {
            trustCredentialsHandle.close();
        }
        clusterExecutor.shutdown();
        // Each channel not yet shut down gets a graceful shutdown and a wait of up to 100 ms. It
        // is removed only if that wait is not interrupted, and channels that were already shut
        // down stay in the map.
        this.channels.forEach((k, v) -> {
            if (!v.isShutdown()) {
                try {
                    v.shutdown().awaitTermination(100, TimeUnit.MILLISECONDS);
                    channels.remove(k, v);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and lets the loop go on to the remaining
                    // channels.
                    Thread.currentThread().interrupt();
                }
            }
        });
        running = false;
    }

    @Override
    public void start() {
        // Without SSL, channelCredentials stays null and channels are created with that value.
        if (isSslEnabled()) {
            try {
                TlsChannelCredentials.Builder builder = TlsChannelCredentials.newBuilder();
                // The verification mode comes straight from the SSL configuration.
                AdvancedTlsX509TrustManager trustManager =
                        AdvancedTlsX509TrustManager.newBuilder()
                                                   .setVerification(configuration.getSsl()
                                                                                 .getTrustManagerVerification())
                                                   .build();
                if (configuration.getSsl().getInternalTrustManagerFile() != null) {
                    // The trust file is re-read every minute on the supplied scheduler, so
                    // certificate changes apply without a restart.
                    this.trustCredentialsHandle = trustManager
                            .updateTrustCredentials(new File(configuration.getSsl().getInternalTrustManagerFile()),
                                                    1,
                                                    TimeUnit.MINUTES,
                                                    schedulerSupplier.get());
                } else {
                    // With no internal trust file, the JVM's default trusted certificates are used
                    // instead.
                    trustManager.useSystemDefaultTrustCerts();
                }
                builder.trustManager(new TrustManager[]{trustManager});
                // These credentials are shared by every channel get creates afterwards.
                this.channelCredentials = builder.trustManager(new TrustManager[]{trustManager})
                                                 .build();
            } catch (Exception e) {
                // Any TLS setup failure aborts startup, and running is left false.
                throw new FailedToStartException("", e);
            }
        }

        running = true;
    }

    @Override
    public void handleChannelException(String host, int port, Throwable t) {
        // Status.fromThrowable searches the cause chain for a gRPC status and yields UNKNOWN if it
        // finds none.
        Status.Code code = Status.fromThrowable(t).getCode();
        // Only UNAVAILABLE and INTERNAL evict the channel; any other code leaves it cached for
        // reuse.
        if (code.equals(Status.Code.UNAVAILABLE) || code.equals(Status.Code.INTERNAL)) {
            ChannelKey key = new ChannelKey(host, port);
            // The channel is removed before it is shut down, so a concurrent get builds a fresh
            // channel instead of returning the closing one.
            ManagedChannel c = channels.remove(key);
            if (c != null) {
                try {
                    // Waits 100 ms for in-flight calls to finish, then forces termination with
                    // shutdownNow.
                    if (!c.shutdown().awaitTermination(100, TimeUnit.MILLISECONDS)) {
                        c.shutdownNow();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Returns an instance of {@link Channel} to communicate with the node identified by the {@code nodeName} parameter.
     * First it lookups the node in the {@link AdminNodes}. If the node is defined there the channel’s host is set to
     * the {@link ClusterNode#internalHostName} and port to {@link ClusterNode#grpcInternalPort}. If the node's name is
     * not present in the {@link AdminNodes} it lookups in the {@link ReplicationGroupMembers} using
     * {@link ReplicationGroupMembers#findByNodeName(String)}, which ensures that it is a member of a replications group
     * and therefore has known {@link ReplicationGroupMember#host} and {@link ReplicationGroupMember#port}.
     *
     * @param nodeName the name of the node to create the {@link Channel} for
     * @return a {@link Channel} instance
     * @throws io.obrelia.axonserver.exception.MessagingPlatformException with {@link io.obrelia.axonserver.exception.ErrorCode#NO_SUCH_NODE}
     *                                                                   if {@link #adminNodes} and
     *                                                                   {@link #replicationGroupMembers} don't contain
     *                                                                   the node identified by the {@code nodeName}.
     */
    public Channel channelForNode(String nodeName) {
        // Admin nodes take precedence and supply the internal host name and internal gRPC port.
        Optional<ChannelKey> optionalChannelKey =
                adminNodes.findById(nodeName).map(node -> new ChannelKey(node.getInternalHostName(),
                                                                         node.getGrpcInternalPort()));
        // orElseGet defers the replication group lookup until the admin lookup comes back empty.
        ChannelKey key = optionalChannelKey.orElseGet(() -> {
            Optional<ReplicationGroupMember> replicationGroupMemberOptional =
                    replicationGroupMembers
                            .findByNodeName(nodeName)
                            .stream()
                            .findFirst();
            // If several members share the name, the first one found is used; if none match,
            // NO_SUCH_NODE is thrown with the node name as the message.
            return replicationGroupMemberOptional
                    .map(member -> new ChannelKey(member.host(), member.port()))
                    .orElseThrow(() -> new MessagingPlatformException(ErrorCode.NO_SUCH_NODE, nodeName + ""));
        });
        // Goes through get, so channels reached by node name and by address share one cache entry.
        return get(key.host, key.port);
    }

    /**
     * Same cached channel as get for this host and port.
     */
    public Channel channelForAddress(String host, int port) {
        return get(host, port);
    }


    /**
     * A missing SSL section counts as SSL disabled.
     */
    private boolean isSslEnabled() {
        if (configuration.getSsl() == null) {
            return false;
        }

        return configuration.getSsl().isEnabled();
    }

    /**
     * Map key for the channel cache, compared by exact host string and port, so an IP address and
     * a host name for the same server give two separate channels.
     */
    private static final class ChannelKey {

        @Nonnull
        private final String host;
        private final int port;

        ChannelKey(@Nonnull String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public int hashCode() {
            return Objects.hash(host, port);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ChannelKey that = (ChannelKey) o;
            // A non-null host is a precondition, since host.equals is called without a null check.
            return port == that.port && this.host.equals(that.host);
        }
    }
}
