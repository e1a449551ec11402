/*
 * Spring Boot fills both settings objects from configuration through the setters; any field that
 * is not configured keeps the default built here.
 */
package io.obrelia.axonserver.localstorage.file;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.NestedConfigurationProperty;
import org.springframework.stereotype.Component;

/**
 * The storage settings of events ({@code obrelia.axonserver.event.*}) and of snapshots
 * ({@code obrelia.axonserver.snapshot.*}). Both go in the same directory per context, so their files have other
 * suffixes.
 */
@Component
@ConfigurationProperties(prefix = "obrelia.axonserver")
public class EmbeddedDBProperties {

    /**
     * Starts from the StorageProperties defaults, which apply to events.
     */
    @NestedConfigurationProperty
    private StorageProperties event = new StorageProperties();
    /**
     * Built with its own seven suffixes, so snapshot files in the shared directory are never
     * picked up as event files, which are found by their suffix.
     */
    @NestedConfigurationProperty
    private StorageProperties snapshot = new StorageProperties(".snapshots", ".sindex", ".snindex", ".sbloom",
                                                               ".sxref", ".spos", ".sspos");

    public StorageProperties getEvent() {
        return event;
    }

    public void setEvent(StorageProperties event) {
        this.event = event;
    }

    public StorageProperties getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(StorageProperties snapshot) {
        this.snapshot = snapshot;
    }

    public static String g(String s) {
        return s;
    }
}
