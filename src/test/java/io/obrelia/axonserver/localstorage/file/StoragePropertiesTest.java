/*
 * Checks that the event storage settings from EmbeddedDBProperties name each segment file so that
 * FileUtils.process reads the same FileVersion back from the name, and that a storage location
 * resolves only when its name is configured.
 */
package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class StoragePropertiesTest {

    /**
     * JUnit makes a new test object for each test method by default, so the cold storage added in
     * one test does not reach the other.
     */
    private final StorageProperties properties = new EmbeddedDBProperties().getEvent();

    @Test
    void segmentFilesAreFoundAgainFromTheirNames() {
        String directory = properties.getPrimaryStorage("default");
        assertEquals(new File("./data", "default").getPath(), directory);
        // Both the zero version and a large segment number with a non-zero second field must
        // round-trip through the names of the data file, the new index and the position index.
        for (FileVersion version : List.of(new FileVersion(0, 0), new FileVersion(1_234_567L, 3))) {
            assertEquals(version, FileUtils.process(properties.dataFile(directory, version).getName()));
            assertEquals(version, FileUtils.process(properties.newIndex(directory, version).getName()));
            assertEquals(version, FileUtils.process(properties.posIndex(directory, version).getName()));
        }
    }

    @Test
    void unknownStorageLocationIsRefused() {
        properties.getStorages().put("cold", "/mnt/cold");
        // The expected order shows that primary comes first and added storages follow in the order
        // they were put.
        assertEquals(List.of("primary", "cold"), List.copyOf(properties.getAvailableStorages().keySet()));
        MessagingPlatformException exception = assertThrows(MessagingPlatformException.class,
                                                             () -> properties.getStorage("archive"));
        assertEquals(ErrorCode.STORAGE_LOCATION_NOT_FOUND, exception.getErrorCode());
    }
}
