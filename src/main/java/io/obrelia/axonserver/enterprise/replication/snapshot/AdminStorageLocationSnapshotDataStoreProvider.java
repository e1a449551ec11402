/*
 * A Spring component that builds a new anonymous SnapshotDataStore for each replication group name
 * it is given. All stores it returns share the same AdminStorageLocations and
 * AdminConfigurationFactory. Each store acts only when its group is the admin group. It streams
 * every storage location as a StorageLocation message with name, type and properties, under the
 * fixed tag "STORAGE_LOCATION". On apply, it rebuilds each location through the configuration
 * factory and saves it. clear deletes all locations first, so applying a full snapshot afterwards
 * leaves exactly the streamed locations, and order 8 is the highest value among these stores.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDataStore;
import io.obrelia.axonserver.cluster.snapshot.SnapshotDeserializationException;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.AdminStorageLocation;
import io.obrelia.axonserver.configuration.admin.AdminStorageLocations;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.cluster.SerializedObject;
import io.obrelia.axonserver.grpc.internal.StorageLocation;
import io.obrelia.axonserver.replication.SnapshotDataStoreProvider;
import io.obrelia.axonserver.transport.rest.ThroughputStatisticsRestController;

import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;

/**
 * Snapshot data store for storage locations.
 *
 */
@Component
public class AdminStorageLocationSnapshotDataStoreProvider implements SnapshotDataStoreProvider {

    /**
     * Package-private and shared by every store this provider creates, so all groups read and
     * write one set of storage locations.
     */
    final AdminStorageLocations storageLocations;
    final AdminConfigurationFactory configurationFactory;
    /**
     * A fixed literal rather than a class name, unlike the other stores. Streaming and
     * canApplySnapshotData both depend on this one constant.
     */
    private static final String storageLocationType = "STORAGE_LOCATION";

    public AdminStorageLocationSnapshotDataStoreProvider(AdminStorageLocations storageLocations,
                                                         AdminConfigurationFactory configurationFactory) {
        this.storageLocations = storageLocations;
        this.configurationFactory = configurationFactory;
    }

    @Override
    public SnapshotDataStore providerForReplication(String groupName) {
        return new SnapshotDataStore() {
            // Computed once per store from the captured group name; a separate store is built for
            // each call of providerForReplication.
            private final boolean adminGroup = RaftAdminGroup.isAdmin(groupName);

            @Override
            public boolean canApplySnapshotData(String portableObjectType) {
                return adminGroup && storageLocationType.equals(portableObjectType);
            }

            @Override
            public Flux<SerializedObject> streamSnapshotData(SnapshotContext context) {
                if (!adminGroup) {
                    return Flux.empty();
                }
                // The whole properties map of each location is copied into the message with
                // putAllProperties, next to its name and type.
                return Flux.fromIterable(storageLocations.findAll())
                           .map(configuration -> StorageLocation.newBuilder()
                                                                .setName(configuration.getName())
                                                                .setType(configuration.getType())
                                                                .putAllProperties(configuration.getProperties())
                                                                .build())
                           .map(loadBalanceStrategy -> SerializedObject.newBuilder()
                                                                       .setType(storageLocationType)
                                                                       .setData(loadBalanceStrategy.toByteString())
                                                                       .build());
            }

            @Override
            public void applySnapshotData(SerializedObject serializedObject, Role role) {
                try {
                    StorageLocation storageLocation = StorageLocation.parseFrom(serializedObject.getData());
                    // The saved object is built by the configuration factory from the decoded
                    // name, type and properties map rather than constructed here.
                    AdminStorageLocation adminStorageLocation = configurationFactory
                            .adminStorageLocation(storageLocation.getName(), storageLocation.getType(), storageLocation
                                    .getPropertiesMap());
                    storageLocations.save(adminStorageLocation);
                } catch (InvalidProtocolBufferException e) {
                    // A malformed payload is rethrown as SnapshotDeserializationException with the
                    // protobuf error kept as its cause.
                    throw new SnapshotDeserializationException(ThroughputStatisticsRestController.F(""), e);
                }
            }

            @Override
            public void clear() {
                if (adminGroup) {
                    // A hard delete of every storage location on the admin group; other groups
                    // leave the shared repository untouched.
                    storageLocations.deleteAll();
                }
            }

            @Override
            public int order() {
                return 8;
            }
        };
    }
}
