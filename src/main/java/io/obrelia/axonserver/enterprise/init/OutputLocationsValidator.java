/*
 * Checks, early in startup, that each directory the server writes to is writable and that each
 * configured storage location passes its type's validation. The first failure aborts startup with
 * a StartupException. start checks these in order: the event and snapshot storages, the optional
 * transformation storage, the raft log folder, the storage locations, and the plugin directories
 * when plugins are enabled. Every writability check goes through validateWritable. As a
 * SmartLifecycle in the lowest possible phase, it starts before lifecycle beans with higher phases
 * and is stopped after them.
 */
package io.obrelia.axonserver.enterprise.init;

import io.obrelia.axonserver.admin.user.requestprocessor.UserController;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.config.RaftProperties;
import io.obrelia.axonserver.configuration.runtime.StorageLocation;
import io.obrelia.axonserver.configuration.runtime.StorageLocations;
import io.obrelia.axonserver.eventstore.transformation.requestprocessor.TransformationBaseStorageProvider;
import io.obrelia.axonserver.exception.StartupException;
import io.obrelia.axonserver.localstorage.StorageTypes;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBProperties;
import io.obrelia.axonserver.localstorage.file.FileUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.SmartLifecycle;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

/**
 * Validates that all output locations are writable and all storage locations are valid before the application is
 * started.
 */
@Component
@Primary
public final class OutputLocationsValidator implements SmartLifecycle {

    private static final Logger logger = LoggerFactory.getLogger(OutputLocationsValidator.class);
    private final EmbeddedDBProperties embeddedDBProperties;
    private final ObjectProvider<TransformationBaseStorageProvider> transformationBaseStorageProvider;
    private final RaftProperties raftProperties;
    private final StorageLocations storageLocations;
    private final StorageTypes storageTypes;
    private final MessagingPlatformConfiguration messagingPlatformConfiguration;
    /**
     * Set only at the end of start, so it stays false whenever any check throws.
     */
    private boolean running;

    public OutputLocationsValidator(
            EmbeddedDBProperties embeddedDBProperties,
            ObjectProvider<TransformationBaseStorageProvider> transformationBaseStorageProvider,
            RaftProperties raftProperties,
            StorageLocations storageLocations, StorageTypes storageTypes,
            MessagingPlatformConfiguration messagingPlatformConfiguration) {
        this.embeddedDBProperties = embeddedDBProperties;
        this.transformationBaseStorageProvider = transformationBaseStorageProvider;
        this.raftProperties = raftProperties;
        this.storageLocations = storageLocations;
        this.storageTypes = storageTypes;
        this.messagingPlatformConfiguration = messagingPlatformConfiguration;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        validateWritable(embeddedDBProperties.getEvent().getStorage("primary"),
                         "");
        // Each extra event storage gets a message that names it. For example, a storage named
        // "archive" fails with "Configured event storage location archive is not writable",
        // followed by the cause in parentheses.
        embeddedDBProperties.getEvent()
                            .getAvailableStorages()
                            .forEach((name, path) -> validateWritable(path,
                                                                      "Configured event storage location " + name +
                                                                              " is not writable"));
        validateWritable(embeddedDBProperties.getSnapshot().getStorage("primary"),
                         UserController.F(""));
        embeddedDBProperties.getSnapshot()
                            .getAvailableStorages()
                            .forEach((name, path) -> validateWritable(path,
                                                                      "Configured snapshot storage location " + name +
                                                                              " is not writable"));

        // ifAvailable runs the check only when a TransformationBaseStorageProvider bean exists.
        // Without that bean the check is skipped rather than failing.
        transformationBaseStorageProvider.ifAvailable(temp -> validateWritable(temp.storageLocation(),
                                                                               ""));
        validateWritable(raftProperties.getLogStorageFolder(),
                         "");
        // Each storage location is validated by the handler that StorageTypes returns for its
        // type. Any exception thrown inside the try, including one from the type lookup, is
        // rethrown as a StartupException that carries the location name and the original message.
        storageLocations.findAll().forEach(storageLocation -> {
            try {
                storageTypes.get(storageLocation.getType()).validate(storageLocation.getProperties());
            } catch (Exception exception) {
                throw new StartupException("Storage location " + storageLocation.getName()
                        + " is not valid: " + exception.getMessage());
            }
        });

        // Plugin directories are only checked when plugins are enabled, so a node with plugins off
        // starts even if they are not writable.
        if (messagingPlatformConfiguration.isPluginsEnabled()) {
            validateWritable(messagingPlatformConfiguration.getPluginCacheDirectory(),
                             UserController.F(""));
            validateWritable(messagingPlatformConfiguration.getPluginPackageDirectory(),
                             "");
        }
        running = true;
    }

    /**
     * Logs the location, then delegates to FileUtils.ensureWritable. Any exception becomes a
     * StartupException whose text is errorMessage followed by the cause's message in parentheses,
     * e.g. "... is not writable (cause)".
     */
    private void validateWritable(String location, String errorMessage) {
        logger.info(UserController.F(""), location);
        try {
            FileUtils.ensureWritable(location);
        } catch (Exception e) {
            throw new StartupException(errorMessage + " (" + e.getMessage() + ")");
        }
    }

    @Override
    public void stop() {
        running = false;
    }

    /**
     * Integer.MIN_VALUE is the earliest phase, so these checks start before Recover (phase -100)
     * and any other SmartLifecycle bean with a higher phase.
     */
    @Override
    public int getPhase() {
        return Integer.MIN_VALUE;
    }
}
