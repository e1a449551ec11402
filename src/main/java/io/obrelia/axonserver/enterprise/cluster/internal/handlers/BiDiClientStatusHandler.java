/*
 * Turns client connect and disconnect reports from other nodes into topology events. For each
 * ClientStatus message the code resolves a stream id and builds a ClientStreamIdentification. The
 * connected flag then picks the events: a connected client yields a tags update followed by
 * ApplicationConnected, and a disconnected one yields ApplicationDisconnected. The sending node's
 * id goes into both topology events as the proxy.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.handlers;

import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.component.tags.ClientTagsUpdate;
import io.obrelia.axonserver.enterprise.cluster.internal.InternalQueryMessageHandler;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.AsInterNodeCommunication;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.MessageWithOrigin;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.ClientStatus;
import io.obrelia.axonserver.message.ClientStreamIdentification;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Transforms ClientStatus messages (received via gRPC communication with another
 * Axon Server instance) into events and publishes them.
 *
 */
@Component
public class BiDiClientStatusHandler {

    private final ApplicationEventPublisher eventPublisher;

    public BiDiClientStatusHandler(
            AsInterNodeCommunication interNodeCommunication,
            @Qualifier("localEventPublisher")
            ApplicationEventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;
        interNodeCommunication.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.CLIENT_STATUS,
                                                               this::handleMessage);
    }


    void handleMessage(MessageWithOrigin message) {
        ClientStatus clientStatus = message.getMessage().getClientStatus();
        String proxy = message.getOrigin().getNodeId();
        // Senders that leave the stream id empty fall back to the client id. For example, client
        // id "app-1" with an empty stream id gives stream id "app-1", which the tag update and
        // both topology events then use.
        String clientStreamId = clientStatus.getClientStreamId().isEmpty()?clientStatus.getClientId(): clientStatus.getClientStreamId();
        ClientStreamIdentification clientIdentification = new ClientStreamIdentification(clientStatus.getContext(), clientStreamId);
        if( clientStatus.getConnected()) {
            // The tag update is published first, then the connection event; both use the resolved
            // stream identification.
            eventPublisher.publishEvent(new ClientTagsUpdate(clientIdentification,
                                                             clientStatus.getTagsMap()));
            eventPublisher.publishEvent(new TopologyEvents.ApplicationConnected(clientStatus.getContext(),
                               clientStatus.getClientId(),
                               clientStreamId,
                               clientStatus.getComponentName(),
                               clientStatus.getPrincipal(),
                               proxy));
        } else {
            // The disconnected event takes the component name before the stream id and the client
            // id, an argument order different from ApplicationConnected. Its reason text is
            // formatted with the client id.
            eventPublisher.publishEvent( new TopologyEvents.ApplicationDisconnected(clientStatus.getContext(),
                                   clientStatus.getComponentName(),
                                   clientStreamId,
                                   clientStatus.getClientId(),
                                   proxy,
                                   String.format(InternalQueryMessageHandler.decode(""), clientStatus.getClientId())));

        }
    }

}
