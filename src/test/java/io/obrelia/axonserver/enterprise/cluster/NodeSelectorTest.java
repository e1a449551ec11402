/*
 * Builds a node selector for a two-node cluster in which a tag-matching strategy wraps a
 * subscription-count strategy. It then registers command handlers and checks whether client-1 may
 * move from node-a to node-b. The command cache and client registry are fields that the helpers
 * and every newly built selector share, so handlers added earlier in the test still count for a
 * selector built later.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.cluster.internal.ProxyCommandHandler;
import io.obrelia.axonserver.enterprise.component.connection.rule.MatchingTags;
import io.obrelia.axonserver.grpc.ClientContext;
import io.obrelia.axonserver.grpc.ClientIdRegistry;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.command.CommandRegistrationCache;
import io.obrelia.axonserver.message.command.DirectCommandHandler;
import io.obrelia.axonserver.message.query.QueryRegistrationCache;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules by which a client of this node (node-a) is rebalanced to node-b: the subscriptions of the other clients
 * of its component count for the node they are connected to, its own do not, and with tag based routing on only the
 * nodes whose tags match the client's are candidates.
 */
class NodeSelectorTest {

    /**
     * Shared with every selector this test builds, so the counts grow as the test adds handlers.
     */
    private final CommandRegistrationCache commands = new CommandRegistrationCache();
    private final ClientIdRegistry clientIdRegistry = new ClientIdRegistry();

    /**
     * Each call builds a fresh selector that sees the current cache contents. Node-a has region us
     * and node-b has region eu, the query cache stays empty, and the tag-routing flag is read
     * through a supplier.
     */
    private NodeSelector nodeSelector(boolean tagBasedRouting) {
        MessagingPlatformConfiguration configuration = new MessagingPlatformConfiguration();
        configuration.setName("node-a");
        Map<String, Map<String, String>> nodeTags = Map.of("node-a", Map.of("region", "us"),
                                                           "node-b", Map.of("region", "eu"));
        return new NodeSelector(new MatchingTagsNodeSelectionStrategy(
                new MatchingTags(nodeTags::get), "node-a", () -> tagBasedRouting,
                new SubscriptionCountBasedNodeSelectionStrategy(commands, new QueryRegistrationCache(), clientIdRegistry,
                                                                Collections::emptyIterator, configuration)),
                                () -> List.of("node-a", "node-b"));
    }

    /**
     * The id serves both as the stream id and as the client id of a handler in component "orders"
     * of context "default".
     */
    private void handler(String clientStreamId, String command) {
        commands.add(command, new DirectCommandHandler(null, new ClientStreamIdentification("default", clientStreamId),
                                                       clientStreamId, "orders"));
    }

    /**
     * The handler names node-b, and the assertions below count its subscriptions for node-b;
     * forwarded commands are dropped.
     */
    private void proxyHandler(String clientStreamId, String command) {
        commands.add(command, new ProxyCommandHandler(forwarded -> {
        }, new ClientStreamIdentification("default", clientStreamId), clientStreamId, "orders", "node-b", "key"));
    }

    @Test
    void subscriptionsOfOtherClientsCountForTheirNode() {
        // Client-1 is the client whose move is asked about.
        clientIdRegistry.register("client-1", new ClientContext("client-1", "default"),
                                  ClientIdRegistry.ConnectionType.COMMAND);
        // Client-1's two subscriptions are its own and do not count, so node-a counts only
        // client-2's one and node-b counts none: 1 against 0 lets client-1 move.
        handler("client-1", "doIt");
        handler("client-1", "doMore");
        handler("client-2", "doIt");
        assertTrue(nodeSelector(false).canRebalance("client-1", "orders", "default", Map.of()));

        // Node-b now counts client-3's two subscriptions against node-a's one, so the move is
        // refused.
        proxyHandler("client-3", "doIt");
        proxyHandler("client-3", "doMore");
        assertFalse(nodeSelector(false).canRebalance("client-1", "orders", "default", Map.of()),
                    "node-b has more subscriptions of the component than node-a without client-1's own");
        // With tag routing on, the client's region eu matches only node-b, so node-b is the sole
        // candidate and the count comparison no longer stops the move.
        assertTrue(nodeSelector(true).canRebalance("client-1", "orders", "default", Map.of("region", "eu")),
                   "only node-b's tags match");
    }
}
