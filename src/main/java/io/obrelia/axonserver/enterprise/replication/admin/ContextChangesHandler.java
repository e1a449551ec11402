/*
 * Validates requests to add, update, convert to DCB and delete contexts, and turns each accepted
 * request into a protobuf payload appended to the admin replication log through
 * raftGroupServiceFactory. Existing contexts and replication groups are looked up through
 * adminContextController and replicationGroupController, featureChecker supplies the license
 * limit, and axonServerEnterpriseProperties supplies default index settings. updateContext and
 * addContext return futures that complete with null once the append completes. updateContextToDcb
 * joins its append, and deleteContext publishes a ContextPreDelete event before calling
 * appendToAdminAndWait.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.config.AxonServerEnterpriseProperties;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroup;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.internal.ContextName;
import io.obrelia.axonserver.grpc.internal.ContextUpdate;
import io.obrelia.axonserver.grpc.internal.DeleteContextRequest;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupContext;
import io.obrelia.axonserver.integration.CommandHandlerController;
import io.obrelia.axonserver.interceptor.PluginEnabledEvent;
import io.obrelia.axonserver.localstorage.ContextPropertyDefinition;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Handler to apply changes to a context configuration to the Admin event store.
 */
@Component
public class ContextChangesHandler {

    private final ApplicationEventPublisher eventPublisher;
    private final AdminContextController adminContextController;
    private final RaftGroupServiceFactory raftGroupServiceFactory;
    private final FeatureChecker featureChecker;
    private final AxonServerEnterpriseProperties axonServerEnterpriseProperties;
    private final AdminReplicationGroupController replicationGroupController;

    public CompletableFuture<Void> updateContext(String contextName,
                                                 Map<String, String> metaData) {
        // A missing context throws CONTEXT_NOT_FOUND before anything is built or appended.
        AdminContext context = adminContextController.getContext(contextName)
                                                     .orElseThrow(() -> new MessagingPlatformException(
                                                             ErrorCode.CONTEXT_NOT_FOUND,
                                                             String.format(CommandHandlerController.F(""), contextName)));

        Map<String, String> oldMetaData = context.getMetaDataMap();
        // Only non-settable properties survive from the stored metadata, so the request fully
        // replaces the context's settable properties.
        Map<String, String> updatedMetaData = mergeMetaData(metaData, oldMetaData);

        ContextUpdate contextUpdate = ContextUpdate.newBuilder()
                                                   .setContextName(contextName)
                                                   .putAllMetaData(updatedMetaData)
                                                   .build();
        // The append result is mapped to null, so callers only observe completion or failure.
        return raftGroupServiceFactory
                .appendToAdmin("ADMIN_UPDATE_CONTEXT", contextUpdate.toByteArray())
                .thenApply(r -> null);
    }

    /**
     * Stored values are kept only for keys that are defined and not settable, and requested values
     * only for keys that are undefined or settable. Example: stored {S=1, F=x, U=old}, requested
     * {S=2, F=y} with S settable, F not settable and U undefined gives {S=2, F=x}. The request
     * cannot overwrite F, and U is dropped because it was not requested again.
     */
    private Map<String, String> mergeMetaData(Map<String, String> metaData, Map<String, String> oldMetaData) {
        // ConcurrentHashMap rejects null keys and values, so a null entry in either map throws
        // NullPointerException here.
        Map<String, String> updatedMetaData = new ConcurrentHashMap<>();
        oldMetaData.forEach((key, value) -> {
            ContextPropertyDefinition definedProperty = ContextPropertyDefinition.getContextProperty(key);
            if (definedProperty != null && !definedProperty.isSettable()) {
                updatedMetaData.put(key, value);
            }
        });

        metaData.forEach((key, value) -> {
            ContextPropertyDefinition contextPropertyDefinition = ContextPropertyDefinition.getContextProperty(key);
            if (contextPropertyDefinition == null || contextPropertyDefinition.isSettable()) {
                updatedMetaData.put(key, value);
            }
        });
        return updatedMetaData;
    }

    public ContextChangesHandler(
            AxonServerEnterpriseProperties axonServerEnterpriseProperties,
            RaftGroupServiceFactory raftGroupServiceFactory,
            AdminContextController adminContextController,
            AdminReplicationGroupController replicationGroupController,
            FeatureChecker featureChecker,
            ApplicationEventPublisher eventPublisher) {
        this.axonServerEnterpriseProperties = axonServerEnterpriseProperties;
        this.raftGroupServiceFactory = raftGroupServiceFactory;
        this.adminContextController = adminContextController;
        this.replicationGroupController = replicationGroupController;
        this.featureChecker = featureChecker;
        this.eventPublisher = eventPublisher;
    }

    /**
     * The check only runs when featureChecker reports a maximum, and it compares the count before
     * the new context is added. With a maximum of 3 and 3 existing contexts, 3 > 3 is false, so
     * the add goes ahead.
     */
    private void validateContextLimit() {
        featureChecker.getMaxContexts().ifPresent(max -> {
            if (adminContextController.count() > max) {
                throw new MessagingPlatformException(ErrorCode.LICENSE_ERROR,
                        PluginEnabledEvent.F(""));
            }
        });
    }

    /**
     * Add context. Context is added to the replication group specified through the admin log.
     *
     * @param replicationGroup the name of the replication group
     * @param context          the name of the context
     * @param metaData         the properties of the context
     * @param dcbContext       whether the context is a DCB context
     */
    public CompletableFuture<Void> addContext(String replicationGroup,
                                              String context,
                                              Map<String, String> metaData,
                                              boolean dcbContext) {
        // Inside the admin replication group, only a name that RaftAdminGroup.isAdmin accepts may
        // be added.
        if (RaftAdminGroup.isAdmin(replicationGroup)) {
            if (!RaftAdminGroup.isAdmin(context)) {
                throw new MessagingPlatformException(ErrorCode.INVALID_CONTEXT_NAME,
                        CommandHandlerController.F(""));
            }
        }

        // A duplicate context name fails with CONTEXT_EXISTS, whichever replication group it is
        // in.
        adminContextController.getContext(context).ifPresent(c -> {
            throw new MessagingPlatformException(ErrorCode.CONTEXT_EXISTS,
                                                 context + ": Context already exists");
        });

        AdminReplicationGroup rg = replicationGroupController.findByName(replicationGroup)
                .orElseThrow(() -> new MessagingPlatformException(ErrorCode.REPLICATION_GROUP_NOT_FOUND,
                        replicationGroup + ": replication group not found"));

        // A DCB context is refused if any member of the target group has the SECONDARY role.
        if (dcbContext && rg.getMembers().stream().anyMatch(m -> m.getRole().equals(Role.SECONDARY))) {
            throw new MessagingPlatformException(ErrorCode.INVALID_NAME, PluginEnabledEvent.F(""));
        }

        validateContextLimit();
        // The metadata is copied because addContextToAdmin fills in defaults with putIfAbsent, so
        // the caller's map is never modified and may be immutable.
        return addContextToAdmin(replicationGroup, context, new HashMap<>(metaData), dcbContext);
    }

    /**
     * Checks that the context exists, then blocks on join until the append finishes, so an append
     * failure surfaces here as a CompletionException.
     */
    public void updateContextToDcb(String context) {
        adminContextController.getContext(context).orElseThrow(() -> new MessagingPlatformException(
                ErrorCode.CONTEXT_NOT_FOUND,
                String.format(PluginEnabledEvent.F(""), context)));

        io.obrelia.axonserver.grpc.internal.ContextName contextName = ContextName.newBuilder().setContext(context).build();
        raftGroupServiceFactory.appendToAdmin("ADMIN_UPDATE_CONTEXT_TO_DCB", contextName.toByteArray()).join();
    }

    private CompletableFuture<Void> addContextToAdmin(String replicationGroup,
                                                       String context,
                                                       Map<String, String> metaData,
                                                       boolean dcbContext) {
        // Index defaults apply only to non-DCB contexts, and a DCB context is appended with
        // exactly the metadata supplied.
        if (!dcbContext) {
            metaData.putIfAbsent(ContextPropertyDefinition.EVENT_INDEX_TYPE.getProperty(), axonServerEnterpriseProperties.defaultIndexType());
            metaData.putIfAbsent(ContextPropertyDefinition.SNAPSHOT_INDEX_TYPE.getProperty(), axonServerEnterpriseProperties.defaultIndexType());
            // Values supplied by the caller win over defaults because of putIfAbsent. Example: if
            // the event index type resolves to SKS_INDEX and SKS is disabled, the request fails
            // with INVALID_PROPERTY_VALUE; if SKS is enabled, the default aggregate encoder is
            // added unless one was given.
            if ("SKS_INDEX".equals(metaData.get(ContextPropertyDefinition.EVENT_INDEX_TYPE.getProperty()))) {

                if (!axonServerEnterpriseProperties.isSksEnabled()) {
                    throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                            CommandHandlerController.F(""));
                } else {
                    metaData.putIfAbsent(ContextPropertyDefinition.EVENT_SKS_AGGREGATE_ENCODER.getProperty(), axonServerEnterpriseProperties.defaultSksAggregateEncoder());
                }
            }
            // The snapshot index type is checked on its own, so the snapshot index can use
            // SKS_INDEX while the event index keeps another type.
            if ("SKS_INDEX".equals(metaData.get(ContextPropertyDefinition.SNAPSHOT_INDEX_TYPE.getProperty()))) {
                if (!axonServerEnterpriseProperties.isSksEnabled()) {
                    throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                            PluginEnabledEvent.F(""));
                } else {
                    metaData.putIfAbsent(ContextPropertyDefinition.SNAPSHOT_SKS_AGGREGATE_ENCODER.getProperty(), axonServerEnterpriseProperties.defaultSksAggregateEncoder());
                }
            }
        }

        ReplicationGroupContext raftContext = ReplicationGroupContext.newBuilder()
                .setReplicationGroupName(replicationGroup)
                .setContextName(context)
                .setDcbContext(dcbContext)
                .putAllMetaData(metaData)
                .build();
        return raftGroupServiceFactory
                .appendToAdmin("ADD_CONTEXT", raftContext.toByteArray())
                .thenApply(r -> null);
    }

    /**
     * Delete context. Context is deleted in replication group specified and in admin.
     *
     * @param context            the name of the context
     * @param preserveEventStore should the existing event storage be preserved
     */
    public void deleteContext(String context, boolean preserveEventStore) {
        // The admin context can never be deleted.
        if (RaftAdminGroup.isAdmin(context)) {
            throw new MessagingPlatformException(ErrorCode.CANNOT_DELETE_INTERNAL_CONTEXT,
                    String.format(CommandHandlerController.F(""), context));
        }

        // An unknown context is ignored without an error, event or append. The pre-delete event is
        // published before the delete entry so listeners see it first.
        adminContextController.getContext(context).ifPresent(c -> {
            eventPublisher.publishEvent(new ContextEvents.ContextPreDelete(context, c.getReplicationGroup().getName()));
            DeleteContextRequest deleteContext = DeleteContextRequest.newBuilder()
                                                                     .setContext(context)
                                                                     .setReplicationGroupName(
                                                                             c.getReplicationGroup().getName())
                                                                     .setPreserveEventstore(preserveEventStore)
                                                                     .build();

            raftGroupServiceFactory
                    .appendToAdminAndWait("ADMIN_DELETE_CONTEXT", deleteContext.toByteArray());
        });
    }
}
