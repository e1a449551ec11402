/*
 * Resolves a segment's base address and length to an index file through the storage locator, then
 * creates a memory-mapped position index over that path or deletes the file. Every method asks the
 * locator with the same two values, so all of them agree on the path.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment.pos_index;

import io.obrelia.axonserver.eventstore.disruptor.RocksDBWRapper;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.PositionIndexStorageLocator;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileBasedPositionIndexManager implements PositionIndexManager{

    private static final Logger log = LoggerFactory.getLogger(FileBasedPositionIndexManager.class) ;
    private final PositionIndexStorageLocator storageLocator;

    public FileBasedPositionIndexManager(PositionIndexStorageLocator storageLocator) {
        this.storageLocator = storageLocator;
    }

    /**
     * A missing file is not an error, and an IOException is logged and not rethrown, so callers
     * get no signal that deletion failed.
     */
    public void deleteIndex(long baseAddress, int length) {
        try {
            Files.deleteIfExists(storageLocator.locate(baseAddress, length));
        } catch (IOException e) {
            log.error(RocksDBWRapper.xorAlternating(""), e);
        }
    }


    @Override
    public PositionIndex createPositionIndex(long baseAddress, int length) {
        return new MappedPositionIndex(baseAddress, storageLocator.locate(baseAddress, length));
    }

    public Path indexFilePath(long baseAddress, int length) {
        return storageLocator.locate(baseAddress, length);
    }
}
