/*
 * Builds the client gateway on a fixed port, with its meters in a SimpleMeterRegistry. It is
 * filtered by a ConnectedApplicationsFilter and an ApplicationLimitInterceptor that both read one
 * mocked FeatureChecker, and the test probes it with plain-text channels. The gateway is stopped
 * in a finally block, so a failed assertion still shuts it down.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.Channel;
import io.grpc.ClientInterceptors;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Metadata;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.MetadataUtils;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.cluster.ClusterMetricTarget;
import io.obrelia.axonserver.enterprise.replication.ContextLeaderProvider;
import io.obrelia.axonserver.grpc.control.ClientIdentification;
import io.obrelia.axonserver.grpc.control.PlatformServiceGrpc;
import io.obrelia.axonserver.limits.ApplicationLimitInterceptor;
import io.obrelia.axonserver.limits.ApplicationLimitationService;
import io.obrelia.axonserver.metric.MeterFactory;
import io.obrelia.axonserver.topology.Topology;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class GatewayTest {

    /**
     * With a licence for one connection, the client gRPC server takes one client connection at a time: a second is
     * refused while the first is open, and taken once it has closed. A call of a client that the licence leaves no room
     * for is refused with RESOURCE_EXHAUSTED.
     */
    @Test
    void connectionsBeyondTheLicencesNumberAreRefused() {
        // channel() dials this same port, so the two values must change together.
        MessagingPlatformConfiguration configuration = new MessagingPlatformConfiguration();
        configuration.setPort(8131);
        FeatureChecker features = mock(FeatureChecker.class);
        // The limitation mock refuses client-2 explicitly.
        ApplicationLimitationService limitation = mock(ApplicationLimitationService.class);
        when(limitation.allowRequestFromClientId("client-2")).thenReturn(false);
        // A maximum of one connection, read by both the connection filter and the limit
        // interceptor because they share this mock.
        when(features.maxConnections()).thenReturn(1);
        Topology topology = mock(Topology.class);
        when(topology.getName()).thenReturn("node-1");
        SimpleMeterRegistry registry = new SimpleMeterRegistry();
        // The only service served is UnimplementedPlatformService, so a call that gets through
        // ends as UNIMPLEMENTED.
        Gateway gateway = new Gateway(configuration, List.of(new UnimplementedPlatformService()), null, new MeterFactory(registry),
                                      new ConnectedApplicationsFilter(registry, new ClusterMetricTarget(),
                                                                      mock(ContextLeaderProvider.class), topology,
                                                                      features),
                                      new ApplicationLimitInterceptor(limitation,
                                                                      features),
                                      null);
        gateway.start();
        try {
            ManagedChannel first = channel();
            // The first connection is taken: its call reaches the service.
            assertEquals(Status.Code.UNIMPLEMENTED, callStatus(first));
            Metadata client2 = new Metadata();
            client2.put(GrpcMetadataKeys.CLIENT_ID_KEY, "client-2");
            // The connection is the same accepted one, but the client-2 id attached in the headers
            // makes the call end as RESOURCE_EXHAUSTED.
            assertEquals(Status.Code.RESOURCE_EXHAUSTED,
                         callStatus(ClientInterceptors.intercept(first,
                                                                 MetadataUtils.newAttachHeadersInterceptor(client2))));
            ManagedChannel second = channel();
            // While the first connection is open, the second gets some other code because its call
            // never reaches the service.
            assertNotEquals(Status.Code.UNIMPLEMENTED, callStatus(second));
            second.shutdownNow();
            // Closing both connections does not free the slot at once from the gateway's side, so
            // the next check polls.
            first.shutdownNow();
            // Within five seconds a fresh connection must be taken again. Each attempt's channel
            // is shut down in finally, so retries do not pile up open connections.
            await().atMost(5, TimeUnit.SECONDS).until(() -> {
                ManagedChannel third = channel();
                try {
                    return callStatus(third) == Status.Code.UNIMPLEMENTED;
                } finally {
                    third.shutdownNow();
                }
            });
        } finally {
            gateway.stop();
        }
    }

    /**
     * A plain-text connection without TLS to the loopback address and the gateway's port.
     */
    private static ManagedChannel channel() {
        return ManagedChannelBuilder.forAddress("127.0.0.1", 8131).usePlaintext().build();
    }

    /**
     * The platform service is served without its methods: a call on an accepted connection is answered UNIMPLEMENTED,
     * one on a refused connection fails before it reaches the server.
     */
    private static Status.Code callStatus(Channel channel) {
        // The five-second deadline keeps a refused connection from blocking forever. assertThrows
        // fails the test if any call succeeds.
        return assertThrows(StatusRuntimeException.class,
                            () -> PlatformServiceGrpc.newBlockingStub(channel)
                                                     .withDeadlineAfter(5, TimeUnit.SECONDS)
                                                     .getPlatformServer(ClientIdentification.getDefaultInstance()))
                .getStatus().getCode();
    }

    /**
     * Adds no overrides to the generated base class, so every method answers UNIMPLEMENTED.
     */
    private static class UnimplementedPlatformService extends PlatformServiceGrpc.PlatformServiceImplBase
            implements AxonServerClientService {
    }
}
