/*
 * Applies a committed replicated log entry that removes a storage location from a replication
 * group. It decodes the payload as a StorageLocation message and deletes the group's location of
 * that name if one exists.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.configuration.runtime.StorageLocations;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.StorageLocation;

import org.springframework.stereotype.Component;

@Component
public class RemoveStorageLocationConsumer implements LogEntryConsumer {

    public static final String ENTRY_TYPE = "RG_REMOVE_STORAGE_LOCATION";
    private final StorageLocations storageLocations;

    public RemoveStorageLocationConsumer(StorageLocations storageLocations) {
        this.storageLocations = storageLocations;
    }

    @Override
    public String entryType() {
        return ENTRY_TYPE;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        StorageLocation storageLocation = StorageLocation.parseFrom(entry.getSerializedObject().getData());
         // A location that is not found is skipped silently, so applying the same removal entry
         // twice has the same effect as applying it once.
         storageLocations.findByName(groupId, storageLocation.getName()).ifPresent(
                 existing -> storageLocations.deleteByName(groupId, existing.getName()));
    }

}
