/*
 * Keeps one SnapshotUpdatesStore per context in a map that open fills and close or reset empties.
 * Every other call looks the context up and acts differently when no store is open. trackAdd
 * throws only when failOnError is set, and trackDelete drops the update. snapshotUpdateStream
 * gives an empty flux, lastUpdate gives -1, and performBackup throws. Each store lives under the
 * context's snapshots base path from EmbeddedDBPropertiesProvider.
 */
package io.obrelia.axonserver.enterprise.snapshot;

import io.obrelia.axonserver.backup.BackupRequest;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;

/**
 * Keeps, per open context, the snapshot adds and deletes with their replication index in a
 * {@link SnapshotUpdatesStore} beside the context's snapshots.
 */
@Component
public class ContextAwareSnapshotUpdatesTracker implements SnapshotUpdatesTracker {

    /**
     * Keyed by context name, and concurrent so that open, close and append calls from different
     * threads share one map. A context has an entry only between open and close.
     */
    private final Map<String, SnapshotUpdatesStore> stores = new ConcurrentHashMap<>();
    private final EmbeddedDBPropertiesProvider embeddedDBPropertiesProvider;

    public ContextAwareSnapshotUpdatesTracker(EmbeddedDBPropertiesProvider embeddedDBPropertiesProvider) {
        this.embeddedDBPropertiesProvider = embeddedDBPropertiesProvider;
    }

    @Override
    public void trackAdd(String context, long replicationIndex, byte[] key, long sequence, boolean prune,
                         boolean failOnError) {
        // An add carries the snapshot's sequence, with toSequence left at 0.
        append(context, new SnapshotUpdatesStore.SnapshotUpdate(replicationIndex, true, key, sequence, 0, prune),
               failOnError);
    }

    @Override
    public void trackDelete(String context, long replicationIndex, byte[] key, long upperBound) {
        // A delete carries its upper bound in toSequence, with sequence 0 and prune false. It
        // never fails when the context has no store.
        append(context, new SnapshotUpdatesStore.SnapshotUpdate(replicationIndex, false, key, 0, upperBound, false),
               false);
    }

    /**
     * When the context has no open store, the update is lost silently unless failOnError asks for
     * an exception.
     */
    private void append(String context, SnapshotUpdatesStore.SnapshotUpdate update, boolean failOnError) {
        SnapshotUpdatesStore store = stores.get(context);
        if (store != null) {
            store.append(update);
        } else if (failOnError) {
            throw new IllegalStateException("No snapshot updates store for context " + context);
        }
    }

    public Flux<SnapshotUpdatesStore.SnapshotUpdate> snapshotUpdateStream(String context, long fromReplicationIndex) {
        SnapshotUpdatesStore store = stores.get(context);
        if (store == null) {
            return Flux.empty();
        }
        return store.streamFrom(fromReplicationIndex);
    }

    @Override
    public void open(String context) {
        // computeIfAbsent makes a repeated open keep the existing store instead of opening a
        // second one on the same files.
        stores.computeIfAbsent(context, c -> new SnapshotUpdatesStore(c,
                                                                      embeddedDBPropertiesProvider.snapshotsBasePath(c)));
    }

    @Override
    public void reset(String context) {
        // The old store's files are deleted before a new store opens on the same path, so after
        // reset the context always has a fresh store, even if it was never opened before.
        SnapshotUpdatesStore store = stores.remove(context);
        if (store != null) {
            store.delete();
        }
        open(context);
    }

    @Override
    public void close(String context) {
        SnapshotUpdatesStore store = stores.remove(context);
        if (store != null) {
            store.close();
        }
    }

    @Override
    public long lastUpdate(String context) {
        SnapshotUpdatesStore store = stores.get(context);
        // -1 means either that no store is open for the context or that the store has no updates.
        return store == null ? -1 : store.lastReplicationIndex();
    }

    @Override
    public void performBackup(BackupRequest backupRequest) {
        SnapshotUpdatesStore store = stores.get(backupRequest.context());
        if (store == null) {
            throw new IllegalStateException("No snapshot updates store for context " + backupRequest.context());
        }
        // For example, context "orders" goes under <backupLocation>/snapshots/orders.
        Path targetPath = backupRequest.backupLocation()
                                       .resolve("snapshots")
                                       .resolve(backupRequest.context());
        try {
            Files.createDirectories(targetPath);
            store.backup(targetPath);
        } catch (IOException e) {
            // IOException from creating the folder or copying the files is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void cancelBackup(String context) {
        SnapshotUpdatesStore store = stores.get(context);
        if (store != null) {
            store.cancelBackup();
        }
    }
}
