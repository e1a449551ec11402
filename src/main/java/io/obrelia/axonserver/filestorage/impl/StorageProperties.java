/*
 * Holds the folder and the segment size that configure an append-only file store, as plain
 * settable properties.
 */
package io.obrelia.axonserver.filestorage.impl;

import java.io.File;

/**
 * Where an append-only file store keeps its files, and the size at which it starts a new file.
 */
public class StorageProperties {

    private File storage;
    /**
     * Defaults to 16 × 1024 × 1024 = 16,777,216 bytes.
     */
    private long segmentSize = 16 * 1024 * 1024L;

    public File getStorage() {
        return storage;
    }

    public void setStorage(File storage) {
        this.storage = storage;
    }

    public long getSegmentSize() {
        return segmentSize;
    }

    public void setSegmentSize(long segmentSize) {
        this.segmentSize = segmentSize;
    }
}
