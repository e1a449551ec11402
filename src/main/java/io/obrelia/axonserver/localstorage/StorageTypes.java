/*
 * Keeps a fixed list of storage location types, which holds only the file type, and finds a type
 * by its exact name. To validate a location's properties, it first merges the new values over the
 * stored ones. It then checks each declared property for presence, for a change that is not
 * allowed and for its own value rule. Last, it lets the type check the merged set as a whole.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.admin.storagelocation.api.StoragePropertyDefinition;
import io.obrelia.axonserver.admin.storagelocation.api.StorageType;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * The types of storage locations that this server supports, by name.
 */
@Component
public class StorageTypes {

    private final List<StorageType> types = List.of(new FileStorageType());

    public List<StorageType> storageTypes() {
        return types;
    }

    /**
     * Names are matched with equals, so an unknown name or a null name ends in an invalid property
     * value error rather than an empty result.
     */
    public StorageType get(String name) {
        return types.stream()
                    .filter(t -> t.name().equals(name))
                    .findFirst()
                    .orElseThrow(() -> new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                                      "Unknown storage type: " + name));
    }

    /**
     * Validates the properties of a storage location of the given type, merged over its existing properties.
     */
    public void validateProperties(String type, Map<String, String> properties, Map<String, String> existing) {
        StorageType storageType = get(type);
        // New values win over stored ones, so the checks below see the state after the update.
        // Example: existing {a=1, b=2} and properties {b=3} merge to {a=1, b=3}.
        Map<String, String> merged = new HashMap<>(existing);
        merged.putAll(properties);
        for (StoragePropertyDefinition definition : storageType.properties()) {
            String value = merged.get(definition.name());
            if (value == null) {
                if (definition.required()) {
                    throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                         "Missing property: " + definition.name());
                }
                continue;
            }
            // A fixed property may be given again with its stored value, and may be set when it
            // had no stored value yet. Only a different value for a stored one is rejected.
            if (!definition.updatable() && existing.containsKey(definition.name())
                    && !value.equals(existing.get(definition.name()))) {
                throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                     "Property cannot be updated: " + definition.name());
            }
            definition.validate(value);
        }
        storageType.validate(merged);
    }
}
