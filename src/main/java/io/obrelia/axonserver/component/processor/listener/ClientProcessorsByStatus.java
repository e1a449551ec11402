/*
 * Keeps the latest reported status of each event processor for each client stream, filled from
 * status-update events and read by iterating. Entries are nested by client stream id and then by
 * processor name, so a newer status of the same processor on the same stream replaces the older
 * one. Both levels are concurrent maps, so event handling and readers can run on different
 * threads.
 */
package io.obrelia.axonserver.component.processor.listener;

import io.obrelia.axonserver.applicationevents.EventProcessorEvents.EventProcessorStatusUpdated;
import io.obrelia.axonserver.applicationevents.TopologyEvents.ApplicationDisconnected;
import io.obrelia.axonserver.component.processor.ClientEventProcessorInfo;
import io.obrelia.axonserver.grpc.PlatformService;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The event processors of the clients connected to this node, from the status that each client reports on its
 * instruction stream, kept until the client disconnects.
 */
@Component
public class ClientProcessorsByStatus implements ClientProcessors {

    private final PlatformService platformService;
    /**
     * The outer key is the client stream id and the inner key the processor name; for example,
     * stream s1 reporting A, then B, then A again leaves two entries, with the latest status of A.
     */
    private final Map<String, Map<String, ClientProcessor>> processorsByStream = new ConcurrentHashMap<>();

    public ClientProcessorsByStatus(PlatformService platformService) {
        this.platformService = platformService;
    }

    @EventListener
    public void on(EventProcessorStatusUpdated event) {
        ClientEventProcessorInfo status = event.eventProcessorStatus();
        // A status is stored only when its stream is among the currently connected clients, so a
        // status from an unknown stream is dropped; the component is taken from that connected
        // client.
        platformService.getConnectedClients().stream()
                       .filter(client -> client.getClientStreamId().equals(status.getClientStreamId()))
                       .findFirst()
                       .ifPresent(client -> processorsByStream
                               .computeIfAbsent(status.getClientStreamId(), id -> new ConcurrentHashMap<>())
                               .put(status.getEventProcessorInfo().getProcessorName(),
                                    new ClientProcessor(status.getClientId(), status.getClientStreamId(),
                                                        client.getComponent(), status.getContext(),
                                                        status.getEventProcessorInfo())));
    }

    @EventListener
    public void on(ApplicationDisconnected event) {
        processorsByStream.remove(event.clientId());
    }

    @Override
    public Iterator<ClientProcessor> iterator() {
        // Builds a flattened view over both levels on each call; changes made during iteration may
        // or may not show, and no ConcurrentModificationException is thrown.
        return processorsByStream.values().stream().flatMap(processors -> processors.values().stream()).iterator();
    }
}
