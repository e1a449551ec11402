/*
 * Streams and applies the event part of a replication group's snapshot. streamEventStoreData walks
 * the group's contexts one after another. For each context it reads the storage from a start token
 * up to the last token seen when that context's stream is built. Each event is wrapped as a
 * one-event TransactionWithToken inside a SerializedObject tagged with this store's type.
 * applySnapshotData parses such an object back and hands its context, token and events to store.
 * The protected hooks storage, fromToken and store, with the type given to the protected
 * constructor, let a subclass run the same path over another storage.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.cluster.util.RoleUtils;
import io.obrelia.axonserver.enterprise.replication.TransactionWithTokenUtils;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.localstorage.file.multitier.LowerTierEventStoreLocator;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.internal.TransactionWithToken;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;
import reactor.core.publisher.Flux;

import java.util.List;

/**
 * Snapshot data store for the events of the contexts of a replication group: a member with storage gets the events
 * from the token it has up to the last one stored here, each as a transaction at its token. Events below the first
 * token kept on this node stay in the context's lower tier.
 */
public class EventTransactionsSnapshotDataStore implements SnapshotDataStore {

    /**
     * Tags every object this store streams, and is the only type canApplySnapshotData accepts, so
     * sender and receiver must build the same string.
     */
    private final String type;
    protected final String replicationGroup;
    protected final LocalEventStore localEventStore;
    private final LowerTierEventStoreLocator lowerTierEventStoreLocator;
    private final ReplicationGroupController replicationGroupController;

    public EventTransactionsSnapshotDataStore(String replicationGroup, LocalEventStore localEventStore,
                                              LowerTierEventStoreLocator lowerTierEventStoreLocator,
                                              ReplicationGroupController replicationGroupController) {
        this(TransactionWithToken.class.getName() + ".EVENT", replicationGroup, localEventStore,
             lowerTierEventStoreLocator, replicationGroupController);
    }

    /**
     * Lets a subclass set its own type, so its objects are told apart from the event objects on
     * the receiving side.
     */
    protected EventTransactionsSnapshotDataStore(String type, String replicationGroup,
                                                 LocalEventStore localEventStore,
                                                 LowerTierEventStoreLocator lowerTierEventStoreLocator,
                                                 ReplicationGroupController replicationGroupController) {
        this.type = type;
        this.replicationGroup = replicationGroup;
        this.localEventStore = localEventStore;
        this.lowerTierEventStoreLocator = lowerTierEventStoreLocator;
        this.replicationGroupController = replicationGroupController;
    }

    protected EventStorageEngine storage(String context) {
        return localEventStore.getEventStorage(context);
    }

    protected long fromToken(SnapshotContext snapshotContext, String context) {
        return snapshotContext.fromEventSequence(context);
    }

    /**
     * Writes the events at the token they carry rather than at the end of the local storage.
     */
    protected void store(String context, long token, List<Event> events) {
        localEventStore.syncEvents(context, token, events);
    }

    @Override
    public int order() {
        // Orders this store among the shown ones: users 20, events 30, aggregate snapshots 31,
        // tasks 40.
        return 30;
    }

    @Override
    public boolean canApplySnapshotData(String type) {
        return this.type.equals(type);
    }

    @Override
    public void applySnapshotData(SerializedObject serializedObject, Role role) {
        try {
            // A parse failure surfaces as SnapshotDeserializationException, so the caller sees one
            // exception type for unreadable snapshot data.
            TransactionWithToken transaction = TransactionWithToken.parseFrom(serializedObject.getData());
            store(transaction.getContext(), transaction.getToken(), TransactionWithTokenUtils.toEvents(transaction));
        } catch (InvalidProtocolBufferException e) {
            throw new SnapshotDeserializationException("Cannot read the events of a snapshot", e);
        }
    }

    @Override
    public Flux<SerializedObject> streamSnapshotData(SnapshotContext snapshotContext) {
        return Flux.empty();
    }

    @Override
    public Flux<SerializedObject> streamEventStoreData(SnapshotContext snapshotContext) {
        // The admin group and members whose role has no storage get no events, so the stream
        // completes at once.
        if (RaftAdminGroup.isAdmin(replicationGroup) || !RoleUtils.hasStorage(snapshotContext.role())) {
            return Flux.empty();
        }
        // concatMap subscribes to one context's transactions only after the previous context's
        // stream has completed, so contexts never interleave.
        return Flux.fromIterable(replicationGroupController.getContextNames(replicationGroup))
                   .concatMap(context -> transactions(context, fromToken(snapshotContext, context)));
    }

    private Flux<SerializedObject> transactions(String context, long from) {
        EventStorageEngine storage = storage(context);
        // Without a lower tier the member's own token is used. With one, the start is raised to
        // the first token kept here. For example, from 0 and first token 500 give start 500,
        // leaving tokens below 500 to the lower tier.
        long start = lowerTierEventStoreLocator.hasLowerTier(context) ? Math.max(from, storage.getFirstToken()) : from;
        // Read once, before iterating, so events appended while streaming are not sent; takeWhile
        // stops at the first token above it.
        long last = storage.getLastToken();
        // Flux.using closes the iterator when the stream completes, fails or is cancelled, so an
        // abandoned snapshot does not keep it open.
        return Flux.using(() -> storage.getGlobalIterator(start),
                          iterator -> Flux.fromIterable(() -> iterator)
                                          .takeWhile(event -> event.getToken() <= last)
                                          .map(event -> transaction(context, event)),
                          EventStorageEngine.CloseableIterator::close);
    }

    private SerializedObject transaction(String context, SerializedEventWithToken event) {
        // One event per transaction, carrying that event's own token, so the receiver can place
        // every event exactly.
        TransactionWithToken transaction = TransactionWithToken.newBuilder()
                                                               .setContext(context)
                                                               .setToken(event.getToken())
                                                               .addEvents(event.getEvent().toByteString())
                                                               .build();
        return SerializedObject.newBuilder().setType(type).setData(transaction.toByteString()).build();
    }

    @Override
    public void clear() {
        // events are append-only: the member keeps what it has and gets the events after it
    }
}
