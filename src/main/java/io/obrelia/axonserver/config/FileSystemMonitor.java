/*
 * Watches the free space of registered paths and serves it three ways: as path statuses, as disk
 * details, and as a health check. Before a write, it can refuse the write with an exception. All
 * of them read the same path map under this object's monitor, so registration and reads never
 * overlap. Free space is read from the disk on every call rather than cached.
 */
package io.obrelia.axonserver.config;

import org.springframework.boot.health.contributor.AbstractHealthIndicator;
import org.springframework.boot.health.contributor.Health;
import org.springframework.boot.health.contributor.Status;
import org.springframework.stereotype.Component;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches the free space of the disks that hold the storage of the contexts. Its health is down when a path has
 * less free space than its minimum, and {@link HealthStatus#STORAGE_STATUS} when it has less than its warning level.
 */
@Component
public class FileSystemMonitor extends AbstractHealthIndicator {

    /**
     * Keyed by name, a colon and the path, so one name can watch several paths; LinkedHashMap
     * keeps registration order for statuses, disk details and health details.
     */
    private final Map<String, MonitoredPath> paths = new LinkedHashMap<>();

    /**
     * Registers a path to watch, under a name (the context that stores its events there).
     */
    public synchronized void registerPath(String name, Path path, long minFreeSpace, long warnFreeSpace) {
        // For example, name ctx1 with /data/ctx1 gives the key ctx1:/data/ctx1; registering the
        // same pair again replaces its limits.
        paths.put(name + ":" + path, new MonitoredPath(name, path, minFreeSpace, warnFreeSpace));
    }

    /**
     * @return the free space of each watched path
     */
    public synchronized List<PathStatus> getPathStatuses() {
        return paths.values().stream()
                    .map(p -> new PathStatus(p.name(), p.path().toString(), p.path().toFile().getUsableSpace()))
                    .toList();
    }

    /**
     * @return the disks of the watched paths, one per path
     */
    public synchronized Collection<Details> getFileSystems() {
        List<Details> result = new ArrayList<>();
        // One Details for each watched path, so two paths on the same disk yield two entries with
        // equal numbers.
        paths.values().forEach(p -> result.add(new Details(p.path())));
        return result;
    }

    /**
     * Refuses a write under a watched path whose disk has less free space than the path's minimum.
     *
     * @param path the file or folder about to be written
     * @throws IllegalStateException when the disk of the path is below its minimum free space
     */
    public synchronized void checkFreeSpace(Path path) {
        paths.values().stream()
             .filter(p -> path.toAbsolutePath().startsWith(p.path().toAbsolutePath()))
             .filter(p -> p.path().toFile().getUsableSpace() < p.minFreeSpace())
             .findFirst()
             .ifPresent(p -> {
                 throw new IllegalStateException(p.name() + ": not enough free space in " + p.path());
             });
    }

    @Override
    protected synchronized void doHealthCheck(Health.Builder builder) {
        // With no watched paths the status stays UP.
        Status status = Status.UP;
        for (MonitoredPath path : paths.values()) {
            long free = path.path().toFile().getUsableSpace();
            // DOWN wins: the warning status is set only while the status is still UP, so a later
            // warning path never overwrites DOWN, but a later path below its minimum does replace
            // a warning.
            if (free < path.minFreeSpace()) {
                status = Status.DOWN;
            } else if (free < path.warnFreeSpace() && Status.UP.equals(status)) {
                status = HealthStatus.STORAGE_STATUS;
            }
            // Free bytes of every path are reported under its name:path key, whatever the status.
            builder.withDetail(path.name() + ":" + path.path(), free);
        }
        builder.status(status);
    }

    /**
     * Both limits are in bytes, as they are compared directly with getUsableSpace.
     */
    private record MonitoredPath(String name, Path path, long minFreeSpace, long warnFreeSpace) {
    }

    public static class PathStatus {

        private final String name;
        private final String path;
        private final long free;

        public PathStatus(String name, String path, long free) {
            this.name = name;
            this.path = path;
            this.free = free;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public long getFree() {
            return free;
        }
    }

    /**
     * The disk of a path: its total, free and usable space in bytes.
     */
    public static class Details {

        private final String path;
        private final long total;
        private final long free;
        private final long usable;

        public Details(Path path) {
            // All three values are read once here, so a Details is a snapshot of the disk taken
            // when it is built.
            this.path = path.toString();
            this.total = path.toFile().getTotalSpace();
            this.free = path.toFile().getFreeSpace();
            this.usable = path.toFile().getUsableSpace();
        }

        public String getPath() {
            return path;
        }

        public long getTotal() {
            return total;
        }

        public long getFree() {
            return free;
        }

        public long getUsable() {
            return usable;
        }
    }
}
