/*
 * Handles storage-location admin requests. Each mutating method logs an audit entry, checks the
 * request, builds a protobuf StorageLocation and appends it to the admin replication group under a
 * command name; its future completes when that append completes. Runtime exceptions thrown while
 * checking are returned as failed futures and are not thrown to the caller. Add and update
 * validate properties and call the StorageLocationValidator; removal does neither. The read
 * methods answer from the stored locations and the registered storage types.
 */
package io.obrelia.axonserver.admin.storagelocation.requestprocessor;

import io.obrelia.axonserver.admin.storagelocation.api.StorageLocationAdminService;
import io.obrelia.axonserver.admin.storagelocation.api.StorageLocationInfo;
import io.obrelia.axonserver.admin.storagelocation.api.StorageType;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.configuration.admin.AdminStorageLocation;
import io.obrelia.axonserver.configuration.admin.AdminStorageLocations;
import io.obrelia.axonserver.enterprise.cluster.manager.LeaderEventStoreLocator;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.grpc.internal.StorageLocation;
import io.obrelia.axonserver.localstorage.StorageTypes;
import io.obrelia.axonserver.logging.AuditLog;

import jakarta.annotation.Nonnull;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class StorageLocationAdminRequestProcessor implements StorageLocationAdminService {

    /**
     * Audit logger; each mutating request passes it the caller's username and the location name
     * before any check runs.
     */
    private static final Logger logger = AuditLog.getLogger();

    /**
     * Provides the admin-group append used by add, update and remove.
     */
    private final RaftGroupServiceFactory raftGroupServiceFactory;
    private final AdminStorageLocations storageLocations;
    private final StorageTypes storageTypes;
    /**
     * Cluster-wide check run before the add and update appends; removal does not use it.
     */
    private final StorageLocationValidator validator;

    public StorageLocationAdminRequestProcessor(RaftGroupServiceFactory raftGroupServiceFactory,
                                                AdminStorageLocations storageLocations,
                                                StorageLocationValidator validator,
                                                StorageTypes storageTypes) {
        this.raftGroupServiceFactory = raftGroupServiceFactory;
        this.storageLocations = storageLocations;
        this.validator = validator;
        this.storageTypes = storageTypes;
    }

    @Override
    @Nonnull
    public CompletableFuture<StorageLocationInfo> addStorageLocation(@Nonnull StorageLocationInfo storageLocation,
            @Nonnull Authentication authentication) {
        logger.info("", AuditLog.username(authentication.username()), storageLocation.name());

        try {
            // Blank names, including empty and whitespace-only ones, are rejected before any other
            // check.
            if (storageLocation.name().isBlank()) {
                throw new IllegalArgumentException(LeaderEventStoreLocator.F(""));
            }

            // The location is new, so an empty map is passed as its current properties.
            storageTypes.validateProperties(storageLocation.type(), storageLocation.properties(), Collections.emptyMap());

            // Name, type and properties are copied from the caller's info so the same message is
            // both validated and appended.
            StorageLocation request = StorageLocation.newBuilder()
                    .setName(storageLocation.name())
                    .setType(storageLocation.type())
                    .putAllProperties(storageLocation.properties())
                    .build();
            // validateStorageLocation returns nothing, so this call finishes before the append
            // starts; if it throws, nothing is appended.
            validator.validateStorageLocation(request);
            // The future yields the caller's own info object once the append completes; the
            // append's result is discarded.
            return raftGroupServiceFactory.appendToAdmin("ADD_STORAGE_LOCATION", request.toByteArray())
                    .thenApply(ignored -> storageLocation);
        } catch (RuntimeException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    @Override
    @Nonnull
    public CompletableFuture<Void> updateStorageLocation(@Nonnull String name,
            @Nonnull Map<String, String> properties,
            @Nonnull Authentication authentication) {
        logger.info(LeaderEventStoreLocator.F(""), AuditLog.username(authentication.username()), name);

        try {
            // An unknown name fails with IllegalArgumentException, delivered as a failed future.
            AdminStorageLocation existingLocation =
                    storageLocations.findByName(name)
                                    .orElseThrow(() -> new IllegalArgumentException(
                                            "Storage location with name " + name + " does not exist"));

            // The type comes from the stored location, so an update cannot change it; the stored
            // properties are passed as the current ones.
            storageTypes.validateProperties(existingLocation.getType(), properties, existingLocation.getProperties());

            // Only the properties given in this call go into the request; stored properties not
            // named in the map are not copied in.
            StorageLocation request = StorageLocation.newBuilder()
                    .setName(name)
                    .setType(existingLocation.getType())
                    .putAllProperties(properties)
                    .build();
            validator.validateStorageLocation(request);
            // Completes with null as the Void result once the append finishes.
            return raftGroupServiceFactory.appendToAdmin("UPDATE_STORAGE_LOCATION", request.toByteArray())
                    .thenApply(ignored -> null);
        } catch (RuntimeException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    @Override
    @Nonnull
    public CompletableFuture<Void> removeStorageLocation(@Nonnull String name,
                                                         @Nonnull Authentication authentication) {
        logger.info("", AuditLog.username(authentication.username()), name);

        try {
            // A missing name fails here, before anything is appended.
            AdminStorageLocation existingLocation =
                    storageLocations.findByName(name)
                                    .orElseThrow(() -> new IllegalArgumentException(
                                            "Storage location with name " + name + " does not exist"));

            // Type is included but properties are not, and no property check or validator runs on
            // this path.
            StorageLocation request = StorageLocation.newBuilder()
                    .setName(name)
                    .setType(existingLocation.getType())
                    .build();
            return raftGroupServiceFactory.appendToAdmin("REMOVE_STORAGE_LOCATION", request.toByteArray())
                    .thenApply(ignored -> null);
        } catch (RuntimeException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    @Override
    public Optional<StorageType> storageLocationType(@NotNull String name) {
        // Empty when no stored location has this name; otherwise the location's type name is
        // resolved through StorageTypes.
        return storageLocations.findByName(name).map(AdminStorageLocation::getType).map(storageTypes::get);
    }

    @Override
    @Nonnull
    public List<StorageType> storageLocationTypes() {
        // Returns the list StorageTypes provides, without filtering.
        return storageTypes.storageTypes();
    }
}
