/*
 * Matches outgoing status requests with incoming status events through a shared map of pending
 * futures. run finds the client processors that match the context and identifier, registers or
 * reuses a future under context, stream id and processor name, and then publishes a request. on
 * completes that future when the matching status arrives, and the future leaves the map as soon as
 * it completes in any way.
 */
package io.obrelia.axonserver.component.processor;

import io.obrelia.axonserver.applicationevents.EventProcessorEvents;
import io.obrelia.axonserver.component.processor.listener.ClientProcessor;
import io.obrelia.axonserver.component.processor.listener.ClientProcessors;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Asks each client that runs an event processor for the processor's status, and completes when all of them have
 * reported it (or fails after ten seconds without it).
 */
@Component
public class EventProcessorStatusRefresh {

    private static final long TIMEOUT_SECONDS = 10;

    private final ClientProcessors clientProcessors;
    private final ApplicationEventPublisher eventPublisher;
    /**
     * Keyed by the list context, client stream id, processor name; List.of equality makes lookups
     * with equal values hit the same entry.
     */
    private final Map<List<String>, CompletableFuture<Void>> awaitedUpdates = new ConcurrentHashMap<>();

    public EventProcessorStatusRefresh(ClientProcessors clientProcessors, ApplicationEventPublisher eventPublisher) {
        this.clientProcessors = clientProcessors;
        this.eventPublisher = eventPublisher;
    }

    public CompletableFuture<Void> run(String context, EventProcessorIdentifier processor) {
        List<CompletableFuture<Void>> updates = new ArrayList<>();
        for (ClientProcessor clientProcessor : clientProcessors) {
            // identifier also carries the context, so the processor must match on name, context
            // and token store.
            if (context.equals(clientProcessor.context()) && processor.equals(identifier(clientProcessor))) {
                List<String> key = List.of(context, clientProcessor.clientStreamId(), processor.name());
                // computeIfAbsent lets concurrent runs for the same client share one pending
                // future instead of waiting for separate replies.
                CompletableFuture<Void> update = awaitedUpdates.computeIfAbsent(key, k -> new CompletableFuture<>());
                // Removes only this exact future, so a newer one under the same key is kept.
                update.whenComplete((result, error) -> awaitedUpdates.remove(key, update));
                // orTimeout fails the shared future itself with a TimeoutException after ten
                // seconds, which also takes it out of the map.
                updates.add(update.orTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS));
                // Published only after the future is registered, so a reply that arrives at once
                // finds it.
                eventPublisher.publishEvent(new EventProcessorEvents.ProcessorStatusRequest(
                        context, clientProcessor.clientStreamId(), processor.name(), false));
            }
        }
        // With no matching client the list is empty and allOf completes at once; a single timeout
        // fails the combined result.
        return CompletableFuture.allOf(updates.toArray(CompletableFuture[]::new));
    }

    @EventListener
    public void on(EventProcessorEvents.EventProcessorStatusUpdated event) {
        ClientEventProcessorInfo status = event.eventProcessorStatus();
        // Builds the same three-part key as run, from the context, stream id and processor name in
        // the reported status.
        CompletableFuture<Void> update = awaitedUpdates.get(List.of(status.getContext(), status.getClientStreamId(),
                                                                    status.getEventProcessorInfo().getProcessorName()));
        // Status updates that no run is waiting for are ignored.
        if (update != null) {
            update.complete(null);
        }
    }

    private static EventProcessorIdentifier identifier(ClientProcessor clientProcessor) {
        return new EventProcessorIdentifier(clientProcessor.eventProcessorInfo().getProcessorName(),
                                            clientProcessor.context(),
                                            clientProcessor.eventProcessorInfo().getTokenStoreIdentifier());
    }
}
