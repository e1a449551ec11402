/*
 * A named storage location with its type and a map of free-form properties.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.Map;

/**
 * Admin configuration of storage location.
 */
public interface AdminStorageLocation {

    String getName();

    Map<String, String> getProperties();

    String getType();
}
