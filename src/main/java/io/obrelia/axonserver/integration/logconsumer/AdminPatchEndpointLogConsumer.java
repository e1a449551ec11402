/*
 * Applies a replicated log entry that switches a stored endpoint between active and inactive.
 * applyPatchEndpoint decodes an EndpointLogMessage and requires its context to exist. Then, only
 * when the endpoint id is stored, it checks that the endpoint belongs to that context, sets the
 * active flag from the message data, saves the endpoint and registers the change under the
 * context's replication group and the entry index. An unknown endpoint id changes nothing and
 * registers nothing. consume reports any exception as an error signal.
 */
package io.obrelia.axonserver.integration.logconsumer;

import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminEndpoint;
import io.obrelia.axonserver.configuration.admin.AdminEndpoints;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.EndpointLogMessage;

import java.util.UUID;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

@Component
public class AdminPatchEndpointLogConsumer implements LogEntryConsumer {

    private final AdminEndpoints endpoints;
    private final AdminContextController contextController;
    private final ConfigurationChangesReplicator changesReplicator;

    public AdminPatchEndpointLogConsumer(AdminEndpoints endpoints,
                                         ConfigurationChangesReplicator changesReplicator,
                                         AdminContextController contextController) {
        this.endpoints = endpoints;
        this.changesReplicator = changesReplicator;
        this.contextController = contextController;
    }

    @Override
    public String entryType() {
        // The entry type this consumer handles is the simple class name
        // "AdminPatchEndpointLogConsumer".
        return AdminPatchEndpointLogConsumer.class.getSimpleName();
    }

    @Override
    @Transactional
    public Flux<ApplyMilestone> consume(String contexts, Entry entry) {
        // The contexts parameter is not read. Success yields one done milestone, and any failure
        // yields Flux.error.
        try {
            applyPatchEndpoint(entry);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception e) {
            return Flux.error(e);
        }
    }

    private void applyPatchEndpoint(Entry entry) throws Exception {
        EndpointLogMessage logMessage = EndpointLogMessage.parseFrom(entry
                                                                             .getSerializedObject()
                                                                             .getData());

        // A malformed id throws IllegalArgumentException before the context is looked up, and that
        // exception is not wrapped as non-transient.
        UUID id = UUID.fromString(logMessage.getId());

        // The context is required even when the endpoint turns out not to be stored.
        AdminContext context = contextController.getContext(logMessage.getContext())
                                                .orElseThrow(() -> new NonTransientApplyExecutionException(
                                                        new MessagingPlatformException(
                                                                ErrorCode.INVALID_PROPERTY_VALUE,
                                                                logMessage.getId() + ": context not found")
                                                ));

        // If no endpoint has this id, nothing is saved and no change is registered.
        endpoints.findById(id).ifPresent(endpoint -> {
            // The exception thrown inside the lambda escapes ifPresent and reaches the catch in
            // consume.
            if( !endpoint.getContext().equals(logMessage.getContext())){
                throw new NonTransientApplyExecutionException(new MessagingPlatformException(
                        ErrorCode.INVALID_PROPERTY_VALUE,
                        logMessage.getId() + ": invalid context")
                );
            }
            // Boolean.parseBoolean returns true only for "true" ignoring case, so "TRUE"
            // activates, while "yes", "1", "" or null deactivate.
            endpoint.setActive(Boolean.parseBoolean(logMessage.getData()));
            endpoints.save(endpoint);
            // The change is registered inside the lambda, so it happens only when an endpoint was
            // found and saved. The description joins the action, " Endpoint " and the id, and the
            // data is the raw entry bytes.
            changesReplicator.registerChange(context.getReplicationGroup().getName(),
                                             entry.getIndex(),
                                             ConfigurationChangeEntry.newBuilder()
                                                                      .setDescription(
                                                                              logMessage.getAction() + " Endpoint " + logMessage
                                                                                      .getId())
                                                                      .setType(PatchEndpointLogConsumer.class.getSimpleName())
                                                                      .setData(entry.getSerializedObject().getData())
                                                                      .build());
        });
    }
}
