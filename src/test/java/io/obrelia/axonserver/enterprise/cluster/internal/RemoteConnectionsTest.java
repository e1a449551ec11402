/*
 * Runs a MessagingClusterService as node-b on an in-process server whose connector-command
 * handlers report what arrives through futures. It then builds RemoteConnections for node-a, whose
 * stub factory always returns that channel and whose node supplier lists only node-b. Marking
 * node-b legacy yields a connection on which a metrics command is published at once. The test then
 * waits on the peer's futures and on node-a's connect-response future, and finally unmarks node-b
 * to check that the connection is dropped and disconnected. Each wait is capped at 30 seconds, so
 * a missing answer fails the test instead of hanging it.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.configuration.admin.jpa.AdminConfigurationFactoryJpa;
import io.obrelia.axonserver.enterprise.cluster.CurrentNodeProvider;
import io.obrelia.axonserver.grpc.internal.ConnectResponse;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.ConnectorResponse;
import io.obrelia.axonserver.grpc.internal.NodeMetrics;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A node marked legacy is reached over the connector stream of its internal service: the connect request names this
 * node, the peer's answer makes the connection connected and goes to the registered handler, and a command published
 * before that is sent then.
 */
class RemoteConnectionsTest {

    /**
     * Kept as fields so the after-each hook can shut them down.
     */
    private ManagedChannel channel;
    private Server server;

    @AfterEach
    void stop() {
        channel.shutdownNow();
        server.shutdownNow();
    }

    @Test
    void aLegacyNodeIsConnectedOverTheConnectorStream() throws Exception {
        // The peer gets only a no-op event consumer; every other collaborator is null.
        MessagingClusterService peer = new MessagingClusterService(null, null, null, null, null, null, event -> {
        }, null);
        CompletableFuture<String> connectFrom = new CompletableFuture<>();
        CompletableFuture<ConnectorCommand> commandAtPeer = new CompletableFuture<>();
        // Records who connected and answers with a default ConnectResponse, which node-a's
        // response handler below receives.
        peer.registerConnectorCommandHandler(ConnectorCommand.RequestCase.CONNECT, (connection, command) -> {
            connectFrom.complete(connection.sender());
            connection.publish(ConnectorResponse.newBuilder()
                                                .setConnectResponse(ConnectResponse.getDefaultInstance())
                                                .build());
        });
        // Completes only if the metrics command published before the answer arrives actually
        // reaches the peer.
        peer.registerConnectorCommandHandler(ConnectorCommand.RequestCase.METRICS,
                                             (connection, command) -> commandAtPeer.complete(command));
        server = InProcessServerBuilder.forName("node-b").addService(peer).build().start();
        channel = InProcessChannelBuilder.forName("node-b").build();

        // The ClusterNode that node-a reports as itself; its name is what the peer sees as the
        // sender.
        ClusterNode me = new AdminConfigurationFactoryJpa().clusterNode("node-a", "node-a", "node-a",
                                                                         8124, 8224, 8024, 8124);
        // The stub factory ignores host and port, and the error and event callbacks do nothing.
        RemoteConnections remoteConnections = new RemoteConnections(
                new GrpcStubFactory((host, port) -> channel),
                () -> Set.of(new InternalNode("node-b", "node-b", 8224)),
                new CurrentNodeProvider() {
                    @Override
                    public ClusterNode get() {
                        return me;
                    }

                    @Override
                    public boolean isAdmin() {
                        return false;
                    }
                },
                new AdminConfigurationFactoryJpa(),
                (host, port, cause) -> {
                },
                event -> {
                });
        CompletableFuture<RemoteConnection> connectResponse = new CompletableFuture<>();
        remoteConnections.registerResponseHandler(ConnectorResponse.ResponseCase.CONNECT_RESPONSE,
                                                  (connection, response) -> connectResponse.complete(connection));

        // Marking node-b legacy is what creates its connection, so get() below finds it.
        remoteConnections.markLegacyAndSync("node-b");
        RemoteConnection connection = remoteConnections.get("node-b");
        // Published straight away, before the peer has answered the connect request.
        connection.publish(ConnectorCommand.newBuilder().setMetrics(NodeMetrics.getDefaultInstance()).build());

        // The connect request names node-a as its sender.
        assertEquals("node-a", connectFrom.get(30, TimeUnit.SECONDS));
        // The handler is given the same connection object that get() returned.
        assertSame(connection, connectResponse.get(30, TimeUnit.SECONDS));
        assertTrue(connection.isConnected());
        // The name comes from the InternalNode entry of the node supplier.
        assertEquals("node-b", connection.getClusterNode().getName());
        assertTrue(commandAtPeer.get(30, TimeUnit.SECONDS).hasMetrics());

        // Unmarking removes node-b and closes its connection.
        remoteConnections.unmarkLegacyAndSync("node-b");
        assertFalse(remoteConnections.contains("node-b"));
        assertFalse(connection.isConnected());
    }
}
