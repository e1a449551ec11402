/*
 * Creates a RocksDB-backed snapshot store for a context, placed under the snapshots base path that
 * the embedded DB properties give for that context.
 */
package io.obrelia.axonserver.enterprise.snapshot;

import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;
import io.obrelia.axonserver.snapshotstore.api.SnapshotStore;
import io.obrelia.axonserver.snapshotstore.rocksdb.RocksDBSnapshotStoreFactory;

public class RocksDBContextSnapshotStoreFactory implements ContextSnapshotStoreFactory {

    private final EmbeddedDBPropertiesProvider propertiesProvider;

    public RocksDBContextSnapshotStoreFactory(
            EmbeddedDBPropertiesProvider provider) {
        this.propertiesProvider = provider;
    }

    @Override
    public SnapshotStore createSnapshotStore(String context) {
        // Each call opens a separate store. MultiContextSnapshotStoreService keeps one store per
        // context and closes it.
        return RocksDBSnapshotStoreFactory.createSnapshotStore(propertiesProvider.snapshotsBasePath(context), context);
    }
}
