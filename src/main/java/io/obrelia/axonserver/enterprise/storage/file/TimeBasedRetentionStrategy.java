/*
 * Ages out the candidate segment by comparing its data file's last-modified time with a retention
 * duration from the setting.
 */
package io.obrelia.axonserver.enterprise.storage.file;

import io.obrelia.axonserver.localstorage.file.FileVersion;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Function;

import org.springframework.boot.convert.ApplicationConversionService;

/**
 * Retention by age: a segment leaves the tier once its file is older than the retention time.
 */
public class TimeBasedRetentionStrategy extends RetentionStrategy {

    public TimeBasedRetentionStrategy(String key, Map<String, String> settings,
                                      ConcurrentSkipListMap<Long, Integer> segments,
                                      Function<FileVersion, File> dataFile) {
        super(key, settings, segments, dataFile);
    }

    @Override
    protected boolean expired(File oldest) {
        // Spring Boot's conversion accepts forms such as "7d" or "PT12H".
        Duration retention = ApplicationConversionService.getSharedInstance().convert(value, Duration.class);
        // With a 1h retention, a file last modified 2 hours ago is expired and one modified 30
        // minutes ago is not.
        return oldest.lastModified() < System.currentTimeMillis() - retention.toMillis();
    }
}
