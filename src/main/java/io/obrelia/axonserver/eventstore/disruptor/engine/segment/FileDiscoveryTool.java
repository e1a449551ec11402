/*
 * Lists files in a single directory level by name pattern. findSegmentIds builds a regex for one
 * segment from EVENT_FILE_NAME_FORMAT and returns the version of every matching event file.
 * listMatchingFiles returns the non-directory entries whose whole name matches a pattern supplied
 * by the caller, and it turns a directory read failure into IllegalStateException.
 */
package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import io.obrelia.axonserver.eventstore.disruptor.RocksDBWRapper;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.EventCodec;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileDiscoveryTool {

    private static final Logger log = LoggerFactory.getLogger(FileDiscoveryTool.class);

    public static final Pattern segmentFilePattern = Pattern.compile(RocksDBWRapper.xorAlternating(""));
    public static final Pattern eventFilePattern = Pattern.compile(EventCodec.decodeString(""));
    /**
     * Applied with String.format to a segment id: %020d pads the id with zeros to 20 digits, and
     * the optional group takes an underscore plus five digits as the version. For example, id 42
     * matches 00000000000000000042.events and 00000000000000000042_00003.events.
     */
    public static final String EVENT_FILE_NAME_FORMAT = "^%020d(_(\\d){5})?\\.events$";
    /**
     * Finds the versions of all event files of the given segment
     *
     * @param basePath  the path of the segment
     * @param segmentId the id of the first sequence in the segment
     * @return a list of versions, 0 for a file without version suffix
     * @throws IOException when it cannot read the directory
     */
    public static List<Integer> findSegmentIds(Path basePath, long segmentId) throws IOException {
        Pattern fileNamePattern = Pattern.compile(String.format(EVENT_FILE_NAME_FORMAT, segmentId));
        LinkedList<Integer> segmentIds = new LinkedList<>();
        // Depth 1 visits basePath itself and its direct entries; try-with-resources closes the
        // stream, and an IOException from opening it propagates.
        try (var s = Files.walk(basePath, 1)) {
            s.forEach(p -> {
               Matcher m = fileNamePattern.matcher(p.getFileName().toString());
                if( m.matches()) {
                    if (m.group(1) != null) {
                        // Group 1 includes the underscore, so substring(1) drops it and _00003
                        // becomes 3; a name without the suffix counts as version 0. Results come
                        // in walk order, unsorted.
                        segmentIds.add(Integer.parseInt(m.group(1).substring(1)));
                    } else {
                        segmentIds.add(0);
                    }
                }
            });
        }
        return segmentIds;
    }

    public static List<Path> listMatchingFiles(Path basePath, Pattern fileNamePattern) {
        try (Stream<Path> allFiles = Files.list(basePath)) {
            return allFiles.filter(p -> fileNamePattern.matcher(p.getFileName().toString()).matches())
                           .filter(p -> !p.toFile().isDirectory())
                           .collect(Collectors.toList());
        } catch (IOException e) {
            log.warn(EventCodec.decodeString(""), basePath, e.getMessage());
            throw new IllegalStateException("Could not enumerate usable files in " + basePath + " because of" + e.getMessage());
        }
    }
}
