/*
 * Applies a replicated command handler log entry by handing it to the command handler controller:
 * DELETE removes the handler by id, and any other action reads the JSON data and adds it. consume
 * runs the work at once and reports it as a done milestone or an error Flux.
 */
package io.obrelia.axonserver.integration.logconsumer;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.Action;
import io.obrelia.axonserver.grpc.internal.HandlerLogMessage;
import io.obrelia.axonserver.integration.CommandHandlerController;

import java.util.UUID;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

import tools.jackson.databind.ObjectMapper;

@Component
public class CommandHandlerLogConsumer implements LogEntryConsumer {

    private final ObjectMapper objectMapper;
    private final CommandHandlerController commandHandlerController;

    /**
     * Returns CommandHandler, the simple name of the API command handler type.
     */
    @Override
    public String entryType() {
        return IntegrationAPI.CommandHandler.class.getSimpleName();
    }

    private void applyEntry(Entry e) throws Exception {
        // A protobuf parse failure, a malformed id or bad JSON throws and surfaces through
        // consume.
        HandlerLogMessage entry = HandlerLogMessage.parseFrom(e.getSerializedObject().getData());

        if (entry.getAction().equals(Action.DELETE)) {
            commandHandlerController.delete(UUID.fromString(entry.getId()));
        } else {
            IntegrationAPI.CommandHandler commandHandler = objectMapper.readValue(entry.getData(),
                                                                                  IntegrationAPI.CommandHandler.class);
            // Arguments go in the order handler, id, endpoint id; the event handler consumer
            // passes the endpoint id before the id.
            commandHandlerController.add(commandHandler, entry.getId(), entry.getEndpointId());
        }
    }

    /**
     * The work runs when consume is called, not on subscription, and exceptions are caught here
     * and returned as Flux.error rather than thrown.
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

    public CommandHandlerLogConsumer(ObjectMapper objectMapper,
                                     CommandHandlerController commandHandlerController) {
        this.objectMapper = objectMapper;
        this.commandHandlerController = commandHandlerController;
    }
}
