/*
 * Runs two in-process nodes. Each pairs its own command and query registration caches with a
 * TopologyService and an InternalGrpcTopologyService served under the node's name. The test checks
 * that handlers registered on one node appear on the other as remote handlers. Each node's
 * ClusterController names the other node as its only peer, and its channel factory opens an
 * in-process channel by host name, which is the peer node's name, so the services reach each other
 * without a network. sync drives both topology services by calling check repeatedly until a
 * condition holds, and stop shuts down every channel and server the nodes opened.
 */
package io.obrelia.axonserver.enterprise.routing;

import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.obrelia.axonserver.configuration.admin.jpa.AdminConfigurationFactoryJpa;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.NodeAddress;
import io.obrelia.axonserver.enterprise.cluster.internal.ProxyQueryHandler;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.AsInterNodeCommunication;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.SendResult;
import io.obrelia.axonserver.grpc.query.QueryRequest;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.command.CommandHandler;
import io.obrelia.axonserver.message.command.CommandRegistrationCache;
import io.obrelia.axonserver.message.command.DirectCommandHandler;
import io.obrelia.axonserver.message.query.DirectQueryHandler;
import io.obrelia.axonserver.message.query.QueryDefinition;
import io.obrelia.axonserver.message.query.QueryRegistrationCache;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Two nodes, each with its registration caches, topology service and internal topology gRPC service (in-process): a
 * command and a query handler that a client subscribes on one node reach the other node's caches as proxy handlers,
 * and leave them when the client unsubscribes or the node disconnects.
 */
class TopologyRoutingTest {

    /**
     * Both nodes register and look up handlers under this one client identity, so a lookup on
     * node-b uses the same key as the registration on node-a.
     */
    private static final ClientStreamIdentification CLIENT = new ClientStreamIdentification("default", "client-1");

    /**
     * Filled by every Node's channel factory and constructor so that stop can shut them all down
     * after each test.
     */
    private final List<ManagedChannel> channels = new ArrayList<>();
    private final List<Server> servers = new ArrayList<>();

    @AfterEach
    void stop() {
        channels.forEach(ManagedChannel::shutdownNow);
        servers.forEach(Server::shutdownNow);
    }

    /**
     * An inner, non-static class so that its constructor can add to the test's channel and server
     * lists. Fields are initialised in declaration order: first the caches, then the reader over
     * them, then the topology service built in the constructor.
     */
    private class Node {

        final CommandRegistrationCache commands = new CommandRegistrationCache();
        final QueryRegistrationCache queries = new QueryRegistrationCache();
        /**
         * The reader exposes this node's own registrations as a topology snapshot, and the test
         * later checks that proxies added from the peer are not in it.
         */
        final DefaultTopologyReader reader = new DefaultTopologyReader(commands, queries, new LocalConnectedClients());
        /**
         * Filled through registerAxonServerDisconnectedListener below. The stub inter-node
         * communication never raises events, so the test calls these listeners itself to make the
         * peer go away.
         */
        final List<Consumer<NodeId>> disconnectListeners = new ArrayList<>();
        final TopologyService topologyService;

        Node(String name, String other) throws Exception {
            // Only the three overridden methods return real values here, because every constructor
            // argument is null.
            ClusterController clusterController = new ClusterController(null, null, null, null, null, null, null, null,
                                                                        null) {
                @Override
                public String getName() {
                    return name;
                }

                @Override
                public Set<String> remoteNodeNames() {
                    return Set.of(other);
                }

                @Override
                public NodeAddress nodeAddress(String nodeName) {
                    // Every port is fixed and the host is the node's name. The channel factory
                    // ignores the port and uses the host as the in-process server name, so the
                    // address of node-a leads to the server started for node-a.
                    return new NodeAddress(new AdminConfigurationFactoryJpa().clusterNode(nodeName, nodeName, nodeName,
                                                                                          8124, 8224, 8024, 8124));
                }
            };
            // The target change listener writes into this node's own caches. The channel factory
            // records each channel for shutdown, and the three-argument lambda that follows it
            // ignores its input.
            topologyService = new TopologyService(reader, new DefaultTargetChangeListener(commands, queries),
                                                  clusterController, (host, port) -> {
                ManagedChannel channel = InProcessChannelBuilder.forName(host).build();
                channels.add(channel);
                return channel;
            }, (host, port, cause) -> {
            }, new AsInterNodeCommunication() {
                @Override
                public void registerMessageReceivedListener(
                        io.obrelia.axonserver.grpc.internal.BiDiStreamMessage.MessageCase messageCase,
                        Consumer<io.obrelia.axonserver.enterprise.cluster.internal.conman.MessageWithOrigin> listener) {
                }

                @Override
                public void registerAxonServerConnectedListener(Consumer<NodeId> listener) {
                }

                // send reports success without delivering anything, so handlers reach the other
                // node only through the topology gRPC service.
                @Override
                public SendResult send(NodeId nodeId,
                                       io.obrelia.axonserver.grpc.internal.BiDiStreamMessage biDiStreamMessage) {
                    return SendResult.SUCCESS;
                }

                @Override
                public void broadcast(io.obrelia.axonserver.grpc.internal.BiDiStreamMessage biDiStreamMessage) {
                }

                @Override
                public void registerAxonServerDisconnectedListener(Consumer<NodeId> listener) {
                    disconnectListeners.add(listener);
                }
            });
            // Registered under the node's own name, which is the host that the peer's channel
            // factory connects to.
            servers.add(InProcessServerBuilder.forName(name)
                                              .addService(new InternalGrpcTopologyService(reader, topologyService))
                                              .build()
                                              .start());
        }
    }

    /**
     * Polls until done returns true or 30 seconds pass, calling check on both services every 50 ms
     * so that either side can exchange changes. On timeout it returns without an error, and the
     * caller's assertions that follow then fail.
     */
    private static void sync(Node from, Node to, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            from.topologyService.check();
            to.topologyService.check();
            Thread.sleep(50);
        }
    }

    @Test
    void handlersSubscribedOnOneNodeAreRoutedFromTheOther() throws Exception {
        Node a = new Node("node-a", "node-b");
        Node b = new Node("node-b", "node-a");
        // The handlers are registered only on node-a, so node-b can learn of them only through the
        // exchange that sync drives.
        a.commands.add("doIt", new DirectCommandHandler(null, CLIENT, "client-1", "component"));
        a.queries.add(new QueryDefinition("default", "findIt"), "result",
                      new DirectQueryHandler(null, CLIENT, "client-1", "component"));
        QueryRequest findIt = QueryRequest.newBuilder().setQuery("findIt").build();

        // Waits until both the command and the query show up on node-b, because they may arrive in
        // different rounds.
        sync(a, b, () -> b.commands.findByClientAndCommand(CLIENT, "doIt") != null
                && !b.queries.findQueryHandlers("default", findIt).isEmpty());

        CommandHandler commandHandler = b.commands.findByClientAndCommand(CLIENT, "doIt");
        // The handler found on node-b is remote and points back to node-a, where the client
        // subscribed.
        assertFalse(commandHandler.isLocal());
        assertEquals("node-a", commandHandler.getTargetNodeName());
        assertInstanceOf(ProxyQueryHandler.class, b.queries.findQueryHandlers("default", findIt).iterator().next());
        // Response types travel with the query registration, so node-b reports the same set that
        // node-a registered.
        assertEquals(Set.of("result"), b.queries.responseTypes(new QueryDefinition("default", "findIt")));
        // the proxies are not part of the topology that node-b shares
        assertEquals(0, b.reader.snapshot().entries().size());
        // node-a's snapshot holds its two local registrations, one command and one query.
        assertEquals(2, a.reader.snapshot().entries().size());

        // Only the command is removed: sync must drop the command proxy on node-b while the query
        // proxy stays, as the next assertions check.
        a.commands.remove(CLIENT, "doIt");
        sync(a, b, () -> b.commands.findByClientAndCommand(CLIENT, "doIt") == null);
        assertNull(b.commands.findByClientAndCommand(CLIENT, "doIt"));
        assertFalse(b.queries.findQueryHandlers("default", findIt).isEmpty());

        // Fires node-b's disconnect listeners for node-a directly. The query proxy is gone at the
        // very next line with no sync, so the removal happens within the listener call.
        b.disconnectListeners.forEach(listener -> listener.accept(new NodeId("node-a")));
        assertTrue(b.queries.findQueryHandlers("default", findIt).isEmpty());
    }
}
