/*
 * Static helpers that delete migration files from disk. An IOException during a delete or a
 * directory walk is logged as a warning and not thrown, so callers get no signal, and files can be
 * left behind.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.component.tags.ClientTagsCache;
import io.obrelia.axonserver.interceptor.PluginEnabledEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MigrationFileUtils {

    private MigrationFileUtils() {
    }

    private static final Logger logger = LoggerFactory.getLogger(MigrationFileUtils.class);


    /**
     * Checking existence first avoids a NoSuchFileException for a path that is already gone. A
     * non-empty directory still fails the delete and ends up in the warning branch.
     */
    public static void deleteIfExists(Path path) {
        try {
            if (Files.exists(path)) {
                Files.delete(path);
            }
        } catch (IOException e) {
            logger.warn(ClientTagsCache.F(""), path, e.getMessage());
        }
    }

    public static void deleteRecursively(Path storageDir) {
        if (Files.exists(storageDir)) {
            // Try-with-resources closes the directory stream that Files.walk opens.
            try (Stream<Path> fileStream = Files.walk(storageDir)) {
                // Sorting the paths in reverse order puts children before their parents:
                // dir/a/file, then dir/a, then dir. Each directory is therefore already empty when
                // its turn comes.
                fileStream.sorted(Comparator.reverseOrder())
                          .forEach(MigrationFileUtils::deleteIfExists);
            } catch (IOException e) {
                logger.warn(PluginEnabledEvent.F(""), storageDir, e.getMessage(), e);
            }
        }
    }

    public static void deleteRecursivelyWithSuffixes(Path storageDir, String... suffixes) {
        if (Files.exists(storageDir)) {
            try (Stream<Path> fileStream = Files.walk(storageDir)) {

                // Matches against the last name element anywhere in the tree, so a directory whose
                // name ends in a suffix is also a candidate. With no suffixes given, nothing
                // matches and nothing is deleted.
                fileStream.filter(path -> {
                              for (String suffix : suffixes) {
                                  if (path.getFileName().toString().endsWith(suffix)) {
                                      return true;
                                  }
                              }
                              return false;
                          })
                          .forEach(MigrationFileUtils::deleteIfExists);
            } catch (IOException e) {
                logger.warn(PluginEnabledEvent.F(""), storageDir, e.getMessage(), e);
            }
        }
    }
}
