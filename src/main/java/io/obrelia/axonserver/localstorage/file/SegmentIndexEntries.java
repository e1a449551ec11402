package io.obrelia.axonserver.localstorage.file;

/**
 * The index entries of an aggregate in one version of a segment.
 */
public record SegmentIndexEntries(FileVersion fileVersion, IndexEntries indexEntries) {
}
