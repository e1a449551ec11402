/*
 * Presents a context's StorageProperties as FileSegmentProperties fixed to one primary storage
 * directory. File lookups combine that directory with a FileVersion built from segment and
 * version. Segment size and sealing settings are read straight from the storage properties on each
 * call.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.eventstore.disruptor.FileSegmentProperties;
import io.obrelia.axonserver.localstorage.file.FileVersion;
import io.obrelia.axonserver.localstorage.file.StorageProperties;

import java.time.Duration;

public class FileSegmentPropertiesAdapter implements FileSegmentProperties {

    private final StorageProperties storageProperties;
    private final String primaryStorage;

    public FileSegmentPropertiesAdapter(StorageProperties storageProperties, String primaryStorage) {
        this.storageProperties = storageProperties;
        this.primaryStorage = primaryStorage;
    }

    /**
     * Index and data files for the same segment and version resolve against the same directory and
     * differ only in which StorageProperties lookup is used.
     */
    @Override
    public java.io.File posIndex(long segment, int version) {
        return storageProperties.posIndex(primaryStorage, new FileVersion(segment, version));
    }

    @Override
    public java.io.File eventFile(long segment, int version) {
        return storageProperties.dataFile(primaryStorage, new FileVersion(segment, version));
    }

    @Override
    public int getSegmentSize() {
        return storageProperties.getSegmentSize();
    }

    @Override
    public Duration getSegmentSealingBlockDuration() {
        return storageProperties.getSegmentSealingBlockInterval();
    }

    @Override
    public int getMaximumNumberOfPendingSegmentSeals() {
        return storageProperties.getMaximumNumberOfPendingSegmentSeals();
    }

    @Override
    public String getPrimaryStorage() {
        return primaryStorage;
    }
}
