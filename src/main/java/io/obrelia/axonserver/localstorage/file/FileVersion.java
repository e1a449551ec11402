/*
 * Identifies one version of one segment file and orders versions by segment first, then version,
 * so sorted maps of them keep each segment's versions together.
 */
package io.obrelia.axonserver.localstorage.file;

/**
 * A version of a segment file of an event store: the segment (its first token) and the version of its file.
 * Versions are ordered by segment, then by version.
 */
public record FileVersion(long segment, int segmentVersion) implements Comparable<FileVersion> {

    @Override
    public int compareTo(FileVersion other) {
        int result = Long.compare(segment, other.segment);
        return result != 0 ? result : Integer.compare(segmentVersion, other.segmentVersion);
    }

    public static String F(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }
}
