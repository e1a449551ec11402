/*
 * Applies a storage-location entry from the admin log by decoding it and handing it, with the
 * entry's log index, to the admin storage-location controller. It then publishes a
 * StorageLocationAdded event carrying the name, type and properties.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.admin.storagelocation.controller.AdminStorageLocationController;
import io.obrelia.axonserver.applicationevents.StorageLocationEvents;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.StorageLocation;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Handler to process an {@link StorageLocation} entry in the raft _admin log
 */
@Component
public class AdminAddStorageLocationConsumer implements LogEntryConsumer {

    /**
     * Admin-log entry type, distinct from the per-group RG_ADD_STORAGE_LOCATION type.
     */
    public static final String ENTRY_TYPE = "ADD_STORAGE_LOCATION";
    private final AdminStorageLocationController storageLocationController;
    private final ApplicationEventPublisher eventPublisher;

    public AdminAddStorageLocationConsumer(
            AdminStorageLocationController storageLocationController,
            ApplicationEventPublisher eventPublisher) {
        this.storageLocationController = storageLocationController;
        this.eventPublisher = eventPublisher;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        StorageLocation storageLocation = StorageLocation.parseFrom(entry.getSerializedObject().getData());
        // Unlike the per-group consumer, this one makes no existence check before calling the
        // controller. The log index goes along with the location.
        storageLocationController.addStorageLocation(storageLocation, entry.getIndex());
        // The event is published only after the controller call returns, so an exception there
        // means no event is sent.
        eventPublisher.publishEvent(new StorageLocationEvents.StorageLocationAdded(storageLocation.getName(),
                                                                                   storageLocation.getType(),
                                                                                   storageLocation.getPropertiesMap()));
    }

    @Override
    public String entryType() {
        return ENTRY_TYPE;
    }
}
