/*
 * Resolves a segment id and version to a path, and lists candidate base directories.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import java.nio.file.Path;
import java.util.List;

public interface SegmentStorageLocator {

    List<Path> locateBasePaths();

    Path locate(Long segmentId, int version);

}
