/*
 * Admin-facing contract for storage locations: add one, update its properties, or remove it as
 * asynchronous operations tied to the caller's authentication, and look up the storage types that
 * locations can use.
 */
package io.obrelia.axonserver.admin.storagelocation.api;

import io.obrelia.axonserver.api.Authentication;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public interface StorageLocationAdminService {

    CompletableFuture<StorageLocationInfo> addStorageLocation(StorageLocationInfo storageLocation, Authentication authentication);

    CompletableFuture<Void> updateStorageLocation(String name, Map<String, String> properties, Authentication authentication);

    List<StorageType> storageLocationTypes();

    Optional<StorageType> storageLocationType(String name);

    CompletableFuture<Void> removeStorageLocation(String name, Authentication authentication);
}
