/*
 * Republishes metrics from other nodes as MetricsChanged events. The constructor subscribes to the
 * METRICS case on both the inter-node messaging and the connector-command channel. Both handlers
 * wrap the metrics payload in the same way, so the event looks the same whichever channel
 * delivered it.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.handlers;

import io.obrelia.axonserver.enterprise.cluster.MetricsEvents;
import io.obrelia.axonserver.enterprise.cluster.internal.MessagingClusterConnection;
import io.obrelia.axonserver.enterprise.cluster.internal.MessagingClusterService;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.AsInterNodeCommunication;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.MessageWithOrigin;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

@Component
public class BiDiMetricsHandler {

    private final ApplicationEventPublisher eventPublisher;

    /**
     * Unlike the other handlers, this publisher carries no qualifier, so Spring injects whichever
     * ApplicationEventPublisher it resolves by type.
     */
    public BiDiMetricsHandler(AsInterNodeCommunication interNodeCommunication,
                              ApplicationEventPublisher eventPublisher,
                              MessagingClusterService clusterService) {
        this.eventPublisher = eventPublisher;
        interNodeCommunication.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.METRICS, this::handleMessage);
        clusterService.registerConnectorCommandHandler(ConnectorCommand.RequestCase.METRICS, this::handleConnectorCommand);
    }

    /**
     * The connection that delivered the command plays no part; only its metrics are published.
     */
    private void handleConnectorCommand(MessagingClusterConnection client, ConnectorCommand connectorCommand) {
        this.eventPublisher.publishEvent(new MetricsEvents.MetricsChanged(connectorCommand.getMetrics()));
    }

    void handleMessage(MessageWithOrigin message) {
        this.eventPublisher.publishEvent(new MetricsEvents.MetricsChanged(message.getMessage().getMetrics()));
    }
}
