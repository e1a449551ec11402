/*
 * Connects a subscription synchronizer and a target-change listener over the same command and
 * query caches, and collects every published connector command in a list. It then checks that a
 * handler subscribing through the listener is published with its context, client, component and
 * load factor. It also checks that the same subscription is sent to a node that connects
 * afterwards, which the synchronizer can only find through the caches it shares with the listener.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.cluster.internal.RemoteConnection;
import io.obrelia.axonserver.enterprise.routing.DefaultTargetChangeListener;
import io.obrelia.axonserver.grpc.command.CommandSubscription;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.RoutingTarget;
import io.obrelia.axonserver.message.command.CommandRegistrationCache;
import io.obrelia.axonserver.message.command.DirectCommandHandler;
import io.obrelia.axonserver.message.query.QueryRegistrationCache;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

class SubscriptionSynchronizerTest {

    /**
     * A command handler of this node is announced to the other nodes as it subscribes, and a node that connects later
     * gets it from the registrations, with the handler's context and load factor.
     */
    @Test
    void commandSubscriptionsReachTheOtherNodesWithContextAndLoadFactor() {
        CommandRegistrationCache commands = new CommandRegistrationCache();
        QueryRegistrationCache queries = new QueryRegistrationCache();
        DefaultTargetChangeListener targets = new DefaultTargetChangeListener(commands, queries);
        List<ConnectorCommand> published = new ArrayList<>();
        // Published commands land in the list, and the client function returns an empty map for
        // any client.
        SubscriptionSynchronizer synchronizer = new SubscriptionSynchronizer(commands, queries, "node-1",
                                                                             published::add, client -> Map.of(),
                                                                             null, targets);
        ClientStreamIdentification stream = new ClientStreamIdentification("billing", "stream-1");
        // The subscription carries load factor 42 and the stream id "stream-1" of the routing
        // target.
        targets.commandHandlerSubscribed("billing", new RoutingTarget(null, "stream-1"), "Invoice", 42,
                                         new DirectCommandHandler(null, stream, "client-1", "invoicing"));

        // The expected message holds no context, because the context travels in the surrounding
        // subscribe command instead.
        CommandSubscription expected = CommandSubscription.newBuilder().setCommand("Invoice").setClientId("client-1")
                                                          .setComponentName("invoicing").setLoadFactor(42).build();
        assertEquals(expected, published.get(0).getSubscribeCommand().getCommand());
        assertEquals("billing", published.get(0).getSubscribeCommand().getContext());

        // Deep stubs make any chain of calls on the connection return further mocks instead of
        // null.
        RemoteConnection node2 = mock(RemoteConnection.class, RETURNS_DEEP_STUBS);
        synchronizer.on(new ClusterEvents.AxonServerInstanceConnected(node2));
        // The stream id, not the client id, is what the connecting node receives alongside the
        // context.
        verify(node2).subscribeCommand("billing", "stream-1", expected);
    }
}
