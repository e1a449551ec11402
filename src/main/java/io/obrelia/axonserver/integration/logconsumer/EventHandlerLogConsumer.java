/*
 * Applies a replicated event handler log entry through the event handler controller: DELETE
 * removes the handler by id, and any other action reads the JSON data and adds it. consume runs
 * the work when called and wraps the outcome as a done milestone or an error Flux.
 */
package io.obrelia.axonserver.integration.logconsumer;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.Action;
import io.obrelia.axonserver.grpc.internal.HandlerLogMessage;
import io.obrelia.axonserver.integration.EventHandlerController;

import java.util.UUID;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

import tools.jackson.databind.ObjectMapper;

@Component
public class EventHandlerLogConsumer implements LogEntryConsumer {

    private final EventHandlerController eventHandlerController;
    private final ObjectMapper objectMapper;

    /**
     * Exceptions from parsing, id conversion or the controller are caught and returned as
     * Flux.error.
     */
    @Override
    @Transactional
    public Flux<ApplyMilestone> consume(String groupId, Entry entry) {
        try {
            applyEntry(entry);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception ex) {
            return Flux.error(ex);
        }
    }

    @Override
    public String entryType() {
        // Returns EventHandler, the simple name of the API event handler type.
        return IntegrationAPI.EventHandler.class.getSimpleName();
    }

    private void applyEntry(Entry e) throws Exception {
        HandlerLogMessage entry = HandlerLogMessage.parseFrom(e.getSerializedObject().getData());

        if (entry.getAction().equals(Action.DELETE)) {
            // Unlike the command and query consumers, delete takes a second argument, here false.
            eventHandlerController.delete(UUID.fromString(entry.getId()), false);
        } else {
            IntegrationAPI.EventHandler eventHandler = objectMapper.readValue(entry.getData(),
                                                                              IntegrationAPI.EventHandler.class);

            // The endpoint id is passed before the handler id, the reverse of the command and
            // query consumers.
            eventHandlerController.add(eventHandler, entry.getEndpointId(), entry.getId());
        }
    }

    public EventHandlerLogConsumer(ObjectMapper objectMapper,
                                   EventHandlerController eventHandlerController) {
        this.objectMapper = objectMapper;
        this.eventHandlerController = eventHandlerController;
    }
}
