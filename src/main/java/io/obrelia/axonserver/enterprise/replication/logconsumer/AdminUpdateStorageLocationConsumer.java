/*
 * Updates a storage location when an UPDATE_STORAGE_LOCATION entry is applied, then publishes a
 * StorageLocationUpdated application event carrying the location's name and properties. The whole
 * parsed StorageLocation and the entry's log index go to the controller. A payload that fails to
 * parse stops the method before any update or event.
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
 * LogEntryConsumer that executes entries with type {@link #UPDATE_STORAGE_LOCATION_TYPE}.
 *
 */
@Component
public class AdminUpdateStorageLocationConsumer implements LogEntryConsumer {

    /**
     * Entry type string returned by entryType.
     */
    public static final String UPDATE_STORAGE_LOCATION_TYPE = "UPDATE_STORAGE_LOCATION";
    private final AdminStorageLocationController storageLocationController;
    private final ApplicationEventPublisher eventPublisher;

    public AdminUpdateStorageLocationConsumer(AdminStorageLocationController storageLocationController,
                                              ApplicationEventPublisher eventPublisher) {
        this.storageLocationController = storageLocationController;
        this.eventPublisher = eventPublisher;
    }

    @Override
    public String entryType() {
        return UPDATE_STORAGE_LOCATION_TYPE;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry e) throws Exception {
        StorageLocation storageLocation = StorageLocation.parseFrom(e.getSerializedObject().getData());
        // The event is published only after the update returns, so listeners never see properties
        // that failed to store.
        storageLocationController.updateStorageLocation(storageLocation, e.getIndex());
        eventPublisher.publishEvent(new StorageLocationEvents.StorageLocationUpdated(
                storageLocation.getName(),
                storageLocation.getPropertiesMap()));
    }
}
