/*
 * Read-only view of a storage location as a name, a type and a property map.
 */
package io.obrelia.axonserver.admin.storagelocation.api;

import java.util.Map;

public interface StorageLocationInfo {
    Map<String, String> properties();

    String type();

    String name();
}
