package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import io.obrelia.axonserver.eventstore.disruptor.FileSegmentProperties;

import java.nio.file.Path;

/**
 * {@link PositionIndexStorageLocator} that uses property values to build the location of files.
 * @see FileSegmentProperties#posIndex(long, int)
 */
public class PropertyBasedPositionIndexStorageLocator implements PositionIndexStorageLocator {

    private final FileSegmentProperties properties;

    /**
     * Creates a new {@link PropertyBasedPositionIndexStorageLocator} for the supplied {@code properties}.
     * @param properties the properties to be used by this instance
     */
    PropertyBasedPositionIndexStorageLocator(FileSegmentProperties properties) {
        this.properties = properties;
    }

    @Override
    public Path apply(Long segmentId, Integer version) {
        return properties.posIndex(segmentId, version).toPath();
    }

}
