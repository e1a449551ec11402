/*
 * A named storage location in a replication group, with a type and string properties.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.Map;

public interface StorageLocation {

    String getReplicationGroup();

    String getName();

    String getType();

    Map<String, String> getProperties();
}
