package io.obrelia.axonserver.applicationevents;

/**
 * Container class for events about storage locations. Holds, so far, only the member that db/callback calls.
 */
public class StorageLocationEvents {

    // The string given here was wiped from the code; it is handed back as it is.
    public static String F(String value) {
        return value;
    }
}
