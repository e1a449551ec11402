/*
 * Rebuilds internal server events that another node sent in serialized form and republishes them
 * through the injected publisher.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.handlers;

import io.obrelia.axonserver.applicationevents.AxonServerEvent;
import io.obrelia.axonserver.enterprise.cluster.events.serializer.XStreamEventSerializer;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.AsInterNodeCommunication;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.MessageWithOrigin;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Handles internal messages when gRPC streaming is used for inter Node communication
 *
 */
@Component
public class BiDiInternalEventHandler {

    private final ApplicationEventPublisher eventPublisher;
    /**
     * Only deserialize is used, and it takes a whole ConnectorCommand rather than the bare
     * serialized object.
     */
    private final XStreamEventSerializer serializer;

    public BiDiInternalEventHandler(
            AsInterNodeCommunication interNodeCommunication,
            @Qualifier("localEventPublisher") ApplicationEventPublisher eventPublisher,
            XStreamEventSerializer serializer) {
        this.eventPublisher = eventPublisher;
        this.serializer = serializer;
        // Subscribed in the constructor, so events flow as soon as the bean exists.
        interNodeCommunication.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.INTERNAL_EVENT, this::handleMessage);
    }

    void handleMessage(MessageWithOrigin message) {
        SerializedObject so = message.getMessage().getInternalEvent();
        // The payload is wrapped in a new ConnectorCommand holding only the internal event,
        // because deserialize works on a ConnectorCommand. The event it returns is published
        // unchanged.
        AxonServerEvent event = serializer.deserialize(ConnectorCommand.newBuilder().setInternalEvent(so).build());
        eventPublisher.publishEvent(event);
    }
}
