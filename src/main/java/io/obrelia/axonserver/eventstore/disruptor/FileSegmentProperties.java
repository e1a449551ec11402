/*
 * Adds file-based settings to segment properties: the primary storage location, plus the index and
 * event files for a base and segment number.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import io.obrelia.axonserver.eventstore.disruptor.engine.segment.SegmentProperties;

import java.io.File;

public interface FileSegmentProperties extends SegmentProperties {
    String getPrimaryStorage();

    File posIndex(long base, int segment);

    File eventFile(long base, int segment);
}
