/*
 * Streams and applies a replication group's aggregate snapshots through the event store's path. It
 * reads the snapshot storage instead of the event storage, and starts from the snapshot sequence
 * instead of the event sequence. Its objects carry a ".SNAPSHOT" type and the store sorts at order
 * 31.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.enterprise.replication.group.ReplicationGroupController;
import io.obrelia.axonserver.localstorage.file.multitier.LowerTierEventStoreLocator;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.internal.TransactionWithToken;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.LocalEventStore;

import java.util.List;

/**
 * Snapshot data store for the aggregate snapshots of the contexts of a replication group, sent as
 * {@link EventTransactionsSnapshotDataStore} sends the events.
 */
public class SnapshotTransactionsSnapshotDataStore extends EventTransactionsSnapshotDataStore {

    public SnapshotTransactionsSnapshotDataStore(String replicationGroup, LocalEventStore localEventStore,
                                                 LowerTierEventStoreLocator lowerTierEventStoreLocator,
                                                 ReplicationGroupController replicationGroupController) {
        super(TransactionWithToken.class.getName() + ".SNAPSHOT", replicationGroup, localEventStore,
              lowerTierEventStoreLocator, replicationGroupController);
    }

    @Override
    protected EventStorageEngine storage(String context) {
        return localEventStore.getSnapshotStorage(context);
    }

    @Override
    protected long fromToken(SnapshotContext snapshotContext, String context) {
        return snapshotContext.fromSnapshotSequence(context);
    }

    @Override
    protected void store(String context, long token, List<Event> events) {
        EventStorageEngine storage = storage(context);
        // A transaction is stored only if its token directly follows the last one here. For
        // example, with last token 41, token 42 is stored. Tokens 40 and 45 are dropped without
        // error, so a repeated or out-of-place transaction changes nothing.
        if (token == storage.getLastToken() + 1) {
            storage.store(events);
        }
    }

    @Override
    public int order() {
        return 31;
    }
}
