/*
 * Publishes an EventProcessorStatusUpdate for each client event processor status that arrives. The
 * constructor subscribes on two channels: inter-node messages, keyed by message case, and
 * connector commands, keyed by request case. Both handlers extract the ClientEventProcessorStatus
 * and pass it to publishStatus, so a status is handled the same way whichever channel delivers it.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.handlers;

import io.obrelia.axonserver.applicationevents.EventProcessorEvents;
import io.obrelia.axonserver.component.processor.ClientEventProcessorInfo;
import io.obrelia.axonserver.enterprise.cluster.internal.MessagingClusterConnection;
import io.obrelia.axonserver.enterprise.cluster.internal.MessagingClusterService;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.AsInterNodeCommunication;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.MessageWithOrigin;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Transforms ClientEventProcessorStatus messages (received as inter node messages or as connector commands)
 * into events and publishes them.
 *
 */
@Component
public class BiDiClientEventProcessorStatusHandler {

    private final ApplicationEventPublisher eventPublisher;

    public BiDiClientEventProcessorStatusHandler(
            AsInterNodeCommunication interNodeCommunication,
            @Qualifier("localEventPublisher")
            ApplicationEventPublisher eventPublisher,
            MessagingClusterService clusterService) {
        this.eventPublisher = eventPublisher;
        // Registration happens in the constructor, so the handler is active as soon as the bean is
        // created. Each further instance would register a second pair of handlers and publish each
        // status again.
        interNodeCommunication.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.CLIENT_EVENT_PROCESSOR_STATUS,
                                                         this::handleMessage);

        clusterService.registerConnectorCommandHandler(ConnectorCommand.RequestCase.CLIENT_EVENT_PROCESSOR_STATUS,
                                                       this::handleConnectorCommand);
    }


    /**
     * Entry point for the inter-node channel. It reads the status from the message payload, and
     * the origin node plays no part.
     */
    void handleMessage(MessageWithOrigin message) {
        publishStatus(message.getMessage().getClientEventProcessorStatus());
    }

    /**
     * Entry point for the connector-command channel. The status comes from the command alone, so
     * it is published exactly like an inter-node status.
     */
    private void handleConnectorCommand(MessagingClusterConnection client, ConnectorCommand connectorCommand) {
        publishStatus(connectorCommand.getClientEventProcessorStatus());
    }

    private void publishStatus(ClientEventProcessorStatus eventProcessorStatus){
        // Passing the stream id along with the client id ties the status to one particular client
        // stream, not just to the client.
        ClientEventProcessorInfo eventProcessorInfo = new ClientEventProcessorInfo(eventProcessorStatus.getClientId(),
                          eventProcessorStatus.getClientStreamId(),
                          eventProcessorStatus.getContext(),
                          eventProcessorStatus.getEventProcessorInfo()
        );

        eventPublisher.publishEvent(
                new EventProcessorEvents.EventProcessorStatusUpdate(eventProcessorInfo));

    }

}
