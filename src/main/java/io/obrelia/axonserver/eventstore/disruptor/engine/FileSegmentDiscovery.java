/*
 * Lists the files directly in a folder, keeps the .events ones whose names fit the segment
 * pattern, and parses each into its segment id, version and path. Files ending in .pos fit the
 * pattern too but are filtered out first.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Finds the segment files of a folder by their names: the segment's first sequence in 20 digits, an optional
 * version ({@code _} and 5 digits) and the {@code .events} suffix (position indexes: {@code .pos}).
 */
public class FileSegmentDiscovery {

    /**
     * Group 1 is the id and group 3 the version: 00000000000000001000_00002.events gives id 1000
     * and version 2, and without the suffix the version is 0.
     */
    private static final Pattern SEGMENT_FILE = Pattern.compile("^(\\d{20})(_(\\d{5}))?\\.(events|pos)$");

    public DiscoveryResult discover(Path basePath) {
        // Files.list does not descend into subfolders and is closed by the try; an IOException
        // becomes UncheckedIOException.
        try (Stream<Path> files = Files.list(basePath)) {
            List<DiscoveredSegment> segments = files.filter(p -> p.getFileName().toString().endsWith(".events"))
                                                    .filter(p -> SEGMENT_FILE.matcher(p.getFileName().toString())
                                                                             .matches())
                                                    .map(FileSegmentDiscovery::parse)
                                                    .toList();
            return new DiscoveryResult(basePath, segments);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static DiscoveredSegment parse(Path path) {
        Matcher matcher = SEGMENT_FILE.matcher(path.getFileName().toString());
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Not a segment file: " + path);
        }
        int version = matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3));
        // Twenty digits can exceed Long.MAX_VALUE, in which case Long.parseLong throws
        // NumberFormatException.
        return new DiscoveredSegment(Long.parseLong(matcher.group(1)), version, path);
    }

    public record DiscoveryResult(Path basePath, List<DiscoveredSegment> segments) {

    }

    public record DiscoveredSegment(long segmentId, int version, Path path) {

    }
}
