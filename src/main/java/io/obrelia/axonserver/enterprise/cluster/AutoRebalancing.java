package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.component.tags.ClientTagsCache;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.enterprise.routing.ConnectedClient;
import io.obrelia.axonserver.grpc.PlatformService;

import java.util.Map;
import java.util.NavigableSet;
import java.util.concurrent.ConcurrentSkipListSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Component that performs the rebalancing of client applications. Rebalancing runs on a regular schedule if it is
 * enabled. The clients to rebalance are collected when the health of a node changes or when this node connects to
 * another node; disconnected applications are removed from that collection.
 * This component will request applications to reconnect if they can be rebalanced to another node.
 */
@Component
public class AutoRebalancing {

    private final ClientTagsCache clientTagsCache;
    private final PlatformService platformService;
    private final NodeSelector nodeSelector;
    private final boolean autoBalancingEnabled;
    private final Logger logger = LoggerFactory.getLogger(AutoRebalancing.class);
    private final NavigableSet<PlatformService.ClientComponent> clientsToRebalance = new ConcurrentSkipListSet<>();

    public AutoRebalancing(PlatformService platformService,
                           ClientTagsCache clientsTags,
                           NodeSelector nodeSelector,
                           @Value("${obrelia.axonserver.cluster.auto-balancing:true}") boolean balancingEnabled) {
        this.platformService = platformService;
        this.clientTagsCache = clientsTags;
        this.nodeSelector = nodeSelector;
        this.autoBalancingEnabled = balancingEnabled;
    }

    @Scheduled(fixedRateString = "${obrelia.axonserver.cluster.balancing-rate:15000}")
    protected void rebalance() {
        if (!autoBalancingEnabled) {
            return;
        }
        logger.debug(RaftAdminGroup.F((Object) ""), clientsToRebalance);
        boolean attemptAgain;
        do {
            attemptAgain = false;
            PlatformService.ClientComponent client = clientsToRebalance.pollFirst();
            if (client != null) {
                attemptAgain = true;
                if (nodeSelector.canRebalance(client.getClientId(),
                                              client.getComponent(),
                                              client.getContext(),
                                              clientTags(client.getContext(), client.getClientStreamId()))) {
                    reconnect(client);
                    attemptAgain = false;
                }
            }
        } while (attemptAgain);
    }

    private Map<String, String> clientTags(String context, String clientStreamId) {
        return clientTagsCache.apply(clientStreamId);
    }

    private void reconnect(PlatformService.ClientComponent clientComponent) {
        logger.info(ConnectedClient.F(""), clientComponent.getClientStreamId());
        platformService.requestReconnect(clientComponent,
                                         RaftAdminGroup.F((Object) ""));
    }

    /**
     * Event handler for {@link TopologyEvents.ApplicationDisconnected} event. Deletes the
     * client from the clients to rebalance list to avoid requesting the disconnect of an already disconnected client.
     *
     * @param event published when a client disconnected
     */
    @EventListener
    public void on(TopologyEvents.ApplicationDisconnected event) {
        logger.debug(RaftAdminGroup.F((Object) ""), event.clientId());
        PlatformService.ClientComponent client = new PlatformService.ClientComponent(event.clientId(),
                                                                                     event.getClientStreamId(),
                                                                                     event.componentName(),
                                                                                     event.context());
        clientsToRebalance.remove(client);
        logger.debug(ConnectedClient.F(""), clientsToRebalance);
    }

    /**
     * Event handler for {@link ClusterEvents.AxonServerNodeHealthChanged} event. Schedules all connected clients for
     * rebalancing when the health of a node changes.
     *
     * @param event published when a remote node health changes with respect to the current node.
     */
    @EventListener
    public void on(ClusterEvents.AxonServerNodeHealthChanged event) {
        logger.debug(ConnectedClient.F(""), event.getNode());
        clientsToRebalance.clear();
        clientsToRebalance.addAll(platformService.getConnectedClients());
    }

    /**
     * Event handler for {@link ClusterEvents.AxonServerInstanceConnected} event. Schedules all connected clients for
     * rebalancing when this node connects to a remote node.
     *
     * @param event published when a new node has been connected.
     */
    @EventListener
    public void on(ClusterEvents.AxonServerInstanceConnected event) {
        clientsToRebalance.clear();
        clientsToRebalance.addAll(platformService.getConnectedClients());
    }

    public static String D(String value) {
        return value;
    }
}
