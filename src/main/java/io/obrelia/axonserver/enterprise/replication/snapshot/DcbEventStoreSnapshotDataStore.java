/*
 * Carries the events of the DCB contexts of one non-admin replication group to a member that is
 * catching up. Nothing goes through streamSnapshotData. Instead, streamEventStoreData emits, for
 * each context, batches of events with their labels from the first missing sequence up to the
 * current head, followed by one entry with the context's replication sequence. applySnapshotData
 * appends each batch in its own committed transaction. When it reaches the sequence entry, it
 * stores that sequence paired with the local head, so the pair reflects the events already
 * appended.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.cluster.util.RoleUtils;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.event.ClientDetails;
import io.obrelia.axonserver.enterprise.event.EventStoreService;
import io.obrelia.axonserver.enterprise.event.MultiContextEventStoreService;
import io.obrelia.axonserver.enterprise.event.replication.EventTransactionReplicationConverter;
import io.obrelia.axonserver.enterprise.event.replication.ProtoEventTransactionReplicationConverter;
import io.obrelia.axonserver.enterprise.event.replication.ReplicationSequenceHeadStore;
import io.obrelia.axonserver.enterprise.event.replication.TransactionData;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.LabeledEvent;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.LabelHistoryEvent;
import io.obrelia.axonserver.grpc.internal.LabelHistoryEventList;
import io.obrelia.axonserver.grpc.internal.LabeledEventSnapshotEntry;
import io.obrelia.axonserver.grpc.internal.ReplicationSequenceHead;
import io.obrelia.axonserver.grpc.internal.TransactionReplicationLogEntry;

import java.util.List;
import java.util.Set;

import reactor.core.publisher.Flux;

/**
 * Snapshot data store for the events of the DCB contexts of a replication group: streams the events, with their
 * labels, that a catching-up member lacks and the context's replication sequence, and appends them on that member.
 */
public class DcbEventStoreSnapshotDataStore implements SnapshotDataStore {

    public static final String TYPE = "DCB_EVENT_STORE";
    /**
     * The number of events per LabeledEventSnapshotEntry. Example: 250 missing events give three
     * entries of 100, 100 and 50, followed by the sequence entry.
     */
    private static final int BATCH_SIZE = 100;
    private final String replicationGroupName;
    private final boolean adminGroup;
    private final Contexts contexts;
    private final MultiContextEventStoreService eventStoreService;
    private final ReplicationSequenceHeadStore replicationSequenceHeadStore;
    /**
     * The same converter format is used to build events on the streaming side and to read them
     * back in append.
     */
    private final EventTransactionReplicationConverter converter = new ProtoEventTransactionReplicationConverter();

    public DcbEventStoreSnapshotDataStore(String replicationGroupName,
                                          Contexts contexts,
                                          MultiContextEventStoreService eventStoreService,
                                          ReplicationSequenceHeadStore replicationSequenceHeadStore) {
        this.replicationGroupName = replicationGroupName;
        this.adminGroup = RaftAdminGroup.isAdminGroup(replicationGroupName);
        this.contexts = contexts;
        this.eventStoreService = eventStoreService;
        this.replicationSequenceHeadStore = replicationSequenceHeadStore;
    }

    @Override
    public int order() {
        // The highest rank among the stores in this package.
        return 500;
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        return TYPE.equals(type);
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext) {
        // Empty for every group; this store's data travels only through streamEventStoreData.
        return Flux.empty();
    }

    @Override
    public Flux<SerializedObject> streamEventStoreData(SnapshotContext snapshotContext) {
        Flux<SerializedObject> result = Flux.empty();
        // Streams only for a non-admin group, and only when the snapshot context supports
        // replication groups and its role has storage.
        if (!adminGroup && snapshotContext.supportsReplicationGroups()
                && RoleUtils.hasStorage(snapshotContext.role())) {
            for (Context context : contexts.findByReplicationGroupName(replicationGroupName)) {
                // A negative starting sequence skips the context. Contexts are concatenated, so
                // each is streamed in full before the next, in repository order.
                if (context.isDcbContext() && snapshotContext.fromEventSequence(context.getName()) >= 0) {
                    result = result.concatWith(streamEvents(context.getName(),
                                                            snapshotContext.fromEventSequence(context.getName())));
                }
            }
        }
        return result;
    }

    private Flux<SerializedObject> streamEvents(String context, long fromSequence) {
        // The head is read when streamEvents is called, so the source is bounded by that head and
        // events appended later are not included.
        Flux<LabeledEventSnapshotEntry> events =
                Flux.from(eventStoreService.source(context, ClientDetails.SYSTEM, Set.of(),
                                                   RegularSequence.seq(fromSequence),
                                                   eventStoreService.head(context, ClientDetails.SYSTEM)))
                    .buffer(BATCH_SIZE)
                    .map(batch -> LabeledEventSnapshotEntry.newBuilder()
                                                           .setContext(context)
                                                           .setLabeledEventList(LabelHistoryEventList.newBuilder()
                                                                   .addAllLabeledEvent(labelHistoryEvents(context,
                                                                                                          batch)))
                                                           .build());
        // Deferred so that the replication sequence is read only after the events have been
        // emitted. A context without a stored pair gets no sequence entry.
        Flux<LabeledEventSnapshotEntry> head = Flux.defer(() -> {
            ReplicationSequenceHeadStore.Pair pair = replicationSequenceHeadStore.replicationSequenceHeadPair(context);
            return pair == null ? Flux.empty() : Flux.just(
                    LabeledEventSnapshotEntry.newBuilder()
                                             .setContext(context)
                                             .setReplicationSequenceHead(ReplicationSequenceHead.newBuilder()
                                                     .setSequence(pair.replicationSequence()))
                                             .build());
        });
        return events.concatWith(head)
                     .map(entry -> SerializedObject.newBuilder().setType(TYPE).setData(entry.toByteString()).build());
    }

    private List<LabelHistoryEvent> labelHistoryEvents(String context, List<SequencedEvent> events) {
        // The labels of each event are looked up by its sequence and turned into label actions.
        List<LabeledEvent> labeledEvents = events.stream().<LabeledEvent>map(event -> new LabeledEvent.SimpleLabeledEvent(
                event.event(),
                eventStoreService.labelsFor(context, ClientDetails.SYSTEM, event.sequence()).labels().stream()
                                 .<LabelAction>map(LabelAction.SimpleLabelAction::new)
                                 .toList())).toList();
        try {
            // The events are passed through serializeTransaction and parsed back to obtain them in
            // the LabelHistoryEvent form that append reads.
            return TransactionReplicationLogEntry.parseFrom(converter.serializeTransaction(
                    new TransactionData(context, null, labeledEvents, null))).getEventList();
        } catch (InvalidProtocolBufferException e) {
            // Wrapped in an unchecked exception because this runs inside a Flux map, where a
            // checked exception cannot be thrown; it ends the stream with an error.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role)
            throws SnapshotDeserializationException {
        try {
            LabeledEventSnapshotEntry entry = LabeledEventSnapshotEntry.parseFrom(serializedObject.getData());
            String context = entry.getContext();
            // Handles the single-event case, the batch case and the sequence case; an entry with
            // none of them set is ignored.
            switch (entry.getTypeCase()) {
                case LABELED_EVENT -> append(context, List.of(entry.getLabeledEvent()));
                case LABELED_EVENT_LIST -> append(context, entry.getLabeledEventList().getLabeledEventList());
                // Pairs the received replication sequence with this node's own head, which is read
                // after the preceding batches were committed; join waits for the save to finish.
                case REPLICATION_SEQUENCE_HEAD -> replicationSequenceHeadStore.save(context,
                        new ReplicationSequenceHeadStore.Pair(entry.getReplicationSequenceHead().getSequence(),
                                                              eventStoreService.head(context, ClientDetails.SYSTEM)
                                                                               .value())).join();
                default -> {
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException("Parse error parsing " + serializedObject.getType(), e);
        }
    }

    private void append(String context, List<LabelHistoryEvent> events) {
        // Each batch is its own transaction, started and committed here.
        EventStoreService.AppendTransaction transaction = eventStoreService.startTransaction(context,
                                                                                             ClientDetails.SYSTEM);
        transaction.appendAll(converter.deserializeTransaction(TransactionReplicationLogEntry.newBuilder()
                                                                       .setContext(context)
                                                                       .addAllEvent(events)
                                                                       .build()
                                                                       .toByteArray()).events());
        // join blocks until the commit completes, so the next entry is applied with these events
        // already in place.
        transaction.commit().join();
    }

    @Override
    public void clear() {
    }
}
