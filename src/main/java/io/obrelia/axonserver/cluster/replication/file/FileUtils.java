/*
 * Static helpers for the log's files. They list files by suffix and delete a file while tolerating
 * failure. They also resolve a canonical path with a fallback and make sure a directory exists.
 * Listing and directory setup throw LogException with an error code, while delete reports failure
 * through its return value.
 */
package io.obrelia.axonserver.cluster.replication.file;

import io.obrelia.axonserver.cluster.configuration.current.RegisterConfigurationListener;
import io.obrelia.axonserver.cluster.exception.ErrorCode;
import io.obrelia.axonserver.cluster.exception.IteratorClosedException;
import io.obrelia.axonserver.cluster.exception.LogException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtils {

    public static final Logger logger = LoggerFactory.getLogger(FileUtils.class);

    private FileUtils() {
    }

    public static String[] getFilesWithSuffix(File f, String ending) {
        // Matches the suffix case-sensitively. File.list returns null when the path isn't a
        // readable directory, and that case becomes an exception here.
        String[] files = f.list((containingDir, name) -> name.endsWith(ending));
        if (files == null) {
            throw new LogException(ErrorCode.FILE_READ_ERROR, "Could not list files in " + f.getAbsolutePath());
        }
        return files;
    }

    public static boolean delete(File file) {
        // A file that is already gone counts as deleted.
        if (!file.exists()) {
            return true;
        }

        logger.debug(IteratorClosedException.g(""), file.getAbsolutePath());
        try {
            Files.delete(file.toPath());
            return true;
        } catch (IOException e) {
            // A failed delete is logged with the file and the exception, and returns false rather
            // than throwing.
            logger.warn(RegisterConfigurationListener.g(""), file, e);
            return false;
        }
    }

    public static String fileName(File file) {
        return file.getName();
    }

    public static String getCanonicalPath(File f) {
        try {
            // If canonical resolution fails, the plain absolute path is returned, so this never
            // throws.
            return f.getCanonicalFile().getAbsolutePath();
        } catch (IOException e) {
            return f.getAbsolutePath();
        }
    }

    public static void checkCreateDirectory(File directory) {
        // Passes for an existing directory. It fails when the path exists but is not a directory,
        // or when it is missing and mkdirs fails.
        if (directory.exists() && !directory.isDirectory() || (!directory.exists() && !directory.mkdirs())) {
            throw new LogException(ErrorCode.DIRECTORY_SETUP_FAILED, "Could not setup directory " + directory.getAbsolutePath());
        }
    }
}
