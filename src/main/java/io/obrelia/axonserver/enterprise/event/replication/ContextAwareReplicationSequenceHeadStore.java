/*
 * Keeps one file-backed replication sequence head value (a Pair) per context, creates each store
 * lazily on first open or save, and caches it in a concurrent map keyed by context name. Creating
 * a store looks up the context's last replication index, creates the events directory, and opens a
 * file store that writes through a shared two-thread scheduled executor. A deregistration listener
 * registered in the constructor removes a context's store and then either closes it or deletes it.
 * size and replicationSequenceHeadPair only see stores that are already cached, so
 * openReplicationSequenceHeadPair or save must run first for a context.
 */
package io.obrelia.axonserver.enterprise.event.replication;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.util.AxonThreadFactory;
import io.obrelia.axonserver.enterprise.event.multicontext.ContextRegistration;
import io.obrelia.axonserver.enterprise.replication.ContextReplicationIndexProvider;
import io.obrelia.axonserver.enterprise.replication.admin.PluginChangesHandler;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.storage.FileBasedSingleObjectStore;
import io.obrelia.axonserver.storage.SingleObjectStore;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileAttribute;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContextAwareReplicationSequenceHeadStore implements ReplicationSequenceHeadStore {

    private static final Logger LOG = LoggerFactory.getLogger(ContextAwareReplicationSequenceHeadStore.class);

    private static final String HEAD_STORE_FILE_NAME = "replicationheadstore.bin";

    private final EmbeddedDBPropertiesProvider propertiesProvider;
    /**
     * Static, so every instance and every per-context and backup file store share these two
     * threads.
     */
    private static final ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(2,
                                                                                                       new AxonThreadFactory(
                                                                                                               RaftAdminGroup.F((Object) ""
                                                                                                               )));
    /**
     * Keyed by context name; computeIfAbsent on this ConcurrentHashMap creates at most one store
     * per context, even when first calls arrive concurrently.
     */
    private final Map<String, SingleObjectStore<Pair>> stores = new ConcurrentHashMap<>();
    private final ContextReplicationIndexProvider replicationIndexProvider;

    public ContextAwareReplicationSequenceHeadStore(EmbeddedDBPropertiesProvider propertiesProvider,
                                                    ContextRegistration contextRegistration,
                                                    ContextReplicationIndexProvider replicationIndexProvider) {
        this.propertiesProvider = propertiesProvider;
        this.replicationIndexProvider = replicationIndexProvider;
        // A null retain counts as retain: the store is only closed. Only an explicit false deletes
        // it. Because the store is removed from the map first, a later open for the same context
        // builds a new store.
        contextRegistration.onContextDeregistered((context, retain) -> {
            SingleObjectStore<Pair> store = stores.remove(context.getName());
            if (store != null) {
                if (retain == null || retain) {
                    store.close();
                } else {
                    store.delete();
                }
            }
        });
    }

    @Override
    public long size(String context) {
        SingleObjectStore<Pair> store = stores.get(context);
        // A context that was never opened reports 0 instead of failing, unlike
        // replicationSequenceHeadPair.
        if (store == null) {
            return 0;
        }
        return store.size();
    }

    @Override
    public Pair openReplicationSequenceHeadPair(String context, Pair initialValue) {
        // initialValue is passed only when the store is first created, as its default; on later
        // calls it is ignored and the cached store is read.
        return stores.computeIfAbsent(context, c -> createStore(c, initialValue)).read();
    }

    @Override
    public CompletableFuture<Void> save(String context, Pair newValue) {
        // When the context has no store yet, newValue is also used as the new store's default
        // before it is stored.
        return stores.computeIfAbsent(context, c -> createStore(c, newValue)).store(newValue);
    }

    @Override
    public Pair replicationSequenceHeadPair(String context) {
        SingleObjectStore<Pair> store = stores.get(context);
        if (store == null) {
            // Fails instead of creating a store because there is no default value to create one
            // with.
            throw new RuntimeException("No replication sequence head store for context " + context);
        }
        return store.read();
    }

    private SingleObjectStore<Pair> createStore(String context, Pair defaultValue) {
        long replicationIndex;
        try {
            // The index is looked up before any file work, so a failing provider stops creation;
            // computeIfAbsent then adds no mapping and the exception reaches the caller of open or
            // save.
            replicationIndex = replicationIndexProvider.lastReplicationIndex(context);
        } catch (Exception exception) {
            LOG.warn(
                    PluginChangesHandler.F(""),
                    context
            );
            throw new RuntimeException(exception);
        }

        String basePath = propertiesProvider.eventsBasePath(context);
        try {
            // Creates the context's events base path and any missing parents; a directory that
            // already exists is not an error.
            Files.createDirectories(Paths.get(basePath), new FileAttribute<?>[]{});
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        String file = Paths.get(basePath, HEAD_STORE_FILE_NAME).toAbsolutePath().toString();

        FileBasedSingleObjectStore<Pair> store = new FileBasedSingleObjectStore<>(file,
                                                                                  defaultValue,
                                                                                  new PairCodec(),
                                                                                  scheduledExecutor);

        // A stored sequence ahead of the provider's index, for example 120 stored against 100
        // replicated, is only logged; the store is returned unchanged.
        long storedIndex = store.read().replicationSequence();
        if (storedIndex > replicationIndex) {
            LOG.info(
                    RaftAdminGroup.F((Object) ""),
                    context,
                    storedIndex,
                    replicationIndex
            );
        }
        LOG.info(
                PluginChangesHandler.F(""),
                context,
                store.read()
        );
        return store;
    }

    public void backup(String context, Pair pair, Path path) {
        // Lays the copy out as path/events/context, with the same file name as the live store.
        Path successPath = path.resolve("events").resolve(context);
        Path historyPath = successPath.resolve(HEAD_STORE_FILE_NAME);
        LOG.info(RaftAdminGroup.F((Object) ""), context, pair, path);

        try {
            Files.createDirectories(successPath);
            // A separate store on the backup file writes the given pair, not the live store's
            // current value, and is closed right after.
            SingleObjectStore<Pair> backupStore = new FileBasedSingleObjectStore<>(historyPath.toString(), pair,
                                                                                   new PairCodec(), scheduledExecutor);
            backupStore.store(pair);
            backupStore.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        LOG.info(PluginChangesHandler.F(""), context, path);
    }
}
