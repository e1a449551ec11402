/*
 * Applies storage-location changes that are identified by a change id. Each method checks the
 * request against the stored locations and validates properties through StorageTypes. It then
 * saves or deletes the admin-side record and queues one configuration change entry for every
 * non-admin replication group under that same change id. Errors are wrapped in
 * NonTransientApplyExecutionException around a MessagingPlatformException carrying an ErrorCode,
 * and each method runs as a Spring transactional method.
 */
package io.obrelia.axonserver.admin.storagelocation.controller;

import io.obrelia.axonserver.GrpcMonitoringProperties;
import io.obrelia.axonserver.admin.storagelocation.requestprocessor.StorageLocationUsageCache;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroups;
import io.obrelia.axonserver.configuration.admin.AdminStorageLocation;
import io.obrelia.axonserver.configuration.admin.AdminStorageLocations;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.StorageLocation;
import io.obrelia.axonserver.localstorage.StorageTypes;

import java.util.Collections;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class AdminStorageLocationController {

    /**
     * Gives the contexts that still refer to a location; removal is refused while that set is
     * non-empty.
     */
    private final StorageLocationUsageCache usageCache;
    private final AdminStorageLocations storageLocations;
    private final AdminConfigurationFactory configurationFactory;
    private final AdminReplicationGroups replicationGroups;
    private final StorageTypes storageTypes;
    /**
     * Queues change entries per replication group, keyed by the change id passed into each method.
     */
    private final ConfigurationChangesReplicator changesReplicator;

    public AdminStorageLocationController(AdminStorageLocations storageLocations,
                                          ConfigurationChangesReplicator changesReplicator,
                                          StorageLocationUsageCache usageCache,
                                          AdminReplicationGroups replicationGroups,
                                          StorageTypes storageTypes,
                                          AdminConfigurationFactory configurationFactory) {
        this.storageLocations = storageLocations;
        this.changesReplicator = changesReplicator;
        this.usageCache = usageCache;
        this.replicationGroups = replicationGroups;
        this.storageTypes = storageTypes;
        this.configurationFactory = configurationFactory;
    }

    @Transactional
    public void addStorageLocation(StorageLocation storageLocation,
                                                   long changeId) {
        // Adding is not idempotent: a second add with the same name fails with
        // STORAGE_LOCATION_EXISTS and does not overwrite the stored record.
        if (storageLocations.findByName(storageLocation.getName()).isPresent()) {
            throw newException(ErrorCode.STORAGE_LOCATION_EXISTS, "Storage location with name " + storageLocation.getName() + " already exists");
        }
        try {
            // A new location has no current properties, so an empty map is passed where update
            // passes the stored ones; any validation error is rethrown as INVALID_PROPERTY_VALUE
            // with the original message.
            storageTypes.validateProperties(storageLocation.getType(), storageLocation.getPropertiesMap(), Collections.emptyMap());
        } catch (RuntimeException e) {
            throw newException(ErrorCode.INVALID_PROPERTY_VALUE, e.getMessage());
        }


        // The record is saved only after both checks pass, so a rejected request leaves nothing
        // stored or queued.
        storageLocations.save(configurationFactory.adminStorageLocation(storageLocation.getName(),
                storageLocation.getType(),
                storageLocation.getPropertiesMap()));

        // replicate the change to all non-admin replication groups
        ConfigurationChangeEntry change = ConfigurationChangeEntry.newBuilder()
                .setType("RG_ADD_STORAGE_LOCATION")
                .setData(storageLocation.toByteString())
                .build();
        // With three groups of which one is the admin group, two registrations are made, both with
        // the same changeId and the same entry.
        replicationGroups.findAll()
                .filter(replicationGroup -> !RaftAdminGroup.isAdmin(replicationGroup.getName()))
                .forEach(replicationGroup ->
                        changesReplicator.registerChange(replicationGroup.getName(), changeId, change)
                );
    }

    /**
     * Callers receive a NonTransientApplyExecutionException whose cause is a
     * MessagingPlatformException with the given code and message.
     */
    private RuntimeException newException(ErrorCode errorCode, String message) {
        return new NonTransientApplyExecutionException(new MessagingPlatformException(errorCode, message));
    }

    /**
     * Replaces the type and property map of an existing location with those carried in the
     * request.
     */
    @Transactional
    public void updateStorageLocation(StorageLocation storageLocation,
                                            long changeId) {
        // An unknown name fails with ErrorCode.OTHER rather than a dedicated code.
        AdminStorageLocation existingLocation =
                storageLocations.findByName(storageLocation.getName())
                        .orElseThrow(() -> newException(
                                ErrorCode.OTHER,
                                "Storage location with name " + storageLocation.getName() + " does not exist"
                        ));
        try {
            // The stored properties go in as the third argument, where the add path passes an
            // empty map.
            storageTypes.validateProperties(
                    storageLocation.getType(),
                    storageLocation.getPropertiesMap(),
                    existingLocation.getProperties()
            );
        } catch (RuntimeException e) {
            throw newException(ErrorCode.INVALID_PROPERTY_VALUE, e.getMessage());
        }

        // The stored name is reused, and only the request's property map is handed to the factory,
        // not the old record's map.
        storageLocations.save(configurationFactory.adminStorageLocation(existingLocation.getName(),
                storageLocation.getType(),
                storageLocation.getPropertiesMap()));

        // The whole request, including type and properties, becomes the payload of the update
        // entry.
        ConfigurationChangeEntry change = ConfigurationChangeEntry.newBuilder()
                .setType("RG_UPDATE_STORAGE_LOCATION")
                .setData(storageLocation.toByteString())
                .build();
        replicationGroups.findAll()
                .filter(replicationGroup -> !RaftAdminGroup.isAdmin(replicationGroup.getName()))
                .forEach(replicationGroup ->
                        changesReplicator.registerChange(replicationGroup.getName(), changeId, change)
                );
    }

    /**
     * If the usage check passes but no location has this name, nothing is deleted and no change is
     * registered.
     */
    @Transactional
    public void removeStorageLocation(String name, long changeId) {
        // Rejects removal with ErrorCode.OTHER while the usage cache lists at least one context
        // for this name.
        if (!usageCache.getContextsUsingStorageLocation(name).isEmpty()) {
            throw newException(ErrorCode.OTHER, GrpcMonitoringProperties.F(""));
        }

        storageLocations.findByName(name).ifPresent(storageLocation -> {
            // The delete happens before the entries are queued.
            storageLocations.deleteByName(name);

            // The removal payload carries only the name; type and properties are left unset.
            StorageLocation storageLocationRequest = StorageLocation.newBuilder()
                    .setName(name)
                    .build();
            ConfigurationChangeEntry change = ConfigurationChangeEntry.newBuilder()
                    .setType("RG_REMOVE_STORAGE_LOCATION")
                    .setData(storageLocationRequest.toByteString())
                    .build();
            replicationGroups.findAll()
                    .filter(replicationGroup -> !RaftAdminGroup.isAdmin(replicationGroup.getName()))
                    .forEach(replicationGroup ->
                            changesReplicator.registerChange(replicationGroup.getName(), changeId, change)
                    );
        });
    }
}
