/*
 * Immutable holder that pairs a processor status message with the client id, stream id and context
 * it came from.
 */
package io.obrelia.axonserver.component.processor;

import io.obrelia.axonserver.grpc.control.EventProcessorInfo;

/**
 * The status of an event processor as a client reported it, with the client and context it came from.
 */
public class ClientEventProcessorInfo {

    private final String clientId;
    /**
     * Together with the context and the processor name in eventProcessorInfo, this forms the key
     * that EventProcessorStatusRefresh matches replies on.
     */
    private final String clientStreamId;
    private final String context;
    private final EventProcessorInfo eventProcessorInfo;

    public ClientEventProcessorInfo(String clientId, String clientStreamId, String context,
                                    EventProcessorInfo eventProcessorInfo) {
        this.clientId = clientId;
        this.clientStreamId = clientStreamId;
        this.context = context;
        this.eventProcessorInfo = eventProcessorInfo;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientStreamId() {
        return clientStreamId;
    }

    public String getContext() {
        return context;
    }

    public EventProcessorInfo getEventProcessorInfo() {
        return eventProcessorInfo;
    }
}
