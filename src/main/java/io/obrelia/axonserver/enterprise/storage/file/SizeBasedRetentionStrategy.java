/*
 * Measures the whole tier against a size setting such as "10GB" to decide whether its candidate
 * segment must leave.
 */
package io.obrelia.axonserver.enterprise.storage.file;

import io.obrelia.axonserver.localstorage.file.FileVersion;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Function;

import org.springframework.util.unit.DataSize;

/**
 * Retention by size: the oldest segment leaves the tier while the segment files together exceed the retention size.
 */
public class SizeBasedRetentionStrategy extends RetentionStrategy {

    public SizeBasedRetentionStrategy(String key, Map<String, String> settings,
                                      ConcurrentSkipListMap<Long, Integer> segments,
                                      Function<FileVersion, File> dataFile) {
        super(key, settings, segments, dataFile);
    }

    @Override
    protected boolean expired(File oldest) {
        // Sums the data file lengths of every segment in the map, newest included, on each call.
        // The result depends on that total, not on the candidate file's own size.
        long size = segments.entrySet().stream()
                            .mapToLong(s -> dataFile.apply(new FileVersion(s.getKey(), s.getValue())).length())
                            .sum();
        // Spring's DataSize uses binary units, so "10MB" is 10,485,760 bytes. A total of exactly
        // that size does not expire.
        return size > DataSize.parse(value).toBytes();
    }
}
