package io.obrelia.axonserver.enterprise.replication.snapshot;

import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.configuration.runtime.StorageLocations;
import io.obrelia.axonserver.localstorage.StorageTypes;
import io.obrelia.axonserver.replication.SnapshotDataStoreProvider;

import org.springframework.stereotype.Component;

@Component
public class StorageLocationSnapshotDataStoreProvider implements SnapshotDataStoreProvider {

    private static final String SNAPSHOT_TYPE = "RG_STORAGE_LOCATION";
    final StorageLocations storageLocations;
    final RuntimeConfigurationFactory runtimeConfigurationFactory;
    final StorageTypes storageTypes;

    public StorageLocationSnapshotDataStoreProvider(StorageLocations storageLocations,
                                                    StorageTypes storageTypes,
                                                    RuntimeConfigurationFactory runtimeConfigurationFactory) {
        this.storageLocations = storageLocations;
        this.storageTypes = storageTypes;
        this.runtimeConfigurationFactory = runtimeConfigurationFactory;
    }

    @Override
    public SnapshotDataStore providerForReplication(String replicationGroup) {
        return new StorageLocationSnapshotDataStoreProvider$1(this, replicationGroup);
    }
}
