/*
 * Applies a replicated endpoint patch that switches an endpoint's activation flag, reading the
 * flag from the entry's data text. consume runs this when called and reports a done milestone or
 * an error Flux.
 */
package io.obrelia.axonserver.integration.logconsumer;

import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.EndpointLogMessage;
import io.obrelia.axonserver.integration.EndpointController;

import java.util.UUID;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

@Component
public class PatchEndpointLogConsumer implements LogEntryConsumer {


    private final EndpointController endpointController;

    private void applyEntry(Entry e) throws Exception {

        EndpointLogMessage entry = EndpointLogMessage.parseFrom(e.getSerializedObject().getData());
        UUID id = UUID.fromString(entry.getId());
        // Boolean.parseBoolean yields true only for the text true in any letter case; any other
        // value, including null, passes false.
        endpointController.activateEndpoint(id, Boolean.parseBoolean(entry.getData()));
    }

    @Override
    public String entryType() {
        // Returns this consumer's own simple class name, PatchEndpointLogConsumer.
        return PatchEndpointLogConsumer.class.getSimpleName();
    }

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

    public PatchEndpointLogConsumer(EndpointController endpointController) {
        this.endpointController = endpointController;
    }
}
