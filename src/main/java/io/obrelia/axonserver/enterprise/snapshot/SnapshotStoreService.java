/*
 * Context-scoped operations on snapshot entries: adding with optional pruning, iterating, deleting
 * up to a sequence, fetching the latest entry, listing a sequence range, and purging a context;
 * backup operations come from Backupable.
 */
package io.obrelia.axonserver.enterprise.snapshot;

import io.obrelia.axonserver.backup.Backupable;
import io.obrelia.axonserver.snapshotstore.api.CloseableIterator;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;

import java.util.concurrent.CompletableFuture;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface SnapshotStoreService extends Backupable {

    Mono<Boolean> add(String context, SnapshotEntry snapshot, boolean prune);

    CloseableIterator<SnapshotEntry> entries(String context);

    CompletableFuture<Void> delete(String context, byte[] snapshotKey, long toSequence);

    Mono<SnapshotEntry> getLast(String context, byte[] snapshotKey);

    Flux<SnapshotEntry> list(String context, byte[] snapshotKey, long fromSequence, long toSequence);

    void purgeContext(String context);
}
