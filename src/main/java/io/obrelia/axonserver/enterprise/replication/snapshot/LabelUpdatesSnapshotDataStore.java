/*
 * Streams label updates for the DCB contexts of a non-admin replication group to a snapshot
 * receiver, and writes received updates back into the event store. streamEventStoreData picks the
 * matching contexts and chains one stream per context through streamLabelUpdates.
 * streamLabelUpdates reads updates from the tracker up to the last applied index and serializes
 * each one with serializeLabelUpdate. serializeLabelUpdate attaches the label actions only for
 * updates below the receiver's starting event sequence. On the receiving side, applySnapshotData
 * converts the actions, applies them to the event store, and then records the update in the
 * tracker.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.cluster.util.RoleUtils;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.event.ClientDetails;
import io.obrelia.axonserver.enterprise.event.MultiContextEventStoreService;
import io.obrelia.axonserver.enterprise.event.replication.LabelUpdateTracker;
import io.obrelia.axonserver.enterprise.event.replication.SequencedLabelUpdate;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.LabelUpdateSnapshotEntry;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;

/**
 * Snapshot data store for processing label updates.
 */
public class LabelUpdatesSnapshotDataStore implements SnapshotDataStore {

    /**
     * Type tag set on every object this store streams, and the only type canApplySnapshotData
     * accepts, so it links the sending and applying sides.
     */
    public static final String TYPE = "LABEL_STORE_UPDATES";
    /**
     * One shared client details instance, passed to every applyLabelActions call made while
     * applying snapshot entries.
     */
    private static final ClientDetails.InternalClientDetails internalClientDetails =
            new ClientDetails.InternalClientDetails("");
    private final Logger logger = LoggerFactory.getLogger(LabelUpdatesSnapshotDataStore.class);
    private final String replicationGroupName;
    private final boolean adminGroup;
    private final Contexts contexts;
    private final MultiContextEventStoreService eventStoreService;
    private final LabelUpdateTracker labelUpdateTracker;

    public LabelUpdatesSnapshotDataStore(String replicationGroupName,
                                         Contexts contexts,
                                         MultiContextEventStoreService eventStoreService,
                                         LabelUpdateTracker labelUpdateTracker) {
        this.replicationGroupName = replicationGroupName;
        // Computed once from the group name; when true, streamEventStoreData always returns an
        // empty stream.
        this.adminGroup = RaftAdminGroup.isAdminGroup(replicationGroupName);
        this.contexts = contexts;
        this.eventStoreService = eventStoreService;
        this.labelUpdateTracker = labelUpdateTracker;
    }

    @Override
    public int order() {
        // Ordering value reported to the snapshot framework; it is higher than the 1 and 30
        // returned by the legacy and load-balancing stores.
        return 600;
    }


    @Override
    public boolean canApplySnapshotData(String type) {
        return TYPE.equals(type);
    }

    @Override
    public Flux<SerializedObject> streamEventStoreData(SnapshotContext installSnapshotContext) {
        // Starting from an empty Flux means the receiver gets no label data when any guard fails
        // or no context matches; each matching context then extends this chain.
        Flux<SerializedObject> result = Flux.empty();
        // Three guards must all hold: this is not the admin group, the receiver supports
        // replication groups, and the receiver's role has storage.
        if (!adminGroup && installSnapshotContext.supportsReplicationGroups() && RoleUtils.hasStorage(
                installSnapshotContext.role())) {
            // Keeps only the contexts that belong to this store's replication group and are DCB
            // contexts.
            List<Context> contexts = this.contexts.findAll().stream()
                                                  .filter(c -> c
                                                          .getReplicationGroupName()
                                                          .equals(replicationGroupName))
                                                  .filter(Context::isDcbContext)
                                                  .toList();
            // Each iteration passes in the accumulated Flux and gets back a longer one, so
            // contexts are streamed one after another in findAll order.
            for (Context context : contexts) {
                result = streamLabelUpdates(context.getName(),
                                            installSnapshotContext.fromTagUpdate(context.getName()),
                                            installSnapshotContext.lastAppliedIndexForSnapshot(),
                                            result,
                                            installSnapshotContext.fromEventSequence(context.getName()));
            }
        }

        return result;
    }


    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext installSnapshotContext) {
        // Label data is sent only through streamEventStoreData, so the regular snapshot stream
        // contributes nothing.
        return Flux.empty();
    }

    /**
     * No-op, because all fields are final and the store keeps no state of its own to reset.
     */
    @Override
    public void clear() {
    }

    /**
     * Appends one context's updates, read from the tracker starting at fromUpdate, to the given
     * Flux. For example, with fromUpdate 5, lastAppliedIndex 100 and updates at indexes 90, 100
     * and 101, the first two are emitted and the stream stops at 101.
     */
    private Flux<SerializedObject> streamLabelUpdates(String context, Long fromUpdate,
                                                      long lastAppliedIndex,
                                                      Flux<SerializedObject> result, long fromEventSequence) {
        // A negative starting update means this context is skipped, and the Flux passed in is
        // returned unchanged.
        if (fromUpdate < 0L) {
            return result;
        }

        logger.debug("",
                     context,
                     fromUpdate,
                     lastAppliedIndex,
                     fromEventSequence);


        // takeWhile ends the whole stream at the first update whose index is past
        // lastAppliedIndex, so later updates are dropped even if they have lower indexes.
        return result.concatWith(labelUpdateTracker.labelsUpdateStream(context, fromUpdate)
                                                   .takeWhile(update -> update.index() <= lastAppliedIndex)
                                                   .map(labelUpdate -> SerializedObject.newBuilder()
                                                                                       .setType(TYPE)
                                                                                       .setData(serializeLabelUpdate(
                                                                                               context,
                                                                                               labelUpdate,
                                                                                               fromEventSequence))
                                                                                       .build()));
    }


    @Override
    public void applySnapshotData(SerializedObject object,
                                  Role role) throws SnapshotDeserializationException {
        try {
            LabelUpdateSnapshotEntry entry = LabelUpdateSnapshotEntry.parseFrom(object.getData());
            // Entries without labels skip the event store write, but the tracker is still updated
            // below.
            if (entry.getLabelsCount() > 0) {
                List<io.obrelia.axonserver.eventstore.api.LabelAction> simpleActions = new LinkedList<>();
                entry.getLabelsList().forEach(labelAction -> {
                    byte[] key = labelAction.getKey().toByteArray();
                    byte[] value = labelAction.getValue().toByteArray();
                    io.obrelia.axonserver.eventstore.api.LabelAction.Action action;
                    // Any action type other than REMOVE_LABEL, including unrecognised values, is
                    // applied as ADD.
                    if (labelAction.getAction() == io.obrelia.axonserver.grpc.internal.ActionType.REMOVE_LABEL) {
                        action = io.obrelia.axonserver.eventstore.api.LabelAction.Action.REMOVE;
                    } else {
                        action = io.obrelia.axonserver.eventstore.api.LabelAction.Action.ADD;
                    }

                    // Every action carries the entry's raft index, which matches the index filter
                    // used when the entry was serialized.
                    simpleActions.add(new io.obrelia.axonserver.eventstore.api.LabelAction.SimpleLabelAction(
                            key, value, action, entry.getIndex()));
                });
                // The converted actions are applied to the entry's context at the entry's event
                // sequence.
                eventStoreService.applyLabelActions(entry.getContext(),
                                                    internalClientDetails,
                                                    RegularSequence.seq(entry.getEventSequence()),
                                                    simpleActions);
            }
            // The tracker is updated whether or not labels were present, so entries sent with
            // metadata only still move the receiver's tracking forward.
            Long seq = labelUpdateTracker.trackUpdate(entry.getContext(),
                                                      entry.getEventSequence(),
                                                      entry.getIndex());
            logger.info("",
                        entry.getContext(),
                        seq,
                        entry.getUpdateSequence());
        } catch (InvalidProtocolBufferException e) {
            // A protobuf parse failure is wrapped with the object's type and rethrown as the
            // interface's checked deserialization exception.
            throw new SnapshotDeserializationException("Parse error parsing " + object.getType(), e);
        }
    }

    /**
     * Always writes the context, update sequence, event sequence and index. Label actions are
     * added only when the update's event sequence is below fromEventSequence. For example, with
     * fromEventSequence 1000, an update at event 800 carries its actions, while one at event 1200
     * is sent without any.
     */
    private ByteString serializeLabelUpdate(String context, SequencedLabelUpdate update, long fromEventSequence) {
        LabelUpdateSnapshotEntry.Builder builder =
                LabelUpdateSnapshotEntry.newBuilder()
                                        .setContext(context)
                                        .setUpdateSequence(update.updateSequence())
                                        .setEventSequence(update.eventSequence().value())
                                        .setIndex(update.index());
        if (update.eventSequence().value() < fromEventSequence) {
            List<io.obrelia.axonserver.eventstore.api.LabelAction> actions =
                    eventStoreService.getLabelActions(context, update.eventSequence());
            // A null or empty result from the event store leaves the entry without labels.
            if (actions != null && !actions.isEmpty()) {
                actions.stream()
                       .filter(a -> a.index() == update.index())
                       .forEach(action -> {
                           // Maps REMOVE to REMOVE_LABEL and every other action to ADD_LABEL,
                           // which is the reverse of the mapping in applySnapshotData.
                           builder.addLabels(io.obrelia.axonserver.grpc.internal.LabelAction.newBuilder()
                                                                                           .setKey(ByteString.copyFrom(
                                                                                                   action.key()))
                                                                                           .setValue(ByteString.copyFrom(
                                                                                                   action.value()))
                                                                                           .setAction(action
                                                                                                              .action()
                                                                                                              .equals(io.obrelia.axonserver.eventstore.api.LabelAction.Action.REMOVE)
                                                                                                      ? io.obrelia.axonserver.grpc.internal.ActionType.REMOVE_LABEL
                                                                                                      : io.obrelia.axonserver.grpc.internal.ActionType.ADD_LABEL)
                                                                                           .build());
                       });
            }
        }

        return builder.build().toByteString();
    }
}
