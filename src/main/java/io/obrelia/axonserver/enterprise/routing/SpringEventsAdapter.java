/*
 * Bridges the default TargetChangeListener to Spring application events. At construction it
 * registers two callbacks, one for client connects and one for client disconnects. These publish
 * TopologyEvents.ApplicationConnected and ApplicationDisconnected on the local event publisher.
 * The registration happens once, so the events flow only for as long as the listener keeps these
 * callbacks.
 */
package io.obrelia.axonserver.enterprise.routing;

import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.message.RoutingTarget;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Adapter to handle target changes, for specific implementations
 */
@Component
public class SpringEventsAdapter {

    private final ApplicationEventPublisher eventPublisher;

    /**
     * The qualifiers pick the named listener and publisher beans, which matters wherever more than
     * one bean of either type exists.
     */
    public SpringEventsAdapter(@Qualifier("defaultTargetChangeListener") TargetChangeListener targetChangeListener,
                               @Qualifier("localEventPublisher") ApplicationEventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;

        // Each callback argument is passed straight into the event, with the stream id taken from
        // the routing target.
        targetChangeListener.onClientConnected((nodeName, routingTarget, context, componentName, clientId, proxy) ->
                eventPublisher.publishEvent(new TopologyEvents.ApplicationConnected(nodeName,
                        componentName,
                        routingTarget.getClientStreamId(),
                        context,
                        clientId,
                        proxy)));

        // A method reference with the same six-parameter shape as ClientDisconnectedListener
        // serves as the disconnect callback.
        targetChangeListener.onClientDisconnected(this::publishDisconnected);
    }

    private void publishDisconnected(String nodeName, RoutingTarget routingTarget, String context, String componentName, String clientId, String proxy) {
        eventPublisher.publishEvent(new TopologyEvents.ApplicationDisconnected(nodeName,
                componentName,
                routingTarget.getClientStreamId(),
                context,
                clientId,
                proxy));
    }

}
