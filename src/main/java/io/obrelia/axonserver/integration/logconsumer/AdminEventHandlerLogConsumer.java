/*
 * Applies a replicated log entry that creates, updates or deletes an event handler attached to an
 * integration endpoint. consume hands the entry to applyEventHandler, which decodes the protobuf
 * HandlerLogMessage. It then resolves the endpoint, checks that the endpoint's context matches,
 * and requires that context to exist before the action is inspected. A DELETE removes the handler.
 * Any other action reads the JSON body and either creates the handler, fixing its processing
 * settings, or updates the few fields that may change. Both branches end by registering the entry
 * with the changes replicator, and consume reports every exception as an error signal.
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
import io.obrelia.axonserver.configuration.admin.AdminEventHandler;
import io.obrelia.axonserver.configuration.admin.AdminEventHandlers;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.TransactionWithTokenUtils;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.Action;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.HandlerLogMessage;
import io.obrelia.axonserver.util.StringUtils;

import java.util.UUID;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

import tools.jackson.databind.ObjectMapper;

@Component
public class AdminEventHandlerLogConsumer implements LogEntryConsumer {

    private final AdminConfigurationFactory configurationFactory;
    private final AdminContextController contextController;
    private final ObjectMapper objectMapper;
    private final ConfigurationChangesReplicator changesReplicator;
    private final AdminEventHandlers eventHandlers;
    private final AdminEndpoints endpoints;

    public AdminEventHandlerLogConsumer(AdminEventHandlers eventHandlers,
                                          AdminEndpoints endpoints,
                                          AdminConfigurationFactory configurationFactory,
                                          ConfigurationChangesReplicator changesReplicator,
                                          ObjectMapper objectMapper,
                                          AdminContextController contextController) {
        this.eventHandlers = eventHandlers;
        this.endpoints = endpoints;
        this.configurationFactory = configurationFactory;
        this.changesReplicator = changesReplicator;
        this.objectMapper = objectMapper;
        this.contextController = contextController;
    }

    @Override
    public String entryType() {
        // The entry type this consumer handles is the simple class name
        // "AdminEventHandlerLogConsumer".
        return AdminEventHandlerLogConsumer.class.getSimpleName();
    }

    @Override
    @Transactional
    public Flux<ApplyMilestone> consume(String groupId, Entry entry) {
        // groupId is not read. Any exception, non-transient or not, is returned as Flux.error
        // rather than thrown.
        try {
            applyEventHandler(entry);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception e) {
            return Flux.error(e);
        }
    }

    private void applyEventHandler(Entry entry) throws Exception{
        // The JSON body of the handler is carried inside the protobuf message and is read by
        // getData.
        HandlerLogMessage logMessage = HandlerLogMessage.parseFrom(entry
                                                                           .getSerializedObject()
                                                                           .getData());

        // The endpoint lookup comes before the action check, so deleting a handler whose endpoint
        // is no longer stored fails. A malformed endpoint id raises an unwrapped
        // IllegalArgumentException.
        AdminEndpoint endpoint = endpoints
                .findById(UUID.fromString(logMessage.getEndpointId()))
                .orElseThrow(() -> new NonTransientApplyExecutionException(new MessagingPlatformException(
                        ErrorCode.INVALID_PROPERTY_VALUE,
                        logMessage.getEndpointId() + ": endpoint not found")
                ));

        // The handler must belong to the same context as its endpoint. A mismatch rejects the
        // entry as non-transient.
        if( !endpoint.getContext().equals(logMessage.getContext())){
            throw new NonTransientApplyExecutionException(new MessagingPlatformException(
                    ErrorCode.INVALID_PROPERTY_VALUE,
                    logMessage.getEndpointId() + ": invalid context")
            );
        }

        // The context must exist for its replication group to be used in the final registration.
        // The error message names the endpoint id, not the context.
        AdminContext context = contextController.getContext(logMessage.getContext())
                .orElseThrow(() -> new NonTransientApplyExecutionException(new MessagingPlatformException(
                        ErrorCode.INVALID_PROPERTY_VALUE,
                        logMessage.getEndpointId() + ": context not found")
                ));;

        // A malformed handler id fails here with IllegalArgumentException for deletes and updates
        // alike.
        UUID id = UUID.fromString(logMessage.getId());
        // An unknown id is a no-op that is still registered below. A found handler is removed from
        // its endpoint before being deleted.
        if( logMessage.getAction().equals(Action.DELETE)) {
            eventHandlers.findById(id)
                          .ifPresent(handler -> {
                              handler.getEndpoint().remove(handler);
                              eventHandlers.delete(handler);
                          });
        } else {

            IntegrationAPI.EventHandler eventHandler = objectMapper.readValue(logMessage.getData(),
                                                                     IntegrationAPI.EventHandler.class);

            // The endpoint's event URL or the handler's event URL must be non-empty. An empty
            // endpoint URL with a handler URL set passes, and both empty is rejected.
            if( StringUtils.isEmpty(endpoint.getEventUrl()) && StringUtils.isEmpty(eventHandler.eventUrl())) {
                throw new NonTransientApplyExecutionException(new MessagingPlatformException(
                        ErrorCode.INVALID_PROPERTY_VALUE,
                        TransactionWithTokenUtils.F(""))
                );
            }

            // The filter, segments, sequencing policy, its parameters and the start position are
            // passed only at creation. An existing handler keeps them even when a later body
            // changes them. startPosition must parse as a long, for example "0" gives 0, while ""
            // or "abc" throws NumberFormatException, which is not wrapped as non-transient.
            AdminEventHandler handler = eventHandlers.findById(id)
                                                       .orElseGet(() -> {
                                                           AdminEventHandler handlerToStore = configurationFactory.adminEventHandler(id,
                                                                                                                   eventHandler.filter(),
                                                                                                                   eventHandler.segments(),
                                                                                                                   eventHandler.sequencingPolicy(),
                                                                                                                   eventHandler.sequencingPolicyParameters(),
                                                                                                                   Long.parseLong(eventHandler.startPosition()));
                                                           endpoint.add(handlerToStore);
                                                           return handlerToStore;
                                                       });

            // Only the name, batch size and event URL are updated on a handler that already
            // exists.
            handler.setName(eventHandler.name());
            handler.setBatchSize(eventHandler.batchSize());
            handler.setEventUrl(eventHandler.eventUrl());
        }
        // The description joins the action, " Event handler " and the handler id, and the data is
        // the raw entry bytes.
        changesReplicator.registerChange(context.getReplicationGroup().getName(),
                                         entry.getIndex(),
                                         ConfigurationChangeEntry.newBuilder()
                                                                  .setDescription(
                                                                          logMessage.getAction() + " Event handler " + logMessage
                                                                                  .getId())
                                                                  .setType(IntegrationAPI.EventHandler.class.getSimpleName())
                                                                  .setData(entry.getSerializedObject().getData())
                                                                  .build());

    }
}
