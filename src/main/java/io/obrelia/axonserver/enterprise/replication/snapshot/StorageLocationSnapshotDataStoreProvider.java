/*
 * Exports and imports the storage location settings of one replication group as snapshot data. The
 * provider holds the storage location repository, the storage type registry and the runtime
 * configuration factory. Each store it creates reaches them through its back reference. Streaming
 * turns each of the group's locations into a protobuf StorageLocation wrapped in a typed
 * SerializedObject. Applying parses one object, builds the runtime location, validates its
 * properties and saves it, and clear deletes the group's locations. For the admin group a store
 * streams nothing and accepts nothing.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.configuration.runtime.StorageLocations;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.StorageLocation;
import io.obrelia.axonserver.localstorage.StorageTypes;
import io.obrelia.axonserver.replication.SnapshotDataStoreProvider;
import io.obrelia.axonserver.transport.rest.v2.NodesRestControllerV2;

import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;

@Component
public class StorageLocationSnapshotDataStoreProvider implements SnapshotDataStoreProvider {

    /**
     * Tag written on every streamed object and the only type a non-admin store will apply, so
     * sender and receiver must agree on it.
     */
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
        // Creates a new store on every call; all stores share this provider's repositories rather
        // than holding copies.
        return new StorageLocationSnapshotDataStore(this, replicationGroup);
    }

    private static class StorageLocationSnapshotDataStore implements SnapshotDataStore {

        final StorageLocationSnapshotDataStoreProvider provider;
        private final boolean adminGroup;

        public StorageLocationSnapshotDataStore(
                StorageLocationSnapshotDataStoreProvider storageLocationSnapshotDataStoreProvider,
                String replicationGroup) {
            this.provider = storageLocationSnapshotDataStoreProvider;
            // Computed once here; it makes the streaming and apply-check methods inert for the
            // admin group.
            adminGroup = RaftAdminGroup.isAdmin(replicationGroup);
            this.replicationGroup = replicationGroup;
        }

        private final String replicationGroup;

        @Override
        public Flux<SerializedObject> streamSnapshotData(SnapshotContext installationContext) {
            // storage locations are not replicated for the admin group
            if (adminGroup) {
                return Flux.empty();
            }
            // One SerializedObject per stored location, so a group with two locations yields two
            // objects of type RG_STORAGE_LOCATION; name, type and every property are carried over.
            return Flux.fromIterable(provider.storageLocations.findAllByReplicationGroup(replicationGroup))
                       .map(item -> StorageLocation.newBuilder()
                                                   .setName(item.getName())
                                                   .setType(item.getType())
                                                   .putAllProperties(item.getProperties())
                                                   .build())
                       .map(item -> SerializedObject.newBuilder()
                                                    .setType(SNAPSHOT_TYPE)
                                                    .setData(item.toByteString())
                                                    .build());
        }

        @Override
        public int order() {
            // Fixed rank compared with other stores' order values; changing it can move storage
            // locations relative to other snapshot data.
            return 8;
        }

        @Override
        public boolean canApplySnapshotData(String type) {
            if (adminGroup) {
                // Rejects every type for the admin group, even RG_STORAGE_LOCATION, so such data
                // sent to it is never applied here.
                return false;
            }
            return SNAPSHOT_TYPE.equals(type);
        }

        @Override
        public void applySnapshotData(SerializedObject serializedObject, Role role) {
            try {
                StorageLocation location = StorageLocation.parseFrom(serializedObject.getData());
                io.obrelia.axonserver.configuration.runtime.StorageLocation storageLocation = provider.runtimeConfigurationFactory
                        .storageLocation(replicationGroup,
                                         location.getName(),
                                         location.getType(),
                                         location.getPropertiesMap());
                // Validation runs before the save, so an exception from the storage type check
                // leaves the repository unchanged.
                provider.storageTypes.get(location.getType()).validate(location.getPropertiesMap());
                provider.storageLocations.save(storageLocation);
            } catch (InvalidProtocolBufferException e) {
                // Malformed bytes surface as SnapshotDeserializationException, keeping the
                // protobuf error as its cause.
                throw new SnapshotDeserializationException(NodesRestControllerV2.decode(""), e);
            }
        }

        @Override
        public void clear() {
            // Unlike the other methods, this does not check adminGroup, so it deletes the group's
            // locations for the admin group too.
            provider.storageLocations.deleteByReplicationGroup(replicationGroup);
        }

    }
}
