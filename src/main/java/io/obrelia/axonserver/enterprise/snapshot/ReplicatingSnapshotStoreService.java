/*
 * Turns snapshot adds and deletes into replication log entries and applies them when the log hands
 * them back. The constructor registers applyAdd and applyDelete as consumers for the two entry
 * types, and hooks context registration to open and close the updates tracker. add and delete only
 * serialize and replicate. The actual store write and the tracker record happen in the apply
 * methods, with the log index passed in by the registry. Reads, purge and backup go to the
 * delegate, and purge and backup also reach the tracker.
 */
package io.obrelia.axonserver.enterprise.snapshot;

import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.Replicator;
import io.obrelia.axonserver.enterprise.event.multicontext.ContextRegistration;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.AddSnapshotLogEntry;
import io.obrelia.axonserver.grpc.internal.DeleteSnapshotLogEntry;
import io.obrelia.axonserver.replication.ReplicationConsumerRegistry;
import io.obrelia.axonserver.replication.ReplicatorProvider;
import io.obrelia.axonserver.snapshotstore.api.CloseableIterator;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;

import java.util.concurrent.CompletableFuture;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Adds and deletes snapshots through the replication log of the context's replication group: once an entry is
 * applied, the delegate stores it and the updates tracker records it with its log index. Reads go to the delegate.
 */
public class ReplicatingSnapshotStoreService implements SnapshotStoreService {

    /**
     * The same string is written into the serialized entry and used to register its consumer, so
     * the two uses must match for an entry to be applied.
     */
    private static final String ADD_SNAPSHOT = "ADD_SNAPSHOT";
    private static final String DELETE_SNAPSHOT = "DELETE_SNAPSHOT";

    private final SnapshotTransactionReplicationConverter converter;
    private final SnapshotStoreService delegate;
    private final ReplicatorProvider replicatorProvider;
    private final SnapshotUpdatesTracker updatesTracker;

    public ReplicatingSnapshotStoreService(ReplicationConsumerRegistry consumerRegistry,
                                           SnapshotTransactionReplicationConverter converter,
                                           SnapshotStoreService delegate,
                                           ReplicatorProvider replicatorProvider,
                                           SnapshotUpdatesTracker updatesTracker,
                                           ContextRegistration contextRegistration) {
        this.converter = converter;
        this.delegate = delegate;
        this.replicatorProvider = replicatorProvider;
        this.updatesTracker = updatesTracker;
        consumerRegistry.registerLogEntryConsumer(ADD_SNAPSHOT, this::applyAdd);
        consumerRegistry.registerLogEntryConsumer(DELETE_SNAPSHOT, this::applyDelete);
        // Only DCB contexts get an updates store. For other contexts the tracker finds no store
        // when updates are applied.
        contextRegistration.onContextRegistered((context, initOptions) -> {
            if (context.isDcbContext()) {
                updatesTracker.open(context.getName());
            }
        });
        // The store is closed on deregistration whatever the retain flag says.
        contextRegistration.onContextDeregistered((context, retain) -> updatesTracker.close(context.getName()));
    }

    @Override
    public Mono<Boolean> add(String context, SnapshotEntry snapshot, boolean prune) {
        // The result is TRUE once the replicator's Mono completes. The delegate's own Boolean from
        // applyAdd is not passed back here.
        return replicate(context, converter.serializeAddSnapshotLogEntry(context, snapshot, prune, ADD_SNAPSHOT))
                .thenReturn(Boolean.TRUE);
    }

    @Override
    public CompletableFuture<Void> delete(String context, byte[] snapshotKey, long toSequence) {
        // The replicator's result is dropped; the future only signals completion or failure.
        return replicate(context, converter.serializeDeleteSnapshotLogEntry(context, snapshotKey, toSequence,
                                                                            DELETE_SNAPSHOT))
                .then()
                .toFuture();
    }

    private Mono<?> replicate(String context, SerializedObject entry) {
        // Without switchIfEmpty, a context with no replicator would give an empty Mono, and add
        // would still return TRUE through thenReturn. With it, the caller gets an
        // IllegalStateException.
        return replicatorProvider.replicatorForContext(context)
                                 .switchIfEmpty(Mono.error(() -> new IllegalStateException(
                                         "Cannot find replicator for context: " + context)))
                                 .flatMap(replicator -> replicator.replicate(entry));
    }

    /**
     * index is the log index of the entry. The tracker records the add only after the delegate's
     * Mono succeeds; Reactor's doOnSuccess also fires when that Mono completes empty. One done
     * milestone is emitted after that.
     */
    private Flux<ApplyMilestone> applyAdd(Long index, byte[] data) {
        AddSnapshotLogEntry entry = converter.parseAddSnapshotLogEntry(data);
        // The same key array goes to both the delegate and the tracker.
        byte[] key = entry.getKey().toByteArray();
        return delegate.add(entry.getContext(),
                            new SnapshotEntry(key, entry.getSequence(), entry.getValue().toByteArray()),
                            entry.getPrune())
                       .doOnSuccess(added -> updatesTracker.trackAdd(entry.getContext(), index, key,
                                                                     entry.getSequence(), entry.getPrune()))
                       .thenMany(Flux.just(ApplyMilestone.ofDone()));
    }

    private Flux<ApplyMilestone> applyDelete(Long index, byte[] data) {
        DeleteSnapshotLogEntry entry = converter.parseDeleteSnapshotLogEntry(data);
        byte[] key = entry.getKey().toByteArray();
        // fromFuture with a supplier defers the delete until the apply flux is subscribed. The
        // tracker records it only after the delegate's future completes normally.
        return Mono.fromFuture(() -> delegate.delete(entry.getContext(), key, entry.getToSequence()))
                   .doOnSuccess(done -> updatesTracker.trackDelete(entry.getContext(), index, key,
                                                                   entry.getToSequence()))
                   .thenMany(Flux.just(ApplyMilestone.ofDone()));
    }

    @Override
    public CloseableIterator<SnapshotEntry> entries(String context) {
        return delegate.entries(context);
    }

    @Override
    public Mono<SnapshotEntry> getLast(String context, byte[] snapshotKey) {
        return delegate.getLast(context, snapshotKey);
    }

    @Override
    public Flux<SnapshotEntry> list(String context, byte[] snapshotKey, long fromSequence, long toSequence) {
        return delegate.list(context, snapshotKey, fromSequence, toSequence);
    }

    @Override
    public void purgeContext(String context) {
        // The delegate is purged first; reset then deletes and reopens the context's updates
        // store.
        delegate.purgeContext(context);
        updatesTracker.reset(context);
    }

    @Override
    public void performBackup(BackupRequest backupRequest) {
        // The tracker throws for a context without an updates store, such as a non-DCB context,
        // after the delegate has already made its backup. If the delegate throws, the tracker is
        // not backed up.
        delegate.performBackup(backupRequest);
        updatesTracker.performBackup(backupRequest);
    }

    @Override
    public void cancelBackup(String context) {
        delegate.cancelBackup(context);
        updatesTracker.cancelBackup(context);
    }
}
