package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.grpc.GrpcBufferingInterceptor;
import io.obrelia.axonserver.taskscheduler.task.AddContextToReplicationGroup;
import io.grpc.ChannelCredentials;
import io.grpc.ManagedChannel;
import io.grpc.netty.shaded.io.grpc.netty.GrpcSslContexts;
import io.grpc.netty.shaded.io.grpc.netty.NettyChannelBuilder;
import io.grpc.netty.shaded.io.netty.handler.ssl.SslContext;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to create a gRPC channel with the regular configuration.
 *
 */
public class ManagedChannelHelper {

    private static final Logger log = LoggerFactory.getLogger(ManagedChannelHelper.class);

    /**
     * Creates a channel configured with the default Axon Server configuration
     * values.
     *
     * @param configuration the configuration of the Axon Server
     * @param executor      the executor
     * @param host          the host to connect to
     * @param port          the port to connect to
     * @param credentials   the optional credentials
     * @return the managed channel
     */
    public static ManagedChannel createChannel(ExecutorService executor,
                                               MessagingPlatformConfiguration configuration,
                                               String host, int port,
                                               ChannelCredentials credentials) {
        try {
            NettyChannelBuilder builder = (credentials != null) ? NettyChannelBuilder.forAddress(host,
                                                                                                 port,
                                                                                                 credentials) :
                    NettyChannelBuilder.forAddress(host, port);
            if (configuration.getKeepAliveTime() > 0) {
                builder.keepAliveTime(configuration.getKeepAliveTime(), TimeUnit.MILLISECONDS)
                       .keepAliveTimeout(configuration.getKeepAliveTimeout(),
                                         TimeUnit.MILLISECONDS)
                       .keepAliveWithoutCalls(true);
            }
            if (configuration.getSsl() == null || !configuration.getSsl().isEnabled()) {
                builder.usePlaintext();
            }
            if (configuration.getMaxMessageSize() > 0) {
                builder.maxInboundMessageSize(configuration.getMaxMessageSize());
            }
            builder.executor(executor);
            builder.intercept(new GrpcBufferingInterceptor(
                                      configuration.getGrpcBufferedMessages()),
                              new InternalTokenAddingInterceptor(configuration.getAccesscontrol()
                                                                              .getInternalToken()),
                              new NodeIdAddingInterceptor(configuration.getName()));

            return builder.build();
        } catch (Exception ex) {
            log.warn(AddContextToReplicationGroup.F(""), ex.getMessage());
            return null;
        }
    }

    /**
     * Configure TLS using the trust manager file defined in the Axon Server configuration. When a trust manager file
     * is not configured we leave the SSL configuration to Netty.
     *
     * @param configuration the Axon Server configuration
     * @param builder       the builder to configure
     */
    private static void configureTls(MessagingPlatformConfiguration configuration, NettyChannelBuilder builder) {
        if (configuration.getSsl().getInternalTrustManagerFile() != null) {
            File trustManagerFile = new File(configuration.getSsl().getInternalTrustManagerFile());
            if (!trustManagerFile.exists()) {
                throw new RuntimeException("TrustManager file " + trustManagerFile.getAbsolutePath()
                                                   + " does not exist");
            }
            SslContext sslContext = null;
            try {
                sslContext = GrpcSslContexts.forClient().trustManager(trustManagerFile).build();
            } catch (SSLException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
            builder.sslContext(sslContext);
        }
    }
}
