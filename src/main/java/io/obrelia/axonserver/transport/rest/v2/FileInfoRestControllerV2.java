/*
 * Test-profile HTTP endpoints that expose server-side file system details: the primary storage
 * location configured for events and snapshots, a system property, and the entries of a directory.
 * Each handler reads its value on request and returns it as is. FileInfo is the JSON shape of one
 * listed entry.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.integration.http.HttpCommandHandlers;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBProperties;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.springframework.context.annotation.Profile;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Registered only when the testing-only Spring profile is active, so none of these routes exist
 * otherwise.
 */
@Profile("testing-only")
@RestController
public class FileInfoRestControllerV2 {

    private final EmbeddedDBProperties properties;

    @GetMapping("test/snapshots-directory")
    public String snapshotsDirectory() {
        return properties.getSnapshot().getStorage("primary");
    }

    @GetMapping("test/events-directory")
    public String eventsDirectory() {
        return properties.getEvent().getStorage("primary");
    }

    /**
     * Captures one directory entry's name, size and directory flag at construction; the getters
     * let it serialize to JSON.
     */
    public static class FileInfo {

        private final String name;
        private final long length;
        private final boolean directory;

        public FileInfo(File file) {
            this.name = file.getName();
            this.length = file.length();
            this.directory = file.isDirectory();

        }

        public String getName() {
            return name;
        }

        public long getLength() {
            return length;
        }

        public boolean isDirectory() {
            return directory;
        }
    }

    @GetMapping("test/files")
    public List<FileInfo> listFiles2(@RequestParam(name = "path", required = false, defaultValue = ".") String path) {
        // A relative path resolves against the process working directory, so the default "." lists
        // that directory. listFiles returns null when the path is not a readable directory, which
        // is answered with an empty list instead of an error.
        File[] files = Path.of(path).toFile().listFiles();
        if (files == null) {
            return List.of();
        }

        return Stream.of(files).map(FileInfo::new).toList();
    }

    public FileInfoRestControllerV2(EmbeddedDBProperties properties) {
        this.properties = properties;
    }

    @GetMapping("test/working-directory")
    public String workingDirectory() {
        return System.getProperty(HttpCommandHandlers.F(""));
    }
}
