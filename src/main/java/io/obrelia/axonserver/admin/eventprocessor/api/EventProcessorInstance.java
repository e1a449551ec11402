/*
 * One client's copy of a processor: the client id, its component name, and the raw status message
 * that client last reported.
 */
package io.obrelia.axonserver.admin.eventprocessor.api;

import io.obrelia.axonserver.grpc.control.EventProcessorInfo;

/**
 * An event processor as it runs in one client, with the status that the client last reported.
 */
public interface EventProcessorInstance {

    String clientId();

    String componentName();

    EventProcessorInfo status();
}
