/*
 * Builds a ContextStateProvider from mocks and drives it as the running server would. A
 * TopologyEvents.ApplicationConnected event registers a client, and the listeners the provider
 * gave the TargetChangeListener mock while being constructed report command subscriptions and
 * unsubscriptions. getCurrentState then combines the context's replication group members with
 * those clients and commands into a ConnectedApplicationOverview. The listeners are captured from
 * the mock first, because the test can fire them only through the instances the provider
 * registered.
 */
package io.obrelia.axonserver.admin.application.requestprocessor;

import io.obrelia.axonserver.admin.application.api.Client;
import io.obrelia.axonserver.admin.application.api.ClientApplication;
import io.obrelia.axonserver.admin.application.api.ConnectedApplicationOverview;
import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.component.processor.balancing.stategy.MergedProcessorLoadBalancingService;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.routing.TargetChangeListener;
import io.obrelia.axonserver.message.RoutingTarget;
import io.obrelia.axonserver.message.command.CommandHandler;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

/**
 * The connected applications of a context, as the admin service lists them: the clients that connected, with the
 * commands that their handlers subscribed and unsubscribed.
 */
class ContextStateProviderTest {

    private final TargetChangeListener targetChangeListener = mock(TargetChangeListener.class);
    private final AdminContextController contextController = mock(AdminContextController.class);
    private final ContextStateProvider provider;

    ContextStateProviderTest() {
        ClusterController clusterController = mock(ClusterController.class);
        // The local node is node-1, the same name as the group member and the node in the
        // connected event.
        when(clusterController.getName()).thenReturn("node-1");
        provider = new ContextStateProvider(clusterController, contextController,
                                            mock(MergedProcessorLoadBalancingService.class), targetChangeListener);
    }

    @Test
    void connectedApplicationsListTheirClientsAndSubscribedCommands() {
        // Deep stubs let the chained calls getClusterNode().getName() and
        // getReplicationGroup().getMembers() be stubbed in one statement. The member's node name
        // becomes the overview's node list.
        AdminReplicationGroupMember member = mock(AdminReplicationGroupMember.class, RETURNS_DEEP_STUBS);
        when(member.getClusterNode().getName()).thenReturn("node-1");
        AdminContext context = mock(AdminContext.class, RETURNS_DEEP_STUBS);
        // thenAnswer builds a new set on every call instead of handing out one stored instance.
        when(context.getReplicationGroup().getMembers()).thenAnswer(invocation -> Set.of(member));
        when(contextController.getContext("default")).thenReturn(Optional.of(context));
        ArgumentCaptor<TargetChangeListener.NewCommandHandler> subscribed =
                ArgumentCaptor.forClass(TargetChangeListener.NewCommandHandler.class);
        // This verify passes without the test calling anything, because the constructor already
        // registered the listener. The captor returns the provider's own callback.
        verify(targetChangeListener).onNewCommandHandler(subscribed.capture());
        ArgumentCaptor<TargetChangeListener.HandlerUnsubscribedListener> unsubscribed =
                ArgumentCaptor.forClass(TargetChangeListener.HandlerUnsubscribedListener.class);
        verify(targetChangeListener).onCommandHandlerUnsubscribed(unsubscribed.capture());

        // Client client-1 of component billing connects to context default on node-1. It shows up
        // in the overview as a Client on node-1 with an empty list.
        provider.on(new TopologyEvents.ApplicationConnected("default", "billing", "client-1", "billing", "node-1",
                                                            null));
        CommandHandler handler = mock(CommandHandler.class);
        when(handler.getComponentName()).thenReturn("billing");
        when(handler.getClientId()).thenReturn("client-1");
        // The target carries only the client id, and the same target is passed later to
        // onUnsubscribed to identify the subscription.
        RoutingTarget target = new RoutingTarget(null, "client-1");
        // Two commands for the same handler. The expected list is PlaceOrder then CancelOrder, and
        // List equality is ordered, so subscription order is kept.
        subscribed.getValue().onNew("default", target, "PlaceOrder", handler, 100);
        subscribed.getValue().onNew("default", target, "CancelOrder", handler, 100);

        assertEquals(new ConnectedApplicationOverview(
                             List.of("node-1"),
                             List.of(new ClientApplication("billing", List.of(new Client("client-1", "node-1", List.of())),
                                                           List.of("PlaceOrder", "CancelOrder"), List.of()))),
                     provider.getCurrentState("default"));

        // Unsubscribing PlaceOrder for the same target and context removes only that command,
        // leaving CancelOrder as the application's single command.
        unsubscribed.getValue().onUnsubscribed("default", target, "PlaceOrder");
        assertEquals(List.of("CancelOrder"), provider.getCurrentState("default").applications().get(0).commands());
    }
}
