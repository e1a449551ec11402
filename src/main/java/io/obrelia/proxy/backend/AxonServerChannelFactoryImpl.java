/*
 * Builds Netty gRPC channels to backend servers, in plaintext or with TLS depending on
 * configuration. start() must run before createChannel: it builds the TLS credentials when
 * internal TLS is enabled, and until then credentials is null, so every channel is plaintext. When
 * a trust-certificate file is configured, the trust manager reloads it periodically on a
 * maintenance executor, and stop() ends that reload. A configured maximum message size caps what
 * each channel accepts from the backend.
 */
package io.obrelia.proxy.backend;

import io.obrelia.proxy.MaintenanceExecutors;
import io.obrelia.proxy.ProxyConfiguration;
import io.obrelia.proxy.handler.FailedToStartException;
import io.grpc.ChannelCredentials;
import io.grpc.ManagedChannel;
import io.grpc.TlsChannelCredentials;
import io.grpc.netty.shaded.io.grpc.netty.NettyChannelBuilder;
import io.grpc.util.AdvancedTlsX509TrustManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AxonServerChannelFactoryImpl implements AxonServerChannelFactory {

    private final ProxyConfiguration proxyConfiguration;
    private final MaintenanceExecutors maintenanceExecutors;
    /**
     * Null means plaintext; start() sets it once when internal TLS is on.
     */
    private ChannelCredentials credentials = null;
    /**
     * Handle for the periodic certificate reload; stays null when no trust-certificate file is
     * configured.
     */
    private AdvancedTlsX509TrustManager.Closeable trustCredentialsClosable;
    /**
     * Only start() and stop() change it, and only isRunning() reads it; channel creation does not
     * check it.
     */
    private boolean running;


    public AxonServerChannelFactoryImpl(ProxyConfiguration proxyConfiguration,
                                        MaintenanceExecutors maintenanceExecutors) {
        this.proxyConfiguration = proxyConfiguration;
        this.maintenanceExecutors = maintenanceExecutors;
    }

    @Override
    public ManagedChannel createChannel(String host, int port) {
        NettyChannelBuilder builder = credentials == null ? NettyChannelBuilder.forAddress(host, port)
                                                                               .usePlaintext() : NettyChannelBuilder.forAddress(
                host,
                port,
                credentials);
        // A size of zero or less keeps the gRPC default inbound limit.
        if (proxyConfiguration.getMaxMessageSizeAsBytes() > 0) {
            builder.maxInboundMessageSize(proxyConfiguration.getMaxMessageSizeAsBytes());
        }
        return builder.build();
    }

    public void start() {
        if (proxyConfiguration.isInternalTlsEnabled()) {
            try {
                TlsChannelCredentials.Builder builder = TlsChannelCredentials.newBuilder();
                AdvancedTlsX509TrustManager trustManager = AdvancedTlsX509TrustManager.newBuilder()
                                                                                       .setVerification(
                                                                                               proxyConfiguration.getTrustManagerVerification())
                                                                                       .build();

                if (proxyConfiguration.getInternalTrustCerts() != null) {
                    // Loads the file now and re-reads it every minute on the maintenance executor,
                    // so replaced certificates are picked up while running.
                    trustCredentialsClosable =
                            trustManager.updateTrustCredentials(new File(proxyConfiguration.getInternalTrustCerts()),
                                                                1,
                                                                TimeUnit.MINUTES,
                                                                maintenanceExecutors.get());
                }
                credentials = builder.trustManager(trustManager)
                                     .build();
            } catch (Exception e) {
                // Any failure, such as an unreadable certificate file, aborts startup with the
                // cause attached.
                throw new FailedToStartException("Unable to create ChannelManager", e);
            }
        }
        running = true;
    }

    public void stop() {
        if (trustCredentialsClosable != null) {
            trustCredentialsClosable.close();
        }
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
