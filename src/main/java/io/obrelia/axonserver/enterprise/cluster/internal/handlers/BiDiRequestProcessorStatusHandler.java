/*
 * Turns requests for a client's event processor status, received from another node, into
 * ProcessorStatusRequest events.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.handlers;

import io.obrelia.axonserver.applicationevents.EventProcessorEvents;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.AsInterNodeCommunication;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.MessageWithOrigin;
import io.obrelia.axonserver.grpc.internal.BiDiStreamMessage;
import io.obrelia.axonserver.grpc.internal.ClientEventProcessor;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

@Component
public class BiDiRequestProcessorStatusHandler {

    /**
     * Constant passed as the last argument of each ProcessorStatusRequest this handler creates, so
     * that flag is always true.
     */
    private static final boolean enabled = true;
    private final ApplicationEventPublisher eventPublisher;

    public BiDiRequestProcessorStatusHandler(
            AsInterNodeCommunication interNodeCommunication,
            @Qualifier("localEventPublisher") ApplicationEventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;
        interNodeCommunication.registerMessageReceivedListener(BiDiStreamMessage.MessageCase.REQUEST_PROCESSOR_STATUS,
                                                               this::handleMessage);
    }


    void handleMessage(MessageWithOrigin message){
        ClientEventProcessor requestProcessorStatus = message.getMessage().getRequestProcessorStatus();
        // Context, client id and processor name are copied from the ClientEventProcessor payload;
        // the origin node is not used.
        eventPublisher.publishEvent(new EventProcessorEvents.ProcessorStatusRequest(requestProcessorStatus.getContext(), requestProcessorStatus.getClientId(), requestProcessorStatus.getProcessorName(), enabled));
    }
}
