/*
 * Snapshots runtime integration endpoints for every context in a replication group and restores
 * them through the integration controllers. streamSnapshotData expands the configured group into
 * its contexts with ReplicationGroupProvider, collects each context's endpoints, and emits one
 * ENDPOINTS_TYPE SerializedObject per endpoint with its command, event and query handlers nested
 * inside. applySnapshotData parses a single record and, inside one Spring transaction, adds the
 * endpoint first and then its handlers, each handler passed along with the endpoint id. clear
 * walks the same contexts and clears every endpoint found, one id at a time.
 */
package io.obrelia.axonserver.integration.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.configuration.runtime.CommandHandler;
import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.configuration.runtime.EventHandler;
import io.obrelia.axonserver.configuration.runtime.QueryHandler;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot;
import io.obrelia.axonserver.grpc.internal.EndpointSnapshot;
import io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot;
import io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot;
import io.obrelia.axonserver.integration.CommandHandlerController;
import io.obrelia.axonserver.integration.EndpointController;
import io.obrelia.axonserver.integration.EventHandlerController;
import io.obrelia.axonserver.integration.QueryHandlerController;
import io.obrelia.axonserver.replication.ReplicationGroupProvider;

import static io.obrelia.axonserver.util.StringUtils.getOrDefault;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import reactor.core.publisher.Flux;

/**
 * Snapshot store for runtime endpoints of one replication group, writing through controllers
 * instead of a repository.
 */
public class EndpointsDataStore implements SnapshotDataStore {

    /**
     * Type tag stamped on every emitted record and checked by canApplySnapshotData.
     */
    public static final String ENDPOINTS_TYPE = "Endpoints";
    /**
     * Replication group name; it is expanded to context names by replicationGroupProvider.contexts
     * in both clear and streamSnapshotData.
     */
    private final String context;
    private final CommandHandlerController commandHandlerController;
    private final ReplicationGroupProvider replicationGroupProvider;
    private final QueryHandlerController queryHandlerController;
    private final EventHandlerController eventHandlerController;
    /**
     * A fresh TransactionTemplate is built from this for each applied record.
     */
    private final PlatformTransactionManager transactionManager;
    private final EndpointController endpointController;

    public EndpointsDataStore(String context,
                              EndpointController endpointController,
                              CommandHandlerController commandHandlerController,
                              EventHandlerController eventHandlerController,
                              QueryHandlerController queryHandlerController,
                              PlatformTransactionManager transactionManager,
                              ReplicationGroupProvider replicationGroupProvider) {
        this.context = context;
        this.endpointController = endpointController;
        this.commandHandlerController = commandHandlerController;
        this.eventHandlerController = eventHandlerController;
        this.queryHandlerController = queryHandlerController;
        this.transactionManager = transactionManager;
        this.replicationGroupProvider = replicationGroupProvider;
    }

    @Override
    public int order() {
        // Ordering value reported to the snapshot machinery; the same as AdminEndpointsDataStore.
        return 1000;
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role)
            throws SnapshotDeserializationException {
        try {
            // Parsing happens before any transaction starts, so a malformed record throws without
            // opening one.
            EndpointSnapshot endpointSnapshot = EndpointSnapshot.parseFrom(serializedObject.getData());
            // executeWithoutResult commits when the callback returns and, by TransactionTemplate's
            // default rules, rolls back on a runtime exception. A failure while adding any handler
            // therefore also undoes the endpoint add within the transaction.
            TransactionTemplate template = new TransactionTemplate(transactionManager);
            template.executeWithoutResult(status -> {
                // Id, context and active flag are not part of IntegrationAPI.Endpoint, so they are
                // passed as separate arguments. The id stays the string written by
                // streamSnapshotData.
                endpointController.add(new IntegrationAPI.Endpoint(endpointSnapshot.getName(),
                                                                   endpointSnapshot.getType(),
                                                                   endpointSnapshot.getBaseUrl(),
                                                                   endpointSnapshot.getCommandUrl(),
                                                                   endpointSnapshot.getQueryUrl(),
                                                                   endpointSnapshot.getEventUrl(),
                                                                   endpointSnapshot.getHealthUrl(),
                                                                   endpointSnapshot.getWrappingType(),
                                                                   endpointSnapshot.getContentType(),
                                                                   endpointSnapshot.getMetaDataMap()),
                                      endpointSnapshot.getId(),
                                      endpointSnapshot.getContext(),
                                      endpointSnapshot.getActive());
                // One add per command handler, each given its own id and the parent endpoint's id;
                // an empty list adds nothing.
                endpointSnapshot.getCommandHandlerList()
                                .forEach(commandHandlerSnapshot -> commandHandlerController.add(
                                        new IntegrationAPI.CommandHandler(
                                                commandHandlerSnapshot.getName(),
                                                commandHandlerSnapshot.getLoadFactor(),
                                                commandHandlerSnapshot.getCommandHandlerUrl()
                                        ),
                                        commandHandlerSnapshot.getId(),
                                        endpointSnapshot.getId()));
                // Event handlers are added after command handlers and before query handlers, all
                // inside the same transaction.
                endpointSnapshot.getEventHandlerList().forEach(eventHandlerSnapshot -> eventHandlerController.add(
                        new IntegrationAPI.EventHandler(
                                eventHandlerSnapshot.getName(),
                                eventHandlerSnapshot.getBatchSize(),
                                eventHandlerSnapshot.getFilter(),
                                eventHandlerSnapshot.getSequencingPolicy(),
                                eventHandlerSnapshot.getSequencingPolicyParameters(),
                                eventHandlerSnapshot.getSegments(),
                                null,
                                eventHandlerSnapshot.getEventHandlerUrl()
                        ),
                        endpointSnapshot.getId(),
                        eventHandlerSnapshot.getId()));
                // Query handlers are added last, each with its own id and the parent endpoint's
                // id.
                endpointSnapshot.getQueryHandlerList()
                                .forEach(queryHandlerSnapshot -> queryHandlerController.add(
                                        new IntegrationAPI.QueryHandler(
                                                queryHandlerSnapshot.getName(),
                                                queryHandlerSnapshot.getQueryHandlerUrl()
                                        ),
                                        queryHandlerSnapshot.getId(),
                                        endpointSnapshot.getId()));
            });
        } catch (InvalidProtocolBufferException e) {
            // Wraps the protobuf parse error in the checked snapshot exception.
            throw new SnapshotDeserializationException("", e);
        }
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        // With the constant on the left, a null type returns false instead of throwing. Unlike
        // AdminEndpointsDataStore, there is no context check.
        return ENDPOINTS_TYPE.equals(type);
    }

    @Override
    public void clear() {
        // Covers every context in the group, calling clear once per endpoint id; a group with no
        // contexts or no endpoints does nothing.
        replicationGroupProvider.contexts(context)
                .stream()
                .flatMap(c -> endpointController.findAllByContext(c).stream())
                .map(Endpoint::getId)
                .forEach(endpointController::clear);
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext) {
        // replicationGroupProvider.contexts runs at call time, while the per-context lookups in
        // flatMap run only as the Flux is consumed. A Flux built from a Stream instance supports a
        // single subscription.
        return Flux.fromStream(replicationGroupProvider.contexts(context)
                                                       .stream()
                                                       .flatMap(contextName -> {
                                                           return endpointController.findAllByContext(contextName)
                                                                                    .stream();
                                                       }))
                   .map(this::toEndpointSnapshotBuilder)
                   .map(EndpointSnapshot.Builder::build)
                   .map(endpointSnapshot -> SerializedObject.newBuilder()
                                                            .setType(ENDPOINTS_TYPE)
                                                            .setData(endpointSnapshot.toByteString())
                                                            .build());
    }

    /**
     * Produces the same record layout as AdminEndpointsDataStore, with the endpoint UUID as its
     * string form. Optional strings go through getOrDefault because protobuf setters reject null.
     */
    private EndpointSnapshot.Builder toEndpointSnapshotBuilder(Endpoint e) {
        EndpointSnapshot.Builder builder =

                EndpointSnapshot.newBuilder()
                                .setId(e.getId().toString())
                                .setName(e.getName())
                                .setContext(e.getContext())
                                .setBaseUrl(e.getBaseUrl())
                                .setCommandUrl(getOrDefault(e.getCommandUrl(),
                                                            ""))
                                .setEventUrl(getOrDefault(e.getEventUrl(),
                                                          ""))
                                .setQueryUrl(getOrDefault(e.getQueryUrl(),
                                                          ""))
                                .setHealthUrl(getOrDefault(e.getHealthUrl(),
                                                           ""))
                                .setActive(e.isActive())
                                .setType(e.getType())
                                .setWrappingType(e.getWrappingType())
                                .setContentType(getOrDefault(e.getContentType(),
                                                             ""))
                                .putAllMetaData(e.getMetaData());
        // All handler kinds are nested into the same builder, so one record carries a complete
        // endpoint.
        e.getCommandHandlers()
         .forEach(commandHandler -> builder.addCommandHandler(toCommandHandlerSnapshot(commandHandler)));
        e.getEventHandlers()
         .forEach(eventHandler -> builder.addEventHandler(toEventHandlerSnapshot(eventHandler)));
        e.getQueryHandlers()
         .forEach(queryHandler -> builder.addQueryHandler(toQueryHandlerSnapshot(queryHandler)));
        return builder;
    }

    /**
     * Filter, sequencing policy, parameters and URL pass through getOrDefault; batch size,
     * segments and name are copied as they are.
     */
    private EventHandlerSnapshot toEventHandlerSnapshot(EventHandler eventHandler) {
        return EventHandlerSnapshot.newBuilder()
                                   .setId(eventHandler.getId().toString())
                                   .setBatchSize(eventHandler.getBatchSize())
                                   .setSegments(eventHandler.getSegments())
                                   .setFilter(getOrDefault(eventHandler.getFilter(),
                                                           ""))
                                   .setSequencingPolicy(getOrDefault(eventHandler.getSequencingPolicy(),
                                                                     ""))
                                   .setSequencingPolicyParameters(getOrDefault(eventHandler.getSequencingPolicyParameters(),
                                                                               ""))
                                   .setName(eventHandler.getName())
                                   .setEventHandlerUrl(getOrDefault(eventHandler.getEventUrl(),
                                                                    ""))
                                   .build();
    }

    /**
     * A query handler snapshot holds only id, name and a URL defaulted through getOrDefault.
     */
    private QueryHandlerSnapshot toQueryHandlerSnapshot(QueryHandler queryHandler) {
        return QueryHandlerSnapshot.newBuilder()
                                   .setId(queryHandler.getId().toString())
                                   .setName(queryHandler.getName())
                                   .setQueryHandlerUrl(getOrDefault(queryHandler.getQueryUrl(),
                                                                    ""))
                                   .build();
    }

    /**
     * Id, name and load factor are copied directly, and the command URL is defaulted through
     * getOrDefault.
     */
    private CommandHandlerSnapshot toCommandHandlerSnapshot(CommandHandler commandHandler) {
        return CommandHandlerSnapshot.newBuilder()
                                     .setId(commandHandler.getId().toString())
                                     .setName(commandHandler.getName())
                                     .setLoadFactor(commandHandler.getLoadFactor())
                                     .setCommandHandlerUrl(getOrDefault(commandHandler.getCommandUrl(),
                                                                        ""))
                                     .build();
    }
}
