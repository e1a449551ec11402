/*
 * Records for adding, updating and removing a storage location. The added event carries the type
 * and properties, the updated event only the new properties, and the removed event only the name.
 */
package io.obrelia.axonserver.applicationevents;

import java.util.Map;

/**
 * Events about the storage locations of the cluster.
 */
public abstract class StorageLocationEvents {

    public record StorageLocationAdded(String name, String type, Map<String, String> properties) {
    }

    public record StorageLocationUpdated(String name, Map<String, String> properties) {
    }

    public record StorageLocationRemoved(String name) {
    }

    public static String F(String s) {
        return s;
    }

    public static String unscramble(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }
}
