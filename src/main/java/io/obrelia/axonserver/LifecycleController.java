/*
 * Detects an unclean previous stop with a marker file in the primary event storage directory. The
 * constructor first notes whether a marker is already there, then writes a new one, and the
 * @PreDestroy hook removes it when the context closes.
 */
package io.obrelia.axonserver;

import io.obrelia.axonserver.localstorage.file.EmbeddedDBProperties;
import io.obrelia.axonserver.localstorage.file.StorageProperties;
import jakarta.annotation.PreDestroy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Tells whether the previous run of the server ended cleanly. While the server runs, a marker file stands in the
 * primary event storage location; a clean shutdown removes it, so a marker found at start means the previous run
 * stopped without shutting down.
 */
@Component
public class LifecycleController {

    private static final Logger logger = LoggerFactory.getLogger(LifecycleController.class);
    private static final String MARKER = ".running";

    private final Path marker;
    private final boolean cleanShutdown;

    public LifecycleController(EmbeddedDBProperties embeddedDBProperties) {
        // The marker sits directly in the primary event storage location.
        this.marker = Path.of(embeddedDBProperties.getEvent().getStorage(StorageProperties.PRIMARY), MARKER);
        // Must be read before the write below; otherwise the marker would always exist and every
        // start would look unclean.
        this.cleanShutdown = !Files.exists(marker);
        try {
            // Creates the storage directory so that the first start on a new location can write
            // the marker.
            Files.createDirectories(marker.getParent());
            // The marker holds this process's id.
            Files.writeString(marker, Long.toString(ProcessHandle.current().pid()));
        } catch (IOException e) {
            // A failed write is only logged and start-up goes on; with no marker written, the next
            // start will report a clean shutdown.
            logger.warn("Could not write {}: {}", marker, e.getMessage());
        }
    }

    public boolean isCleanShutdown() {
        return cleanShutdown;
    }

    /**
     * Runs only when the Spring context closes normally; a killed process leaves the marker
     * behind.
     */
    @PreDestroy
    public void shutdown() {
        try {
            // Not finding the marker is not an error.
            Files.deleteIfExists(marker);
        } catch (IOException e) {
            logger.warn("Could not remove {}: {}", marker, e.getMessage());
        }
    }
}
