/*
 * Decodes a replicated handler log entry and checks it against the stored admin endpoint and
 * context. It then deletes the matching admin query handler, or creates and updates it. consume is
 * the entry point: it runs applyEntry and turns the outcome into a one-element Flux of a done
 * milestone or an error Flux. applyEntry checks the endpoint first, then that its context matches
 * the entry, then that the context exists, and only after that touches query handlers. Each entry
 * that gets that far, delete or save, is recorded with the configuration changes replicator under
 * the context's replication group and the log index.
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
import io.obrelia.axonserver.configuration.admin.AdminQueryHandler;
import io.obrelia.axonserver.configuration.admin.AdminQueryHandlers;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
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

/**
 * Applies replicated query handler log entries to the admin configuration and registers the change.
 */
@Component
public class AdminQueryHandlerLogConsumer implements LogEntryConsumer {

    private final AdminContextController contextController;
    private final AdminQueryHandlers queryHandlers;
    private final AdminConfigurationFactory configurationFactory;
    private final ObjectMapper objectMapper;
    private final ConfigurationChangesReplicator configurationChangesReplicator;
    private final AdminEndpoints endpoints;

    /**
     * All collaborators are injected: applyEntry reads and changes the handler and endpoint
     * repositories, while the replicator only receives the change record.
     */
    public AdminQueryHandlerLogConsumer(AdminQueryHandlers queryHandlers,
                                        AdminEndpoints endpoints,
                                        AdminConfigurationFactory configurationFactory,
                                        ConfigurationChangesReplicator configurationChangesReplicator,
                                        ObjectMapper objectMapper,
                                        AdminContextController contextController) {
        this.queryHandlers = queryHandlers;
        this.endpoints = endpoints;
        this.configurationFactory = configurationFactory;
        this.configurationChangesReplicator = configurationChangesReplicator;
        this.objectMapper = objectMapper;
        this.contextController = contextController;
    }

    private void applyEntry(Entry e) throws Exception {

        // The log entry carries a protobuf HandlerLogMessage in its serialized bytes; a parse
        // failure throws and ends up as the error of consume.
        HandlerLogMessage entry = HandlerLogMessage.parseFrom(e.getSerializedObject().getData());
        // A malformed endpoint id makes UUID.fromString throw IllegalArgumentException, which is
        // not wrapped as non-transient.
        UUID endpointId = UUID.fromString(entry.getEndpointId());
        // An unknown endpoint is rejected as non-transient, with the endpoint id in the message.
        AdminEndpoint ep = endpoints.findById(endpointId)
                                    .orElseThrow(() -> new NonTransientApplyExecutionException(
                                            new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                                           entry.getEndpointId()
                                                                                   + ": endpoint not found")));
        // The endpoint's stored context must equal the context named in the entry, so a handler
        // cannot be attached to an endpoint of another context.
        if (!ep.getContext().equals(entry.getContext())) {
            throw new NonTransientApplyExecutionException(
                    new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                   entry.getEndpointId()
                                                           + ": invalid context"));
        }

        // The context is resolved to reach its replication group for the change record at the end.
        AdminContext context = contextController.getContext(entry.getContext())
                                                .orElseThrow(() -> new NonTransientApplyExecutionException(
                                                        new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                                                       entry.getEndpointId()
                                                                                               + ": context not found")));

        UUID id = UUID.fromString(entry.getId());
        // On delete, a handler that is not found is skipped without error, yet the change is still
        // registered below.
        if (entry.getAction().equals(Action.DELETE)) {
            queryHandlers.findById(id).ifPresent(qh -> {
                // The handler is detached from its endpoint before the repository delete, keeping
                // the endpoint's collection in step with the store.
                qh.getEndpoint().remove(qh);
                queryHandlers.delete(qh);
            });
        } else {
            // For any action other than DELETE, the entry data is read as JSON into the API query
            // handler.
            IntegrationAPI.QueryHandler queryHandler = objectMapper.readValue(entry.getData(),
                                                                              IntegrationAPI.QueryHandler.class);
            // At least one query URL is required: the entry is rejected when both the endpoint and
            // the handler lack one, while either alone is enough.
            if (StringUtils.isEmpty(ep.getQueryUrl()) && StringUtils.isEmpty(queryHandler.queryUrl())) {
                throw new NonTransientApplyExecutionException(
                        new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                       ""));
            }

            // An existing handler with this id is updated in place; otherwise the factory makes a
            // new one and adds it to the endpoint, so repeated saves with one id update a single
            // handler.
            AdminQueryHandler qh = queryHandlers.findById(id).orElseGet(() -> {
                AdminQueryHandler newQueryHandler = configurationFactory.adminQueryHandler(id);
                ep.add(newQueryHandler);
                return newQueryHandler;
            });

            // Name and URL are overwritten on both paths; an empty handler URL is stored as given
            // when the endpoint has one.
            qh.setName(queryHandler.name());
            qh.setQueryUrl(queryHandler.queryUrl());
        }

        // For example, a DELETE of handler id X is described as DELETE Query handler X, typed
        // QueryHandler, with the original serialized entry bytes as data.
        configurationChangesReplicator.registerChange(context.getReplicationGroup().getName(),
                                                      e.getIndex(),
                                                      ConfigurationChangeEntry.newBuilder()
                                                                              .setDescription(entry.getAction()
                                                                                              + " Query handler "
                                                                                              + entry.getId())
                                                                              .setType(IntegrationAPI.QueryHandler.class.getSimpleName())
                                                                              .setData(e.getSerializedObject()
                                                                                                  .getData())
                                                                              .build());
    }

    /**
     * The work runs eagerly when consume is called, inside the transaction opened around it, not
     * at subscription; any exception is returned as Flux.error instead of being thrown.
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

    /**
     * Returns this consumer's own simple class name, not an API type name as the other consumers
     * here do.
     */
    @Override
    public String entryType() {
        return AdminQueryHandlerLogConsumer.class.getSimpleName();
    }
}
