package io.obrelia.axonserver.localstorage;

import java.io.File;

/**
 * A segment of an event store (its first token) and the file that holds it.
 */
public record SegmentNumberAndFile(long segment, File file) {
}
