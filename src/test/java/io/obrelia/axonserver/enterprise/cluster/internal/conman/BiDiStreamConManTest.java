/*
 * Runs two real connection managers against each other over in-process gRPC, plus two checks of an
 * incoming connection on its own. The node helper builds each manager, serves it under the node's
 * name and records channels, servers and managers for teardown. Tests hook connect, disconnect and
 * message listeners to futures, add one or both peers, then wait on those futures or poll
 * connected() to see the handshake finish on both sides.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman;

import io.grpc.ClientInterceptors;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.ServerCallStreamObserver;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.configuration.admin.jpa.AdminConfigurationFactoryJpa;
import io.obrelia.axonserver.enterprise.cluster.CurrentNodeProvider;
import io.obrelia.axonserver.enterprise.cluster.internal.GrpcStubFactory;
import io.obrelia.axonserver.enterprise.cluster.internal.InternalNodeIdInterceptor;
import io.obrelia.axonserver.enterprise.cluster.internal.MessagingClusterService;
import io.obrelia.axonserver.enterprise.cluster.internal.NodeIdAddingInterceptor;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.arbitrage.SimpleConnectionArbitrator;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.connection.IncomingConnection;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.dispatch.IncomingMessageDispatcher;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.stream.InboundStream;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.grpc.internal.NodeMetrics;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

/**
 * Two nodes, each with its connection manager behind its internal gRPC service (in-process): one node adds the
 * other, the other accepts the stream, and after the node-info handshake each sees the other and gets its messages.
 */
class BiDiStreamConManTest {

    private static final NodeId NODE_A = new NodeId("node-a");
    private static final NodeId NODE_B = new NodeId("node-b");

    /**
     * Everything created by node() is kept here so stop() can release it after each test.
     */
    private final List<BiDiStreamConManImpl> conMans = new ArrayList<>();
    private final List<ManagedChannel> channels = new ArrayList<>();
    private final List<Server> servers = new ArrayList<>();

    /**
     * Managers stop first; channels and servers are then closed with shutdownNow, which does not
     * wait for calls in progress.
     */
    @AfterEach
    void stop() {
        conMans.forEach(BiDiStreamConManImpl::shutdown);
        channels.forEach(ManagedChannel::shutdownNow);
        servers.forEach(Server::shutdownNow);
    }

    private BiDiStreamConManImpl node(NodeId id) throws Exception {
        // The node's name is also used as its host, so a peer address built from the name resolves
        // to this node's in-process server.
        ClusterNode me = new AdminConfigurationFactoryJpa().clusterNode(id.name(), id.name(), id.name(),
                                                                         8124, 8224, 8024, 8124);
        CurrentNodeProvider currentNodeProvider = new CurrentNodeProvider() {
            @Override
            public ClusterNode get() {
                return me;
            }

            @Override
            public boolean isAdmin() {
                return false;
            }
        };
        // The channel factory ignores the port and opens an in-process channel to the server named
        // after the host; each call on it passes through a NodeIdAddingInterceptor built with this
        // node's name.
        GrpcStubFactory stubFactory = new GrpcStubFactory((host, port) -> {
            ManagedChannel channel = InProcessChannelBuilder.forName(host).build();
            channels.add(channel);
            return ClientInterceptors.intercept(channel, new NodeIdAddingInterceptor(id.name()));
        });
        // The last argument is a callback taking host, port and cause that does nothing here.
        BiDiStreamConManImpl conMan = new BiDiStreamConManImpl(stubFactory, currentNodeProvider,
                                                               new SimpleConnectionArbitrator(),
                                                               (host, port, cause) -> {
                                                               });
        // Apart from the connection manager and a no-op event consumer the service gets nulls,
        // which is enough for the node-to-node stream these tests open.
        MessagingClusterService service = new MessagingClusterService(null, null, null, null, null, null,
                                                                      event -> {
                                                                      }, conMan);
        // Serving under the node's name is what lets a.add(new Node(NODE_B, NODE_B.name(), 8224))
        // reach node b through the stub factory.
        servers.add(InProcessServerBuilder.forName(id.name())
                                          .intercept(new InternalNodeIdInterceptor())
                                          .addService(service)
                                          .build()
                                          .start());
        conMans.add(conMan);
        return conMan;
    }

    @Test
    void nodesSeeEachOtherExchangeMessagesAndSeeTheDisconnect() throws Exception {
        BiDiStreamConManImpl a = node(NODE_A);
        BiDiStreamConManImpl b = node(NODE_B);
        // Each future completes on the first callback and ignores later ones, so the assertions
        // see the first peer reported.
        CompletableFuture<NodeId> connectedAtA = new CompletableFuture<>();
        CompletableFuture<NodeId> connectedAtB = new CompletableFuture<>();
        CompletableFuture<NodeId> disconnectedAtA = new CompletableFuture<>();
        CompletableFuture<NodeId> disconnectedAtB = new CompletableFuture<>();
        CompletableFuture<MessageWithOrigin> receivedAtA = new CompletableFuture<>();
        CompletableFuture<MessageWithOrigin> receivedAtB = new CompletableFuture<>();
        a.registerAxonServerConnectedListener(connectedAtA::complete);
        b.registerAxonServerConnectedListener(connectedAtB::complete);
        a.registerAxonServerDisconnectedListener(disconnectedAtA::complete);
        b.registerAxonServerDisconnectedListener(disconnectedAtB::complete);
        a.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.METRICS, receivedAtA::complete);
        b.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.METRICS, receivedAtB::complete);

        // Only a dials; b learns of a by accepting the stream and receiving a's node info.
        a.add(new Node(NODE_B, NODE_B.name(), 8224));

        assertEquals(NODE_B, connectedAtA.get(30, TimeUnit.SECONDS));
        assertEquals(NODE_A, connectedAtB.get(30, TimeUnit.SECONDS));
        assertTrue(a.connected(NODE_B));
        assertTrue(b.connected(NODE_A));
        // The node names come from the node info each side received in the handshake.
        assertEquals("node-b", a.remoteNodeInfo(NODE_B).orElseThrow().getNodeName());
        assertEquals("node-a", b.remoteNodeInfo(NODE_A).orElseThrow().getNodeName());

        // Metrics messages are used because both message listeners are registered on the METRICS
        // case; the default instance is enough.
        BiDiStreamMessage metrics = BiDiStreamMessage.newBuilder().setMetrics(NodeMetrics.getDefaultInstance()).build();
        // SUCCESS means a had a stream to b, and the origin seen at b must be a.
        assertEquals(SendResult.SUCCESS, a.send(NODE_B, metrics));
        assertEquals(NODE_A, receivedAtB.get(30, TimeUnit.SECONDS).origin());
        assertEquals(SendResult.SUCCESS, b.send(NODE_A, metrics));
        assertEquals(NODE_B, receivedAtA.get(30, TimeUnit.SECONDS).origin());

        // Removing b at a ends the stream, and both ends must report the disconnect, b naming a as
        // well.
        a.remove(NODE_B);
        assertEquals(NODE_B, disconnectedAtA.get(30, TimeUnit.SECONDS));
        assertEquals(NODE_A, disconnectedAtB.get(30, TimeUnit.SECONDS));
        assertFalse(b.connected(NODE_A));
    }

    /**
     * When both nodes dial, the node with the lower name keeps its outgoing stream and the other accepts it.
     */
    @Test
    void whenBothNodesDialOneStreamRemains() throws Exception {
        BiDiStreamConManImpl a = node(NODE_A);
        BiDiStreamConManImpl b = node(NODE_B);
        CompletableFuture<MessageWithOrigin> receivedAtA = new CompletableFuture<>();
        a.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.METRICS, receivedAtA::complete);

        a.add(new Node(NODE_B, NODE_B.name(), 8224));
        b.add(new Node(NODE_A, NODE_A.name(), 8224));

        // Both sides dial here, so instead of a single event both are polled every 50 ms for up to
        // 30 seconds.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!(a.connected(NODE_B) && b.connected(NODE_A)) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(a.connected(NODE_B) && b.connected(NODE_A));
        // A size of 1 on each side shows that only one stream between the two survived both dials.
        assertEquals(1, a.size());
        assertEquals(1, b.size());
        // b sends over the stream that a opened and kept, so the surviving stream must carry
        // traffic toward its dialer too.
        assertEquals(SendResult.SUCCESS,
                     b.send(NODE_A, BiDiStreamMessage.newBuilder().setMetrics(NodeMetrics.getDefaultInstance()).build()));
        assertEquals(NODE_B, receivedAtA.get(30, TimeUnit.SECONDS).origin());
    }

    @Test
    void aLostIncomingStreamIsReportedOnce() {
        List<ConnectionId> lost = new CopyOnWriteArrayList<>();
        // The last argument is called with the connection and its pair id when the incoming stream
        // is lost; the test records the ids.
        IncomingConnection connection = new IncomingConnection(new IncomingMessageDispatcher(), NODE_A,
                                                               new ConnectionLifecycleListeners(),
                                                               NodeInfo::getDefaultInstance,
                                                               (incoming, pairId) -> lost.add(pairId));
        ConnectionId pairId = new ConnectionId(1, "a");
        // A mocked server observer stands for the gRPC call; the pair id given here is what the
        // lost callback must report.
        @SuppressWarnings("unchecked")
        InboundStream inbound = connection.openStream(mock(ServerCallStreamObserver.class), pairId, false);
        // A node info message completes the handshake, which is what makes the connection count as
        // connected.
        inbound.onNext(BiDiStreamMessage.newBuilder().setNodeInfo(NodeInfo.getDefaultInstance()).build());
        assertTrue(connection.connected());

        // The stream completes and then the connection is destroyed, two events that could each
        // report the loss; the list must hold the pair id only once.
        inbound.onCompleted();
        connection.destroy();

        assertFalse(connection.connected());
        assertEquals(List.of(pairId), lost);
    }

    @Test
    void destroyingAConnectedIncomingConnectionReportsTheDisconnect() {
        List<NodeId> disconnected = new CopyOnWriteArrayList<>();
        ConnectionLifecycleListeners listeners = new ConnectionLifecycleListeners();
        listeners.addDisconnectedListener(disconnected::add);
        // This constructor takes no lost-stream callback; the disconnect reaches the listener
        // registered on the listeners passed in.
        IncomingConnection connection = new IncomingConnection(new IncomingMessageDispatcher(), NODE_A, listeners,
                                                               NodeInfo::getDefaultInstance);
        @SuppressWarnings("unchecked")
        InboundStream inbound = connection.openStream(mock(ServerCallStreamObserver.class), new ConnectionId(1, "a"),
                                                      false);
        inbound.onNext(BiDiStreamMessage.newBuilder().setNodeInfo(NodeInfo.getDefaultInstance()).build());

        // Destroying after the handshake, with no stream end first, must still report node-a as
        // disconnected.
        connection.destroy();

        assertEquals(List.of(NODE_A), disconnected);
    }
}
