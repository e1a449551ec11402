/*
 * Carries the contexts of one replication group through a Raft snapshot. On the sending side,
 * streamSnapshotData asks the ReplicationGroupController for the group's contexts. It builds one
 * Context message per context, with first event and snapshot tokens read from the local or DCB
 * event store, and wraps the result in a single SerializedObject tagged with the
 * ReplicationGroupContexts class name. On the receiving side, canApplySnapshotData selects objects
 * with that tag, and applySnapshotData parses them and merges them into the controller. No state
 * is kept between calls beyond the injected collaborators and the group name.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.enterprise.event.ClientDetails;
import io.obrelia.axonserver.enterprise.event.MultiContextEventStoreService;
import io.obrelia.axonserver.enterprise.replication.ReplicationGroupConfigurationMapping;
import io.obrelia.axonserver.enterprise.replication.admin.ApplicationChangesHandler;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.Context;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupContexts;
import io.obrelia.axonserver.localstorage.LocalEventStore;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;

/**
 * Implementation of {@link SnapshotDataStore} that stores the context data to the snapshot file.
 */
public class ContextSnapshotDataStore implements SnapshotDataStore {

    /**
     * The sending side writes this tag and the receiving side matches it, so the fully qualified
     * class name must be the same on both nodes.
     */
    public static final String replicationGroupContextsType = ReplicationGroupContexts.class.getName();
    private static final Logger logger = LoggerFactory.getLogger(ContextSnapshotDataStore.class);
    private final LocalEventStore localEventStore;
    /**
     * Decides whether a context is a DCB context, and supplies the tail token for such contexts.
     */
    private final MultiContextEventStoreService dcbEventStoreService;

    /**
     * Selects which contexts are streamed and appears in the debug log lines.
     */
    private final String replicationGroupName;
    private final ReplicationGroupController replicationGroupController;

    public ContextSnapshotDataStore(String replicationGroupName,
                                    ReplicationGroupController replicationGroupController,
                                    LocalEventStore localEventStore,
                                    MultiContextEventStoreService dcbEventStoreService) {
        this.replicationGroupName = replicationGroupName;
        this.replicationGroupController = replicationGroupController;
        this.localEventStore = localEventStore;
        this.dcbEventStoreService = dcbEventStoreService;
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) {
        // The parse runs before merge, so malformed bytes fail with
        // SnapshotDeserializationException and nothing is merged.
        try {
            ReplicationGroupContexts replicationGroupContexts = ReplicationGroupContexts
                    .parseFrom(serializedObject.getData());
            logger.debug(ReplicationGroupConfigurationMapping.g(""), replicationGroupName, replicationGroupContexts);
            // The role is the receiving node's role, and the controller decides how it affects the
            // merge.
            replicationGroupController.merge(replicationGroupContexts, role);
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException(ApplicationChangesHandler.g(""), e);
        }
    }

    @Override
    public boolean canApplySnapshotData(String dataType) {
        // This is an exact string comparison, and a null dataType gives false rather than an
        // exception.
        return replicationGroupContextsType.equals(dataType);
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext) {
        List<io.obrelia.axonserver.configuration.runtime.Context> contexts =
                replicationGroupController.findContextsByReplicationGroupName(replicationGroupName);
        // The tokens are computed per context for the role of the snapshot. A non-PRIMARY role or
        // the admin context gets 0 for both. The set does not keep the controller's list order,
        // and equal messages collapse into one.
        Set<Context> messageContexts = contexts.stream().map(replicaContext -> Context.newBuilder()
                            .setContextName(replicaContext.getName())
                            .setFirstEventToken(contextFirstEventToken(replicaContext.getName(),
                                                                       snapshotContext.role()))
                            .setFirstSnapshotToken(contextFirstSnapshotToken(replicaContext.getName(),
                                                                             snapshotContext.role()))
                            .putAllMetaData(replicaContext.getMetaDataMap())
                            .setPurgeCount(replicaContext.getPurgeCount())
                            .build()).collect(Collectors.toSet());

        ReplicationGroupContexts replicationGroupContexts = ReplicationGroupContexts.newBuilder()
                                                                          .setReplicationGroupName(
                                                                                  replicationGroupName)
                                                                          .addAllContext(messageContexts)
                                                                          .build();
        logger.debug(ApplicationChangesHandler.g(""), replicationGroupName, replicationGroupContexts);

        // The whole group goes out as one object however many contexts it has. An empty context
        // list still yields one object, holding only the group name.
        return Flux.just(replicationGroupContexts)
                   .map(message -> SerializedObject.newBuilder()
                                                   .setType(replicationGroupContextsType)
                                                   .setData(message.toByteString())
                                                   .build());
    }

    /**
     * Returns the first snapshot token of the context when the role is PRIMARY and the context is not the admin
     * context, 0 otherwise.
     */
    private long contextFirstSnapshotToken(String contextName, Role role) {
        // A DCB context is excluded here as well, so on a PRIMARY it reports a snapshot token of 0
        // while its event token is the DCB tail.
        if (!RaftAdminGroup.isAdmin(contextName) && Role.PRIMARY.equals(role)
                && !dcbEventStoreService.supportsContext(contextName)) {
            return localEventStore.firstSnapshotToken(contextName);
        }
        return 0;
    }
    /**
     * Returns the first event token of the context when the role is PRIMARY and the context is not the admin
     * context, 0 otherwise. A DCB context's first token is the tail of its DCB event store.
     */
    private long contextFirstEventToken(String contextName, Role role) {
        if (!RaftAdminGroup.isAdmin(contextName) && Role.PRIMARY.equals(role)) {
            if (dcbEventStoreService.supportsContext(contextName)) {
                // The tail is read with system client details and unwrapped to a plain long
                // through value().
                return dcbEventStoreService.tail(contextName, ClientDetails.SYSTEM).value();
            }
            return localEventStore.firstToken(contextName);
        }
        return 0;
    }

    /**
     * Clearing does nothing, so the controller's existing contexts change only through merge in
     * applySnapshotData.
     */
    @Override
    public void clear() {
    }

    @Override
    public int order() {
        // This is a fixed position for this store among the snapshot data stores, and the caller
        // that sorts the stores decides what it means.
        return 10;
    }
}
