/*
 * Supplies health details for stored endpoints and uses topology connect and disconnect events to
 * track which endpoints are connected to this node. Events whose node name differs from this
 * node's name are ignored, so the set holds only locally connected ids. A health check always
 * reports UP and adds one detail per stored endpoint, keyed by the endpoint's name followed
 * directly by its context.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.runtime.Endpoints;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.boot.health.contributor.AbstractHealthIndicator;
import org.springframework.boot.health.contributor.Health;
import org.springframework.boot.health.contributor.Status;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class EndpointHealthIndicator extends AbstractHealthIndicator {

    /**
     * Ids are added on a connect event and removed only on a disconnect event for this node.
     */
    private final Set<UUID> connectedEndpointIds = ConcurrentHashMap.newKeySet();
    private final String nodeName;
    private final Endpoints endpoints;

    public EndpointHealthIndicator(MessagingPlatformConfiguration messagingPlatformConfiguration,
                                   Endpoints endpoints) {
        nodeName = messagingPlatformConfiguration.getName();
        this.endpoints = endpoints;
    }

    @Override
    protected void doHealthCheck(Health.Builder builder) throws Exception {
        // The status is UP however many endpoints are connected.
        builder.status(Status.UP);
        endpoints.findAll().forEach(endpoint -> {
            if (connectedEndpointIds.contains(endpoint.getId())) {
                builder.withDetail(endpoint.getName() + "" + endpoint.getContext(), "");
            } else {
                builder.withDetail(endpoint.getName() + "" + endpoint.getContext(), "");
            }
        });
    }

    @EventListener
    public void on(TopologyEvents.EndpointConnected connected) {
        if (connected.node().equals(nodeName)) {
            connectedEndpointIds.add(connected.id());
        }

    }

    @EventListener
    public void on(TopologyEvents.EndpointDisconnected disconnected) {
        // Removing an id that was never added leaves the set unchanged.
        if (disconnected.node().equals(nodeName)) {
            connectedEndpointIds.remove(disconnected.id());
        }
    }

}
