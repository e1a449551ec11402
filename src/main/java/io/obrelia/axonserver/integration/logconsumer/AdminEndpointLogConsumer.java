/*
 * Applies a replicated log entry that creates, updates or deletes an integration endpoint of a
 * context. applyEndpoint decodes the protobuf EndpointLogMessage and requires the named context to
 * exist. It then either deletes by id, or parses the JSON endpoint body and creates or overwrites
 * the stored endpoint before saving it. After either branch the entry is registered with the
 * changes replicator under the context's replication group and the entry index. consume turns
 * every exception into an error signal, and rule violations are marked non-transient.
 */
package io.obrelia.axonserver.integration.logconsumer;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminEndpoint;
import io.obrelia.axonserver.configuration.admin.AdminEndpoints;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.Action;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.EndpointLogMessage;

import java.util.UUID;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

import tools.jackson.databind.ObjectMapper;

@Component
public class AdminEndpointLogConsumer implements LogEntryConsumer {

    private final AdminContextController contextController;
    private final AdminEndpoints endpoints;
    private final ObjectMapper objectMapper;
    private final AdminConfigurationFactory configurationFactory;
    private final ConfigurationChangesReplicator changesReplicator;

    public AdminEndpointLogConsumer(AdminEndpoints endpoints,
                                    AdminConfigurationFactory configurationFactory,
                                    ConfigurationChangesReplicator changesReplicator,
                                    ObjectMapper objectMapper,
                                    AdminContextController contextController) {
        this.endpoints = endpoints;
        this.configurationFactory = configurationFactory;
        this.changesReplicator = changesReplicator;
        this.objectMapper = objectMapper;
        this.contextController = contextController;
    }


    @Override
    @Transactional
    public Flux<ApplyMilestone> consume(String groupId, Entry entry) {
        // groupId is not read. The result is one done milestone or an error signal, never a thrown
        // exception.
        try {
            applyEndpoint(entry);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception e) {
            return Flux.error(e);
        }
    }

    private void applyEndpoint(Entry entry) throws Exception {
        EndpointLogMessage logMessage = EndpointLogMessage.parseFrom(entry
                                                                             .getSerializedObject()
                                                                             .getData());

        // The id is parsed before any lookup, so a malformed id fails with
        // IllegalArgumentException before the context is checked.
        UUID id = UUID.fromString(logMessage.getId());

        // The context is checked first for every action, DELETE included, and its replication
        // group is needed for the final registration.
        AdminContext context = contextController.getContext(logMessage.getContext())
                                                        .orElseThrow(() -> new NonTransientApplyExecutionException(
                                                                new MessagingPlatformException(
                                                                        ErrorCode.INVALID_PROPERTY_VALUE,
                                                                        logMessage.getId() + ": context not found")
                                                        ));

        if( logMessage.getAction().equals(Action.DELETE)) {
            // Deleting an id that is not stored does nothing here, but the change is still
            // registered below.
            endpoints.findById(id).ifPresent(endpoints::delete);
        } else {
            IntegrationAPI.Endpoint endpoint = objectMapper.readValue(logMessage.getData(), IntegrationAPI.Endpoint.class);

            // The context/name uniqueness rule runs only when no endpoint with this id exists. An
            // update to a stored endpoint is not compared against the names of other endpoints.
            AdminEndpoint endpointToStore = endpoints.findById(id)
                                                     .orElseGet(() -> {
                                                         // The name comes from the JSON body and the context
                                                         // from the log message, the same pair that is set on
                                                         // the endpoint below.
                                                         if( endpoints.findByContextAndName(logMessage.getContext(),
                                                                                            endpoint.name())
                                                                      .isPresent()) {
                                                             throw new NonTransientApplyExecutionException(new MessagingPlatformException(
                                                                     ErrorCode.INVALID_PROPERTY_VALUE,
                                                                     logMessage.getId() + ": context/name must be unique")
                                                             );
                                                         }

                                                         // The id comes from the log message, so applying the
                                                         // same entry always yields an endpoint under the
                                                         // same id.
                                                         return configurationFactory.adminEndpoint(
                                                                 id, true);
                                                     });

            // Creation and update share this path. Each field takes its value from the parsed
            // body, except the context, which comes from the log message, so an update can also
            // change a stored endpoint's context.
            endpointToStore.setCommandUrl(endpoint.commandUrl());
            endpointToStore.setContext(logMessage.getContext());
            endpointToStore.setName(endpoint.name());
            endpointToStore.setEventUrl(endpoint.eventUrl());
            endpointToStore.setHealthUrl(endpoint.healthUrl());
            endpointToStore.setQueryUrl(endpoint.queryUrl());
            endpointToStore.setType(endpoint.type());
            endpointToStore.setWrappingType(endpoint.wrappingType());
            endpointToStore.setMetaData(endpoint.metaData());
            endpointToStore.setBaseUrl(endpoint.baseUrl());
            endpointToStore.setContentType(endpoint.contentType());

            // The endpoint is saved explicitly, whether it is new or already stored.
            endpoints.save(endpointToStore);
        }
        // The description joins the action, " Endpoint " and the id, and the data is the raw entry
        // bytes.
        changesReplicator.registerChange(context.getReplicationGroup().getName(),
                                         entry.getIndex(),
                                         ConfigurationChangeEntry.newBuilder()
                                                                  .setDescription(
                                                                          logMessage.getAction() + " Endpoint " + logMessage
                                                                                  .getId())
                                                                  .setType(IntegrationAPI.Endpoint.class.getSimpleName())
                                                                  .setData(entry.getSerializedObject().getData())
                                                                  .build());
    }

    @Override
    public String entryType() {
        // The entry type this consumer handles is the simple class name
        // "AdminEndpointLogConsumer".
        return AdminEndpointLogConsumer.class.getSimpleName();
    }
}
