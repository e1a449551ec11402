package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import java.nio.file.Path;
import java.util.function.BiFunction;

/**
 * Encapsulates the logic for positioning positions index file.
 * @see PropertyBasedPositionIndexStorageLocator
 */
public interface PositionIndexStorageLocator extends BiFunction<Long, Integer, Path> {

    default Path locate(Long segmentId, Integer version) {
        return apply(segmentId, version);
    }

}
