/*
 * Turns the file-system monitor's path statuses into DiskPathStatus entries of name, path and free
 * space. There is one entry per monitored path, in the order the monitor returns them.
 */
package io.obrelia.axonserver.managed;

import io.obrelia.axonserver.config.FileSystemMonitor;
import io.obrelia.axonserver.managed.status.DiskPathStatus;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class ManagedAxonServerDiskStatusService {

    private final FileSystemMonitor fileSystemMonitor;

    public ManagedAxonServerDiskStatusService(FileSystemMonitor fileSystemMonitor) {
        this.fileSystemMonitor = fileSystemMonitor;
    }

    /**
     * Reads the monitor again on every call, with no caching here, so two reports can show
     * different free space for the same path.
     */
    public List<DiskPathStatus> getStatusReport() {
        return fileSystemMonitor.getPathStatuses()
                                .stream()
                                .map(p -> new DiskPathStatus(p.getName(), p.getPath(), p.getFree()))
                                .collect(Collectors.toList());
    }

    public static String g(String value) {
        return value;
    }
}
