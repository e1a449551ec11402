/*
 * Tests how subscriptions and client connections made on this node reach the other nodes. Each
 * test builds real command and query registration caches, a target change listener over them, and
 * a synchronizer that publishes through a list-appending consumer, so every command it sends out
 * can be inspected in order. A mocked remote connection then stands for a node that connects later
 * and must receive the same data replayed. The second test also feeds the published client status
 * into the receiving side's handler to check what that node republishes.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.cluster.internal.RemoteConnection;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.AsInterNodeCommunication;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.MessageWithOrigin;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.NodeId;
import io.obrelia.axonserver.enterprise.cluster.internal.handlers.BiDiClientStatusHandler;
import io.obrelia.axonserver.enterprise.routing.DefaultTargetChangeListener;
import io.obrelia.axonserver.grpc.command.CommandSubscription;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.ClientStatus;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.message.ClientStreamIdentification;
import io.obrelia.axonserver.message.RoutingTarget;
import io.obrelia.axonserver.message.command.CommandRegistrationCache;
import io.obrelia.axonserver.message.command.DirectCommandHandler;
import io.obrelia.axonserver.message.query.QueryRegistrationCache;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.eq;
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
        // The subscription below goes through this listener, which is also handed to the
        // synchronizer; that call alone is what leads to the published command checked afterwards.
        DefaultTargetChangeListener targets = new DefaultTargetChangeListener(commands, queries);
        List<ConnectorCommand> published = new ArrayList<>();
        // published::add collects each command the synchronizer sends to the other nodes, and the
        // second lambda answers an empty map for any client.
        SubscriptionSynchronizer synchronizer = new SubscriptionSynchronizer(commands, queries, "node-1",
                                                                             published::add, client -> Map.of(),
                                                                             null, targets);
        ClientStreamIdentification stream = new ClientStreamIdentification("billing", "stream-1");
        // Load factor 42 is set here and must come back both in the published subscription and in
        // the one replayed to a newly connected node.
        targets.commandHandlerSubscribed("billing", new RoutingTarget(null, "stream-1"), "Invoice", 42,
                                         new DirectCommandHandler(null, stream, "client-1", "invoicing"));

        CommandSubscription expected = CommandSubscription.newBuilder().setCommand("Invoice").setClientId("client-1")
                                                          .setComponentName("invoicing").setLoadFactor(42).build();
        assertEquals(expected, published.get(0).getSubscribeCommand().getCommand());
        assertEquals("billing", published.get(0).getSubscribeCommand().getContext());

        // Deep stubs make chained calls on the mock return further mocks instead of null, so the
        // synchronizer can use the connection's results without each being stubbed.
        RemoteConnection node2 = mock(RemoteConnection.class, RETURNS_DEEP_STUBS);
        // Connecting a node replays the registrations held so far, so the handler subscribed above
        // reaches it with its context and stream id.
        synchronizer.on(new ClusterEvents.AxonServerInstanceConnected(node2));
        verify(node2).subscribeCommand("billing", "stream-1", expected);
    }

    /**
     * A client that connects to this node is told to the other nodes with the same status as it connects and when a
     * node connects later, and the other nodes publish it with its component name and application name.
     */
    @Test
    void clientStatusReachesTheOtherNodesWithItsComponentName() {
        CommandRegistrationCache commands = new CommandRegistrationCache();
        QueryRegistrationCache queries = new QueryRegistrationCache();
        List<ConnectorCommand> published = new ArrayList<>();
        SubscriptionSynchronizer synchronizer = new SubscriptionSynchronizer(
                commands, queries, "node-1", published::add, client -> Map.of(), null,
                new DefaultTargetChangeListener(commands, queries));
        synchronizer.on(new TopologyEvents.ApplicationConnected("billing", "app", "stream-1", "invoicing", "node-1",
                                                                null));
        // The status is read back from what was published, so the expected client id and component
        // name follow whatever the synchronizer derived.
        ClientStatus status = published.get(0).getClientStatus();
        RemoteConnection node2 = mock(RemoteConnection.class, RETURNS_DEEP_STUBS);
        synchronizer.on(new ClusterEvents.AxonServerInstanceConnected(node2));
        verify(node2).clientStatus("billing", status.getClientId(), "stream-1", status.getComponentName(), true,
                                   Map.of(), "node-1");

        AsInterNodeCommunication communication = mock(AsInterNodeCommunication.class);
        List<Object> events = new ArrayList<>();
        // The handler registers its client status listener while it is constructed, which the
        // captor below picks up; events::add records every event it publishes.
        new BiDiClientStatusHandler(communication, events::add);
        ArgumentCaptor<Consumer<MessageWithOrigin>> listener = ArgumentCaptor.captor();
        verify(communication).registerMessageReceivedListener(eq(BiDiStreamMessage.MessageCase.CLIENT_STATUS),
                                                              listener.capture());
        listener.getValue().accept(new MessageWithOrigin(BiDiStreamMessage.newBuilder().setClientStatus(status)
                                                                           .build(), new NodeId("node-1")));
        // Index 1 holds the ApplicationConnected event, so the cast depends on the handler
        // publishing its events in this order.
        TopologyEvents.ApplicationConnected received = (TopologyEvents.ApplicationConnected) events.get(1);
        assertEquals("invoicing", received.componentName());
        assertEquals("app", received.applicationName());
    }
}
