/*
 * Contract for checking a storage location; the method returns nothing, so rejection can only be
 * signalled by throwing.
 */
package io.obrelia.axonserver.admin.storagelocation.requestprocessor;

import io.obrelia.axonserver.grpc.internal.StorageLocation;

public interface StorageLocationValidator {

    void validateStorageLocation(StorageLocation storageLocation);
}
