/*
 * Default host, port and operating-system lookups that implementers may override.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.applicationevents.StorageLocationEvents;
import io.obrelia.axonserver.enterprise.replication.SnapshotDataProviders;

import java.net.InetAddress;
import java.net.UnknownHostException;

public interface SystemInfoProvider {

    default String getHostName() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostName();
    }

    /**
     * Fixed at 8080 unless an implementation overrides it.
     */
    default int getPort() {
        return 8080;
    }

    default boolean javaOnWindows() {
        // Lower-cased so the prefix match ignores case; an absent property makes toLowerCase
        // throw.
        String os = System.getProperty(SnapshotDataProviders.F("")).toLowerCase();
        return os.startsWith(StorageLocationEvents.F(""));
    }
}
