/*
 * Applies a replicated endpoint log entry through the endpoint controller. DELETE removes the
 * endpoint only when it is found; any other action reads the entry data as JSON and adds the
 * endpoint with the entry's id and context. consume does the work when called and reports a done
 * milestone or an error Flux.
 */
package io.obrelia.axonserver.integration.logconsumer;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.Action;
import io.obrelia.axonserver.grpc.internal.EndpointLogMessage;
import io.obrelia.axonserver.integration.EndpointController;

import java.util.UUID;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

import tools.jackson.databind.ObjectMapper;

@Component
public class EndpointLogConsumer implements LogEntryConsumer {


    private final EndpointController endpointController;
    private final ObjectMapper objectMapper;

    /**
     * Any exception from parsing, id conversion or the controller is caught and returned as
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

    private void applyEntry(Entry e) throws Exception {
        EndpointLogMessage entry = EndpointLogMessage.parseFrom(e.getSerializedObject().getData());

        // Deleting an id that is not found does nothing, so a repeated delete entry has no effect.
        if (entry.getAction().equals(Action.DELETE)) {
            UUID id = UUID.fromString(entry.getId());
            endpointController.findById(id).ifPresent(endpoint -> {
                endpointController.deleteById(id);
            });
        } else {
            IntegrationAPI.Endpoint endpoint = objectMapper.readValue(entry.getData(), IntegrationAPI.Endpoint.class);

            // The context comes from the log entry, not from the JSON body.
            endpointController.add(endpoint, entry.getId(), entry.getContext(), true);
        }
    }


    @Override
    public String entryType() {
        // Returns Endpoint, the simple name of the API endpoint type.
        return IntegrationAPI.Endpoint.class.getSimpleName();
    }

    public EndpointLogConsumer(ObjectMapper objectMapper,
                               EndpointController endpointController) {
        this.endpointController = endpointController;
        this.objectMapper = objectMapper;
    }
}
