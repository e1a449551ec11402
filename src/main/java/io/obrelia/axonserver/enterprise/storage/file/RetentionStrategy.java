/*
 * Decides which segment of a tier moves on. The shared segment map supplies the candidate, and the
 * subclass's expired test on that segment's data file decides. value is the raw setting found
 * under the given key, and subclasses parse it on each call.
 */
package io.obrelia.axonserver.enterprise.storage.file;

import io.obrelia.axonserver.localstorage.file.FileVersion;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Function;

/**
 * Picks the oldest segment of a tier that its retention setting no longer keeps there; the newest segment stays.
 */
public abstract class RetentionStrategy {

    protected final String value;
    /**
     * Shared with the tier's owner and keyed by segment; the Integer is combined with the key into
     * the FileVersion that dataFile resolves.
     */
    protected final ConcurrentSkipListMap<Long, Integer> segments;
    protected final Function<FileVersion, File> dataFile;

    protected RetentionStrategy(String key, Map<String, String> settings, ConcurrentSkipListMap<Long, Integer> segments,
                                Function<FileVersion, File> dataFile) {
        this.value = settings.get(key);
        this.segments = segments;
        this.dataFile = dataFile;
    }

    /**
     * @return the segment to move to the next tier, null when there is none
     */
    public Long findNextSegment() {
        // The map's last entry is the candidate. When it is also the first key, the map holds a
        // single segment, and that segment is never chosen.
        Map.Entry<Long, Integer> oldest = segments.lastEntry();
        if (oldest == null || oldest.getKey().equals(segments.firstKey())) {
            return null;
        }
        return expired(dataFile.apply(new FileVersion(oldest.getKey(), oldest.getValue()))) ? oldest.getKey() : null;
    }

    protected abstract boolean expired(File oldest);
}
