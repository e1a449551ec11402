/*
 * Creates and initializes a file-backed segment manager for one context. Each createSegmentManager
 * call builds a fresh storage locator and position index manager from the same properties, an
 * eviction strategy sized by DEFAULT_SEGMENT_CACHE_SIZE, and a new single-thread scheduled
 * executor whose thread name includes the context. It then calls initialize before returning the
 * manager. A DataConsistencyException during this work is rethrown wrapped in
 * IllegalStateException, so callers see only an unchecked failure.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import io.obrelia.axonserver.eventstore.disruptor.EventStoreThreadFactory;
import io.obrelia.axonserver.eventstore.disruptor.FileSegmentProperties;
import io.obrelia.axonserver.eventstore.disruptor.engine.SegmentManager;
import io.obrelia.axonserver.eventstore.disruptor.engine.SegmentManagerFactory;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.DataConsistencyException;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.EventCodec;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.pos_index.FileBasedPositionIndexManager;

import java.util.concurrent.Executors;

public class FileSegmentManagerFactory implements SegmentManagerFactory {

    private final FileSegmentProperties properties;
    private final String contextName;
    /**
     * Passed unchanged to FileSegmentManager together with startSequence; this class does not read
     * either value itself.
     */
    private final boolean checkConsistency;
    private final long startSequence;
    private static final int DEFAULT_SEGMENT_CACHE_SIZE = 10;

    public FileSegmentManagerFactory(FileSegmentProperties properties,
                                     String contextName,
                                     boolean checkConsistency,
                                     long startSequence) {
        this.properties = properties;
        this.contextName = contextName;
        this.checkConsistency = checkConsistency;
        this.startSequence = startSequence;
    }

    @Override
    public SegmentManager createSegmentManager() {
        try {
            FileSegmentStorageLocator storageLocator = new FileSegmentStorageLocator(properties);
            PropertyBasedPositionIndexStorageLocator positionIndexStorageLocator = new PropertyBasedPositionIndexStorageLocator(
                    properties);
            FileBasedPositionIndexManager positionIndexManager = new FileBasedPositionIndexManager(positionIndexStorageLocator);

            // The value 10 is the only argument given to the eviction strategy, and it is not
            // taken from the properties.
            MaxOpenSegmentsEvictionStrategy evictionStrategy = new MaxOpenSegmentsEvictionStrategy(
                    DEFAULT_SEGMENT_CACHE_SIZE);
            // Each call creates a new executor here, and this factory keeps no reference to it.
            FileSegmentManager fileSegmentManager =
                    new FileSegmentManager(
                            storageLocator,
                            positionIndexManager,
                            properties,
                            evictionStrategy,
                            Executors.newSingleThreadScheduledExecutor(new EventStoreThreadFactory(
                                    "file-segment-manager-" + contextName,
                                    true)),
                            contextName,
                            checkConsistency,
                            startSequence
                    );
            // initialize runs before the manager is handed out, so a caller never receives one
            // that has not been initialized; if it throws DataConsistencyException, the manager
            // built above is dropped.
            fileSegmentManager.initialize();
            return fileSegmentManager;
        } catch (DataConsistencyException e) {
            throw new IllegalStateException(EventCodec.decodeString(""), e);
        }
    }
}
