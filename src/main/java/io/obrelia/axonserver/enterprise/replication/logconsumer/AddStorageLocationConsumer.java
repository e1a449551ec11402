/*
 * Applies a storage-location log entry on this node. It decodes the entry bytes as a
 * StorageLocation and skips the entry if this group already has a location with that name.
 * Otherwise it validates the properties against the handler for the location's type and saves a
 * runtime storage location built from the group id, name, type and properties.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.configuration.runtime.StorageLocations;
import io.obrelia.axonserver.enterprise.cluster.internal.handlers.BiDiUpdateLicenseHandler;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.StorageLocation;
import io.obrelia.axonserver.localstorage.StorageTypes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Responsible for applying a {@link StorageLocation} entry from a replication group log on this node
 */
@Component
public class AddStorageLocationConsumer implements LogEntryConsumer {
    private final Logger logger = LoggerFactory.getLogger(AddStorageLocationConsumer.class);
    /**
     * Returned by entryType to identify the log entries this consumer handles.
     */
    public static final String ENTRY_TYPE = "RG_ADD_STORAGE_LOCATION";

    private final StorageLocations storageLocations;
    private final StorageTypes storageTypes;
    private final RuntimeConfigurationFactory configurationFactory;

    public AddStorageLocationConsumer(StorageLocations storageLocations, StorageTypes storageTypes,
                                      RuntimeConfigurationFactory configurationFactory) {
        this.storageLocations = storageLocations;
        this.storageTypes = storageTypes;
        this.configurationFactory = configurationFactory;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        StorageLocation sl = StorageLocation.parseFrom(entry.getSerializedObject().getData());
        // An existing location with the same name in this group makes the entry a no-op.
        // Re-applying the same entry therefore neither saves a duplicate nor overwrites the stored
        // location.
        if (storageLocations.findByName(groupId, sl.getName()).isPresent()) {
            return;
        }
        // Validation runs before the save. An exception thrown by validate propagates out of
        // consumeLogEntry and nothing is stored.
        storageTypes.get(sl.getType()).validate(sl.getPropertiesMap());
        logger.info(BiDiUpdateLicenseHandler.F(""), groupId, sl.getName());
        storageLocations.save(
                configurationFactory.storageLocation(groupId, sl.getName(), sl.getType(), sl.getPropertiesMap()));
    }

    @Override
    public String entryType() {
        return ENTRY_TYPE;
    }
}
