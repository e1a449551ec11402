package io.obrelia.axonserver.component.processor.listener;

import io.obrelia.axonserver.component.ComponentItem;
import io.obrelia.axonserver.grpc.control.EventProcessorInfo;

/**
 * An event processor of a connected client, with the status that the client last reported.
 */
public record ClientProcessor(String clientId, String clientStreamId, String component, String context,
                              EventProcessorInfo eventProcessorInfo) implements ComponentItem {
}
