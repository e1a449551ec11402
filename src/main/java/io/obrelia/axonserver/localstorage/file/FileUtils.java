package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import reactor.core.publisher.Mono;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers of the event store: reading the segment and version from a file's name (see
 * {@link StorageProperties}), and deleting, moving and checking files and directories.
 */
public class FileUtils {

    private static final int SEGMENT_DIGITS = 20;
    private static final int VERSION_DIGITS = 5;

    private FileUtils() {
    }

    /**
     * @param name the name of a file of a segment: its first token in twenty digits, then "_" and the version in
     *             five digits when the version is not 0, then the suffix
     * @return the segment and version of the file
     */
    public static FileVersion process(String name) {
        long segment = Long.parseLong(name.substring(0, SEGMENT_DIGITS));
        int version = name.length() > SEGMENT_DIGITS + VERSION_DIGITS && name.charAt(SEGMENT_DIGITS) == '_'
                ? Integer.parseInt(name.substring(SEGMENT_DIGITS + 1, SEGMENT_DIGITS + 1 + VERSION_DIGITS))
                : 0;
        return new FileVersion(segment, version);
    }

    /**
     * Deletes a file, or a directory with all that it holds.
     *
     * @return true when nothing is left
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }

    public static Mono<Void> rename(File source, File target) {
        return moveFile(source, target);
    }

    public static Mono<Void> moveFile(File source, File target) {
        return Mono.fromCallable(() -> Files.move(source.toPath(), target.toPath(),
                                                  StandardCopyOption.REPLACE_EXISTING,
                                                  StandardCopyOption.ATOMIC_MOVE))
                   .then();
    }

    /**
     * Creates the directory when it does not exist.
     *
     * @throws MessagingPlatformException when it cannot be created
     */
    public static File checkCreateDirectory(File directory) {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new MessagingPlatformException(ErrorCode.OTHER, "Could not create directory " + directory);
        }
        return directory;
    }

    /**
     * Checks that a file can be written in the location, creating the directory when needed.
     *
     * @throws IllegalStateException when it cannot
     */
    public static void ensureWritable(String location) {
        File directory = new File(location);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IllegalStateException("Could not create directory " + directory.getAbsolutePath());
        }
        try {
            Files.delete(Files.createTempFile(directory.toPath(), "write", ".tmp"));
        } catch (IOException e) {
            throw new IllegalStateException("Could not write in " + directory.getAbsolutePath(), e);
        }
    }

    /**
     * Checks that the path of a storage location can be used.
     *
     * @throws MessagingPlatformException (INVALID_PROPERTY_VALUE) when no files can be written there
     */
    public static void validatePath(String path) {
        try {
            ensureWritable(path);
        } catch (IllegalStateException e) {
            throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE, e.getMessage(), e);
        }
    }
}
