/*
 * Replicates snapshot-store contents for the DCB contexts of one replication group as part of a
 * Raft snapshot. When sending, streamEventStoreData concatenates, context by context, the tracked
 * snapshot updates from a starting sequence up to the last applied index. Each update is
 * serialized as a SerializedObject of type dcb-snapshot, and adds carry the stored value looked up
 * in MultiContextSnapshotStoreService. When receiving, applySnapshotData parses each such object,
 * writes or deletes in the store service, and records the change in the updates tracker.
 * streamSnapshotData sends nothing and clear does nothing, so all data of this type travels
 * through the event-store stream.
 */
package io.obrelia.axonserver.enterprise.snapshot;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.util.RoleUtils;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.cluster.internal.InternalQueryMessageHandler;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.AddSnapshot;
import io.obrelia.axonserver.grpc.internal.DeleteSnapshots;
import io.obrelia.axonserver.grpc.internal.SnapshotSnapshotEntry;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;

import java.util.List;

import reactor.core.publisher.Flux;

public class DcbSnapshotSnapshotDataStore implements SnapshotDataStore {

    private final Contexts contexts;
    private final ContextAwareSnapshotUpdatesTracker updatesTracker;
    private final String replicationGroupName;
    /**
     * Computed once from the group name. When true, streamEventStoreData sends nothing.
     */
    private final boolean admin;
    private static final String SNAPSHOT_TYPE = "dcb-snapshot";
    private final MultiContextSnapshotStoreService snapshotStoreService;

    public DcbSnapshotSnapshotDataStore(String replicationGroupName,
                                        Contexts contexts,
                                        MultiContextSnapshotStoreService snapshotStoreService,
                                        ContextAwareSnapshotUpdatesTracker updatesTracker) {
        this.replicationGroupName = replicationGroupName;
        this.admin = RaftAdminGroup.isAdmin(replicationGroupName);
        this.contexts = contexts;
        this.snapshotStoreService = snapshotStoreService;
        this.updatesTracker = updatesTracker;
    }

    @Override
    public int order() {
        return 700;
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        // Only objects with this type are handed to applySnapshotData; it is the same type that
        // appendSnapshotUpdates stamps on outgoing objects.
        return SNAPSHOT_TYPE.equals(type);
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext) {
        return Flux.empty();
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) throws SnapshotDeserializationException {
        try {
            // A parse failure is rethrown below as SnapshotDeserializationException.
            SnapshotSnapshotEntry entry = SnapshotSnapshotEntry.parseFrom(serializedObject.getData());
            if (entry.hasAdd()) {
                // An empty value comes from serializeUpdate when no stored entry was found for
                // that sequence. In that case the store write is skipped, but the add is still
                // recorded in the tracker below.
                if (!entry.getAdd().getValue().isEmpty()) {
                    // block waits for the write to finish, so it completes before the tracker
                    // records it and before the next object is applied.
                    snapshotStoreService.add(entry.getContext(), new SnapshotEntry(entry.getKey().toByteArray(),
                                    entry.getAdd().getSequence(),
                                    entry.getAdd().getValue().toByteArray()),
                            entry.getAdd().getPrune())
                            .block();
                }
                updatesTracker.trackAdd(entry.getContext(), entry.getReplicationIndex(),
                        entry.getKey().toByteArray(), entry.getAdd().getSequence(),
                        entry.getAdd().getPrune(), true);

            }
            // The delete removes entries up to toSequence and join waits for it. The fromSequence
            // the sender also sets is not read here.
            if (entry.hasDelete()) {
                snapshotStoreService.delete(entry.getContext(),
                        entry.getKey().toByteArray(),
                        entry.getDelete().getToSequence()).join();
                updatesTracker.trackDelete(entry.getContext(), entry.getReplicationIndex(), entry.getKey().toByteArray(),
                        entry.getDelete().getToSequence());
            }
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException(InternalQueryMessageHandler.F(""), e);
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public Flux<SerializedObject> streamEventStoreData(SnapshotContext snapshotContext) {
        Flux<SerializedObject> result = Flux.empty();
        // Sends data only when three conditions hold: this is not the admin group, the receiver
        // supports replication groups, and its role has storage.
        if (!admin && snapshotContext.supportsReplicationGroups() && RoleUtils.hasStorage(snapshotContext.role())) {
            List<Context> dcbContexts = contexts.findByReplicationGroupName(replicationGroupName)
                    .stream()
                    .filter(Context::isDcbContext)
                    .toList();
            // Each context's updates are concatenated after the previous context's, so the
            // receiver gets them grouped by context, in the order findByReplicationGroupName
            // returned them.
            for (Context ctx : dcbContexts) {
                result = appendSnapshotUpdates(ctx.getName(),
                        snapshotContext.fromSnapshotSequence(ctx.getName()),
                        snapshotContext.lastAppliedIndexForSnapshot(),
                        result);
            }
        }
        return result;
    }

    private Flux<SerializedObject> appendSnapshotUpdates(String context,
                                                         long from,
                                                         long to,
                                                         Flux<SerializedObject> serializedObjectFlux) {
        // A negative start sequence means the context contributes nothing, and the flux passed in
        // is returned unchanged.
        if (from < 0) {
            return serializedObjectFlux;
        }
        // concatWith subscribes to this context's update stream only after the earlier part
        // completes. takeWhile stops at the first update whose index exceeds to. For example, with
        // to = 100 and updates at 98, 99 and 101, it emits 98 and 99 and then cancels.
        return serializedObjectFlux.concatWith(
                updatesTracker.snapshotUpdateStream(context, from)
                        .takeWhile(update -> update.replicationIndex() <= to)
                        .map(update -> SerializedObject.newBuilder().setType(SNAPSHOT_TYPE)
                                .setData(serializeUpdate(context, update))
                                .build())
        );
    }

    private ByteString serializeUpdate(String context, SnapshotUpdatesStore.SnapshotUpdate update) {
        SnapshotSnapshotEntry.Builder entry = SnapshotSnapshotEntry.newBuilder()
                .setReplicationIndex(update.replicationIndex())
                .setContext(context)
                .setKey(ByteString.copyFrom(update.key()));
        if (update.isAdd()) {
            AddSnapshot.Builder addSnapshot = AddSnapshot.newBuilder()
                    .setSequence(update.sequence())
                    .setPrune(update.prune());
            // Lists the range from sequence to sequence + 1 and blocks for the first entry. If
            // none is found, blockFirst returns null and the value is left unset.
            SnapshotEntry snapshotEntry = snapshotStoreService.list(context, update.key(),
                            update.sequence(), update.sequence() + 1)
                    .blockFirst();
            if (snapshotEntry != null) {
                addSnapshot.setValue(ByteString.copyFrom(snapshotEntry.snapshot()));
            }
            entry.setAdd(addSnapshot);
        } else {
            // A delete carries both the from and to bounds of the removed range.
            entry.setDelete(DeleteSnapshots.newBuilder()
                    .setFromSequence(update.sequence())
                    .setToSequence(update.toSequence()));
        }

        return entry.build().toByteString();
    }

}
