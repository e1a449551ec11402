/*
 * Applies a committed replicated log entry that changes an existing storage location of a
 * replication group. The payload is decoded as a StorageLocation message, and the current location
 * is looked up by name. The storage type named in the request validates the new properties. A
 * fresh runtime location is then built from the group, the existing name, the new type and the new
 * properties, and saved. If no location has that name, the apply fails with an error instead of
 * creating one.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.configuration.runtime.StorageLocations;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.StorageLocation;
import io.obrelia.axonserver.localstorage.StorageTypes;

import org.springframework.stereotype.Component;

@Component
public class UpdateStorageLocationConsumer implements LogEntryConsumer {

    public static final String ENTRY_TYPE = "RG_UPDATE_STORAGE_LOCATION";
    private final StorageLocations storageLocations;
    private final StorageTypes storageTypes;
    private final RuntimeConfigurationFactory runtimeConfigurationFactory;

    public UpdateStorageLocationConsumer(StorageLocations storageLocations,
                                         StorageTypes storageTypes,
                                         RuntimeConfigurationFactory runtimeConfigurationFactory) {
        this.storageLocations = storageLocations;
        this.storageTypes = storageTypes;
        this.runtimeConfigurationFactory = runtimeConfigurationFactory;
    }

    @Override
    public String entryType() {
        return ENTRY_TYPE;
    }

    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        StorageLocation request = StorageLocation.parseFrom(entry.getSerializedObject().getData());

        // The lookup is scoped to groupId, so a location with the same name in another group does
        // not count. The found record's name is what gets reused when the replacement is built.
        io.obrelia.axonserver.configuration.runtime.StorageLocation storageLocation =
                storageLocations.findByName(groupId, request.getName())
                                .orElseThrow(() -> createNotFoundException(
                                        "Storage location with name " + request.getName() + " does not exist"));

        // Validation runs before save, so if validate throws for the requested type and
        // properties, the stored location is left as it was.
        storageTypes.get(request.getType()).validate(request.getPropertiesMap());
        storageLocations.save(runtimeConfigurationFactory.storageLocation(groupId,
                                                                          storageLocation.getName(),
                                                                          request.getType(),
                                                                          request.getPropertiesMap()));
    }

    /**
     * Wraps a MessagingPlatformException carrying STORAGE_LOCATION_NOT_FOUND inside a
     * NonTransientApplyExecutionException, so the error code stays reachable through the cause.
     */
    private RuntimeException createNotFoundException(String message) {
        return new NonTransientApplyExecutionException(
                new MessagingPlatformException(ErrorCode.STORAGE_LOCATION_NOT_FOUND, message));
    }
}
