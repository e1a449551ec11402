/*
 * Contract for building storage tiers of one kind. Each implementation is registered under the id
 * returned by tierInfo.
 */
package io.obrelia.axonserver.enterprise.storage.file;

import io.obrelia.axonserver.admin.tier.api.LocalTierInfo;
import io.obrelia.axonserver.localstorage.StorageResolver;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import io.obrelia.axonserver.localstorage.file.FileEventStorageEngine;
import io.obrelia.axonserver.localstorage.file.StorageTier;

public interface LocalTierFactory {

    /**
     * The returned info's id is the key LocalTierFactoryRegistry stores the factory under.
     */
    LocalTierInfo tierInfo();

    FileEventStorageEngine createPrimary(EventTypeContext eventTypeContext,
                                         StorageResolver storageResolver,
                                         LocalTierManager tierManager);


    /**
     * Builds the tier at tierLevel for levels below the primary. The LocalTierManager is passed in
     * so the new tier can reach further tiers.
     */
    StorageTier create(EventTypeContext ctx, int tierLevel, StorageResolver storageResolver,
                       LocalTierManager localTierManager);
}
