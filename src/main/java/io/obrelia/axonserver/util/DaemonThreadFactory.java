package io.obrelia.axonserver.util;

import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

/**
 * Thread factory for threads that should be daemon threads.
 */
public class DaemonThreadFactory extends CustomizableThreadFactory {

    public DaemonThreadFactory(String threadNamePrefix) {
        super(threadNamePrefix);
        // Daemon threads do not keep the JVM running once other threads end.
        setDaemon(true);
    }
}
