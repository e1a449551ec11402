/*
 * Applies a replicated log entry that creates, updates or deletes a command handler attached to an
 * integration endpoint. consume hands the entry to applyCommandHandler. That method decodes the
 * protobuf HandlerLogMessage, checks the endpoint and the context, and then either removes the
 * handler or reads its JSON body to create or update it. After either branch the entry is recorded
 * with the changes replicator, under the context's replication group and the entry index. Rule
 * violations are wrapped as NonTransientApplyExecutionException, and every exception reaches the
 * caller as an error signal rather than being thrown.
 */
package io.obrelia.axonserver.integration.logconsumer;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.configuration.admin.AdminCommandHandler;
import io.obrelia.axonserver.configuration.admin.AdminCommandHandlers;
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
import io.obrelia.axonserver.grpc.internal.HandlerLogMessage;
import io.obrelia.axonserver.message.event.ScheduledEventWrapper;
import io.obrelia.axonserver.util.StringUtils;

import java.util.UUID;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Flux;

import tools.jackson.databind.ObjectMapper;

@Component
public class AdminCommandHandlerLogConsumer implements LogEntryConsumer {

    private final AdminConfigurationFactory configurationFactory;
    private final AdminContextController contextController;
    private final ObjectMapper objectMapper;
    private final ConfigurationChangesReplicator changesReplicator;
    private final AdminCommandHandlers commandHandlers;
    private final AdminEndpoints endpoints;

    public AdminCommandHandlerLogConsumer(AdminCommandHandlers commandHandlers,
                                          AdminEndpoints endpoints,
                                          AdminConfigurationFactory configurationFactory,
                                          ConfigurationChangesReplicator changesReplicator,
                                          ObjectMapper objectMapper,
                                          AdminContextController contextController) {
        this.commandHandlers = commandHandlers;
        this.endpoints = endpoints;
        this.configurationFactory = configurationFactory;
        this.changesReplicator = changesReplicator;
        this.objectMapper = objectMapper;
        this.contextController = contextController;
    }

    @Override
    public String entryType() {
        // The entry type this consumer handles is the class's simple name,
        // "AdminCommandHandlerLogConsumer".
        return AdminCommandHandlerLogConsumer.class.getSimpleName();
    }

    @Override
    @Transactional
    public Flux<ApplyMilestone> consume(String groupId, Entry entry) {
        // groupId is not read. Success emits exactly one done milestone, and any exception,
        // including the non-transient ones from validation, becomes Flux.error instead of escaping
        // the method.
        try {
            applyCommandHandler(entry);
            return Flux.just(ApplyMilestone.ofDone());
        } catch (Exception e) {
            return Flux.error(e);
        }
    }

    private void applyCommandHandler(Entry entry) throws Exception{
        // The entry's serialized data holds the protobuf message, and the handler's own settings
        // travel inside it as a JSON string returned by getData.
        HandlerLogMessage logMessage = HandlerLogMessage.parseFrom(entry
                                                                           .getSerializedObject()
                                                                           .getData());

        // The endpoint is resolved before the action is inspected, so even a DELETE fails when the
        // owning endpoint is not stored. A malformed endpoint id makes UUID.fromString throw
        // IllegalArgumentException, which is not wrapped as non-transient.
        AdminEndpoint endpoint = endpoints
                .findById(UUID.fromString(logMessage.getEndpointId()))
                .orElseThrow(() -> new NonTransientApplyExecutionException(new MessagingPlatformException(
                        ErrorCode.INVALID_PROPERTY_VALUE,
                        logMessage.getEndpointId() + ": endpoint not found")
                ));

        // The message's context must equal the context stored on the endpoint, so a handler cannot
        // be attached to an endpoint of another context.
        if( !endpoint.getContext().equals(logMessage.getContext())){
            throw new NonTransientApplyExecutionException(new MessagingPlatformException(
                    ErrorCode.INVALID_PROPERTY_VALUE,
                    logMessage.getEndpointId() + ": invalid context")
            );
        }

        // This lookup supplies the replication group used when the change is registered at the
        // end.
        AdminContext context = contextController.getContext(logMessage.getContext())
                .orElseThrow(() -> new NonTransientApplyExecutionException(new MessagingPlatformException(
                        ErrorCode.INVALID_PROPERTY_VALUE,
                        logMessage.getEndpointId() + ": context not found")
                ));;

        UUID id = UUID.fromString(logMessage.getId());
        // Deleting an unknown handler id does nothing here, but the change is still registered
        // below. A found handler is detached from its endpoint before it is deleted.
        if( logMessage.getAction().equals(Action.DELETE)) {
            commandHandlers.findById(id)
                    .ifPresent(handler -> {
                        handler.getEndpoint().remove(handler);
                        commandHandlers.delete(handler);
                    });
        } else {

            IntegrationAPI.CommandHandler commandHandler = objectMapper.readValue(logMessage.getData(),
                                                                     IntegrationAPI.CommandHandler.class);

            // At least one of the endpoint's command URL and the handler's command URL must be
            // non-empty. For example, endpoint "" with handler "" is rejected, while endpoint set
            // with handler "" passes.
            if( StringUtils.isEmpty(endpoint.getCommandUrl()) && StringUtils.isEmpty(commandHandler.commandUrl())) {
                throw new NonTransientApplyExecutionException(new MessagingPlatformException(
                        ErrorCode.INVALID_PROPERTY_VALUE,
                        ScheduledEventWrapper.F(""))
                );
            }

            // A stored handler keeps its endpoint. Only an unknown id creates a handler through
            // the factory and attaches it to the endpoint resolved above.
            AdminCommandHandler handler = commandHandlers.findById(id)
                    .orElseGet(() -> {
                        AdminCommandHandler handlerToStore = configurationFactory.adminCommandHandler(id);
                        endpoint.add(handlerToStore);
                        return handlerToStore;
                    });

            // These three fields are set on new and existing handlers alike.
            handler.setName(commandHandler.name());
            handler.setLoadFactor(commandHandler.loadFactor());
            handler.setCommandUrl(commandHandler.commandUrl());
        }
        // The description joins the action, " Command handler " and the handler id. The data is
        // the raw entry bytes, not the parsed JSON.
        changesReplicator.registerChange(context.getReplicationGroup().getName(),
                                         entry.getIndex(),
                                         ConfigurationChangeEntry.newBuilder()
                                                                  .setDescription(
                                                                          logMessage.getAction() + " Command handler " + logMessage
                                                                                  .getId())
                                                                  .setType(IntegrationAPI.CommandHandler.class.getSimpleName())
                                                                  .setData(entry.getSerializedObject().getData())
                                                                  .build());
    }
}
