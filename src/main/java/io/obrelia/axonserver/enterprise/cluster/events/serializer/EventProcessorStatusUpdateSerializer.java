/*
 * Converts event processor status update events to and from cluster ConnectorCommand messages.
 * serialize copies the four fields of the event's ClientEventProcessorInfo (client id, client
 * stream id, context, processor info) into a ClientEventProcessorStatus, and deserialize rebuilds
 * the same four fields in the same order. eventType and requestCase pair this serializer with its
 * event class and its command case.
 */
package io.obrelia.axonserver.enterprise.cluster.events.serializer;

import io.obrelia.axonserver.applicationevents.EventProcessorEvents;
import io.obrelia.axonserver.component.processor.ClientEventProcessorInfo;
import io.obrelia.axonserver.enterprise.cluster.events.AxonServerEventSerializer;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessorStatus;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;

import org.springframework.stereotype.Component;

@Component
public class EventProcessorStatusUpdateSerializer implements
        AxonServerEventSerializer<EventProcessorEvents.EventProcessorStatusUpdate> {

    /**
     * Key for outgoing events: instances of this class are the ones serialize accepts.
     */
    @Override
    public Class<EventProcessorEvents.EventProcessorStatusUpdate> eventType() {
        return EventProcessorEvents.EventProcessorStatusUpdate.class;
    }

    /**
     * Must match the oneof case that serialize sets, so commands it produces are recognised on
     * receipt.
     */
    @Override
    public ConnectorCommand.RequestCase requestCase() {
        return ConnectorCommand.RequestCase.CLIENT_EVENT_PROCESSOR_STATUS;
    }

    @Override
    public ConnectorCommand serialize(EventProcessorEvents.EventProcessorStatusUpdate event) {
        ClientEventProcessorInfo clientEventProcessorInfo = event.getEventProcessorStatus();
        // Each field is copied one to one; a field added to ClientEventProcessorInfo needs a
        // matching line here and in deserialize.
        ClientEventProcessorStatus clientEventProcessorStatus = ClientEventProcessorStatus
                .newBuilder()
                .setClientId(clientEventProcessorInfo.getClientId())
                .setClientStreamId(clientEventProcessorInfo.getClientStreamId())
                .setContext(clientEventProcessorInfo.getContext())
                .setEventProcessorInfo(clientEventProcessorInfo.getEventProcessorInfo())
                .build();

        return ConnectorCommand.newBuilder().setClientEventProcessorStatus(clientEventProcessorStatus).build();
    }

    @Override
    public EventProcessorEvents.EventProcessorStatusUpdate deserialize(ConnectorCommand connectorCommand) {
        // Protobuf returns a default instance when another request case is set, so callers should
        // check requestCase first.
        ClientEventProcessorStatus clientEventProcessorStatus = connectorCommand.getClientEventProcessorStatus();
        // Argument order mirrors the builder calls in serialize, so a round trip keeps every
        // field.
        ClientEventProcessorInfo info = new ClientEventProcessorInfo(clientEventProcessorStatus.getClientId(),
                                                                     clientEventProcessorStatus.getClientStreamId(),
                                                                     clientEventProcessorStatus.getContext(),
                                                                     clientEventProcessorStatus
                                                                             .getEventProcessorInfo());
        return new EventProcessorEvents.EventProcessorStatusUpdate(info);
    }
}
