/*
 * Resolves segment storage from file segment properties: the primary storage directory is the only
 * base path, and a segment file's location comes from the properties' eventFile for the given id
 * and version.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import io.obrelia.axonserver.eventstore.disruptor.FileSegmentProperties;

import java.nio.file.Path;
import java.util.List;

class FileSegmentStorageLocator implements SegmentStorageLocator {

    private final FileSegmentProperties properties;

    FileSegmentStorageLocator(FileSegmentProperties properties) {
        this.properties = properties;
    }

    @Override
    public List<Path> locateBasePaths() {
        return List.of(Path.of(properties.getPrimaryStorage()));
    }

    @Override
    public Path locate(Long segmentId, int version) {
        return properties.eventFile(segmentId, version).toPath();
    }

}
