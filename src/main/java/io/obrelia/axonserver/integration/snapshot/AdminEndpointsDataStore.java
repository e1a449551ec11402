/*
 * Converts admin endpoint configuration between the AdminEndpoints repository and protobuf
 * snapshot records so it can be carried in a cluster snapshot. streamSnapshotData reads every
 * stored endpoint, nests its command, event and query handlers into one EndpointSnapshot, and
 * wraps each as a SerializedObject tagged with ADMIN_ENDPOINTS_TYPE. applySnapshotData reverses
 * that for one record: it parses the bytes, rebuilds the endpoint and its handlers through the
 * configuration factory, and saves the result. canApplySnapshotData and clear both check
 * RaftAdminGroup.isAdmin for the stored context, so outside an admin context records of this type
 * are refused and nothing is deleted.
 */
package io.obrelia.axonserver.integration.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.configuration.admin.AdminCommandHandler;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.AdminEndpoint;
import io.obrelia.axonserver.configuration.admin.AdminEndpoints;
import io.obrelia.axonserver.configuration.admin.AdminEventHandler;
import io.obrelia.axonserver.configuration.admin.AdminQueryHandler;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.CommandHandlerSnapshot;
import io.obrelia.axonserver.grpc.internal.EndpointSnapshot;
import io.obrelia.axonserver.grpc.internal.EventHandlerSnapshot;
import io.obrelia.axonserver.grpc.internal.QueryHandlerSnapshot;
import io.obrelia.axonserver.rest.ReplicationGroupJSON;

import static io.obrelia.axonserver.util.StringUtils.getOrDefault;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import reactor.core.publisher.Flux;

/**
 * Snapshot store for admin endpoints; one instance is bound to a single context name given at
 * construction.
 */
public class AdminEndpointsDataStore implements SnapshotDataStore {

    /**
     * Type tag written on every record this class emits and compared in canApplySnapshotData; the
     * value must match on the node that streams and the node that applies, or records are not
     * picked up.
     */
    public static final String ADMIN_ENDPOINTS_TYPE = "AdminEndpoints";
    /**
     * Used only for the admin checks in canApplySnapshotData and clear; streamSnapshotData does
     * not filter endpoints by it.
     */
    private final String context;
    private final AdminEndpoints endpoints;
    private final AdminConfigurationFactory configurationFactory;

    public AdminEndpointsDataStore(String context, AdminEndpoints endpoints,
                                   AdminConfigurationFactory configurationFactory) {
        this.context = context;
        this.endpoints = endpoints;
        this.configurationFactory = configurationFactory;
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        // Both conditions must hold: an exact type match and an admin context. type is
        // dereferenced first, so a null type throws NullPointerException rather than returning
        // false.
        return type.equals(ADMIN_ENDPOINTS_TYPE) && RaftAdminGroup.isAdmin(context);
    }

    @NotNull
    private AdminEndpoint toAdminEndpoint(EndpointSnapshot endpointSnapshot) {
        // Builds only the endpoint itself; applySnapshotData attaches the handlers afterwards. The
        // id string must parse as a UUID, otherwise UUID.fromString throws
        // IllegalArgumentException, which the catch in applySnapshotData does not cover.
        return configurationFactory.adminEndpoint(
                UUID.fromString(endpointSnapshot.getId()),
                endpointSnapshot.getBaseUrl(),
                endpointSnapshot.getName(),
                endpointSnapshot.getType(),
                endpointSnapshot.getContext(),
                endpointSnapshot.getWrappingType(),
                endpointSnapshot.getQueryUrl(),
                endpointSnapshot.getEventUrl(),
                endpointSnapshot.getCommandUrl(),
                endpointSnapshot.getHealthUrl(),
                endpointSnapshot.getMetaDataMap(),
                endpointSnapshot.getActive(),
                endpointSnapshot.getContentType());
    }

    @Override
    public int order() {
        // Ordering value reported to the snapshot machinery; EndpointsDataStore reports the same
        // 1000.
        return 1000;
    }

    private CommandHandlerSnapshot toCommandHandlerSnapshot(AdminCommandHandler commandHandler) {
        // The handler UUID is stored as its string form and read back with UUID.fromString in
        // applySnapshotData. A null URL goes through getOrDefault because generated protobuf
        // setters reject null.
        return CommandHandlerSnapshot.newBuilder()
                                     .setId(commandHandler.getId().toString())
                                     .setName(commandHandler.getName())
                                     .setLoadFactor(commandHandler.getLoadFactor())
                                     .setCommandHandlerUrl(getOrDefault(commandHandler.getCommandUrl(),
                                                                        ""))
                                     .build();
    }

    private EventHandlerSnapshot toEventHandlerSnapshot(AdminEventHandler eventHandler) {
        // Carries the same fields that applySnapshotData later passes to adminEventHandler.
        // Filter, sequencing policy, its parameters and the URL may be null on the handler, so
        // each goes through getOrDefault.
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

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext context) {
        // endpoints.findAll() is called when this method runs, not when the Flux is subscribed.
        // The SnapshotContext argument is not consulted. Each endpoint yields exactly one record,
        // and an empty repository yields an empty Flux.
        return Flux.fromIterable(endpoints.findAll())
                   .map(e -> {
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
                                               .setType(e.getType())
                                               .setWrappingType(e.getWrappingType())
                                               .setContentType(getOrDefault(e.getContentType(),
                                                                            ""))
                                               .setActive(e.isActive())
                                               .putAllMetaData(e.getMetaData());
                       // All three handler lists are nested in the same record, so an endpoint and
                       // its handlers are always applied together. Handlers are appended in the
                       // iteration order of each collection.
                       e.getCommandHandlers()
                        .forEach(commandHandler -> builder.addCommandHandler(toCommandHandlerSnapshot(commandHandler)));
                       e.getEventHandlers()
                        .forEach(eventHandler -> builder.addEventHandler(toEventHandlerSnapshot(eventHandler)));
                       e.getQueryHandlers()
                        .forEach(queryHandler -> builder.addQueryHandler(toQueryHandlerSnapshot(queryHandler)));
                       return builder;
                   })
                   .map(EndpointSnapshot.Builder::build)
                   .map(e -> SerializedObject.newBuilder()
                                             .setType(ADMIN_ENDPOINTS_TYPE)
                                             .setData(e.toByteString())
                                             .build());
    }

    /**
     * A query handler carries only id, name and URL.
     */
    private QueryHandlerSnapshot toQueryHandlerSnapshot(AdminQueryHandler queryHandler) {
        return QueryHandlerSnapshot.newBuilder()
                                   .setId(queryHandler.getId().toString())
                                   .setName(queryHandler.getName())
                                   .setQueryHandlerUrl(getOrDefault(queryHandler.getQueryUrl(),
                                                                    ""))
                                   .build();
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role)
            throws SnapshotDeserializationException {
        EndpointSnapshot snapshot;
        try {
            // Each record holds one endpoint; a snapshot with many endpoints arrives as many
            // calls.
            snapshot = EndpointSnapshot.parseFrom(serializedObject.getData());

            // The endpoint is created first so the three handler lists can be attached to it
            // before the single save.
            AdminEndpoint adminEndpoint = toAdminEndpoint(snapshot);
            snapshot.getCommandHandlerList()
                    .forEach(commandHandlerSnapshot -> adminEndpoint.add(configurationFactory.adminCommandHandler(
                            UUID.fromString(commandHandlerSnapshot.getId()),
                            commandHandlerSnapshot.getName(),
                            commandHandlerSnapshot.getLoadFactor(),
                            commandHandlerSnapshot.getCommandHandlerUrl())));
            snapshot.getQueryHandlerList()
                    .forEach(queryHandlerSnapshot -> adminEndpoint.add(configurationFactory.adminQueryHandler(
                            UUID.fromString(queryHandlerSnapshot.getId()),
                            queryHandlerSnapshot.getName(),
                            queryHandlerSnapshot.getQueryHandlerUrl())));
            snapshot.getEventHandlerList()
                    .forEach(eventHandlerSnapshot -> adminEndpoint.add(configurationFactory.adminEventHandler(
                            UUID.fromString(eventHandlerSnapshot.getId()),
                            eventHandlerSnapshot.getName(),
                            eventHandlerSnapshot.getSequencingPolicy(),
                            eventHandlerSnapshot.getSequencingPolicyParameters(),
                            eventHandlerSnapshot.getSegments(),
                            eventHandlerSnapshot.getFilter(),
                            eventHandlerSnapshot.getBatchSize(),
                            eventHandlerSnapshot.getEventHandlerUrl())));
            // Saved only after every handler is attached. A parse failure or a bad UUID throws
            // before this point, leaving the repository unchanged for this record.
            endpoints.save(adminEndpoint);
        } catch (InvalidProtocolBufferException e) {
            // Wraps the protobuf parse error in the snapshot-specific checked exception declared
            // by this method.
            throw new SnapshotDeserializationException(ReplicationGroupJSON.decode(""), e);
        }
    }

    @Override
    public void clear() {
        // Outside an admin context this is a no-op; inside one it removes every stored admin
        // endpoint, not just those of this context.
        if (RaftAdminGroup.isAdmin(context)) {
            endpoints.deleteAll();
        }
    }
}
