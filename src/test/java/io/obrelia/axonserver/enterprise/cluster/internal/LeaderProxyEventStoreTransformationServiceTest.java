/*
 * Starts an in-process gRPC server that exposes a mocked transformation service through
 * InternalTransformationService, and points a LeaderProxyEventStoreTransformationService at it
 * through a channel function. Start, list and cancel then go through the proxy and over the real
 * gRPC layer, so both success and failure answers are checked after that round trip. The server
 * and channel are fields so that the after-each hook shuts them down even when an assertion fails.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.UsernameAuthentication;
import io.obrelia.axonserver.eventstore.transformation.NonTransientTransformationException;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.grpc.event.Transformation;
import io.obrelia.axonserver.grpc.event.TransformationId;
import io.obrelia.axonserver.grpc.event.TransformationState;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.StatusRuntimeException;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * A node that is not the context's leader forwards its transformation requests to the leader's internal
 * transformation service and hands back the leader's answer.
 */
class LeaderProxyEventStoreTransformationServiceTest {

    private Server server;
    private ManagedChannel channel;

    /**
     * Runs after each test, so the in-process server and channel never outlive the test that
     * opened them.
     */
    @AfterEach
    void stop() {
        channel.shutdownNow();
        server.shutdownNow();
    }

    @Test
    void forwardsRequestsToTheLeaderAndHandsBackItsAnswer() throws Exception {
        EventStoreTransformationService leader = mock(EventStoreTransformationService.class);
        // The authentication is matched with any(), so the stub answers whatever the server side
        // passes for it.
        when(leader.start(eq("fix"), eq("default"), eq("fix orders"), any())).thenReturn(Mono.empty());
        // The mock fails with this exception, which the proxy's caller receives only as a gRPC
        // status error.
        when(leader.cancel(eq("default"), eq("other"), any()))
                .thenReturn(Mono.error(new NonTransientTransformationException("no such transformation")));
        // The leader lists a single ACTIVE transformation with id "fix".
        when(leader.transformations(eq("default"), any())).thenReturn(Flux.just(new GrpcTransformation(
                Transformation.newBuilder().setTransformationId(TransformationId.newBuilder().setId("fix"))
                              .setContext("default").setState(TransformationState.ACTIVE).build())));
        // A generated name keeps this server apart from any other in-process server in the same
        // JVM.
        String name = InProcessServerBuilder.generateName();
        server = InProcessServerBuilder.forName(name).addService(new InternalTransformationService(leader))
                                       .build().start();
        channel = InProcessChannelBuilder.forName(name).build();
        // The function ignores the context it is given and always returns the in-process channel.
        LeaderProxyEventStoreTransformationService proxy =
                new LeaderProxyEventStoreTransformationService(context -> channel, "default");
        UsernameAuthentication alice = new UsernameAuthentication("alice");

        // Blocking on the empty Mono returns once the leader's reply has come back over gRPC.
        proxy.start("fix", "default", "fix orders", alice).block();
        List<EventStoreTransformationService.Transformation> listed =
                proxy.transformations("default", alice).collectList().block();
        // The protobuf id and the ACTIVE state map back to the proxy's own Transformation and
        // Status.
        assertEquals("fix", listed.get(0).id());
        assertEquals(EventStoreTransformationService.Transformation.Status.ACTIVE, listed.get(0).status());
        // The leader's NonTransientTransformationException does not keep its type across the wire;
        // it arrives as a StatusRuntimeException.
        assertThrows(StatusRuntimeException.class, () -> proxy.cancel("default", "other", alice).block());
    }
}
