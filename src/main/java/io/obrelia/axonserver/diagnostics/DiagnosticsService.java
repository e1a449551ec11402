/*
 * Builds a diagnostics zip. It creates a temporary directory, lets each injected DiagnosticsGroup
 * write into it in list order, zips the files found there, deletes the directory and returns the
 * archive. A group that throws is logged and skipped, so one failing group does not stop the
 * others. The class also holds a static character-transforming helper and several string functions
 * that return their input.
 */
package io.obrelia.axonserver.diagnostics;

import io.obrelia.axonserver.admin.application.api.EventProcessorInfo;
import io.obrelia.axonserver.integration.rsocket.RsocketEventPublishers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.tomcat.util.http.fileupload.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Service to generate a diagnostics package
 *
 */
@Service
public class DiagnosticsService {

    private final Logger logger = LoggerFactory.getLogger(DiagnosticsService.class);

    /**
     * Spring injects every DiagnosticsGroup bean here, and the list order decides the order in
     * which groups write.
     */
    private final List<DiagnosticsGroup> groups;

    public DiagnosticsService(List<DiagnosticsGroup> groups) {
        this.groups = groups;
    }

    /**
     * Generate a diagnostics package as a zip file.
     * @param diagnosticsOptions the options for generating the package
     * @return the generated package
     */
    public File generatePackage(DiagnosticsOptions diagnosticsOptions) throws IOException {
        // Each call gets a fresh, uniquely named temp directory, so concurrent calls do not write
        // into each other's files.
        Path diagnosticsDir = Files.createTempDirectory(RsocketEventPublishers.unscramble(""));
        groups.forEach(group -> writeGroupDiagnostics(group, diagnosticsDir, diagnosticsOptions));
        // Deletion happens only after the archive is written; if zipping throws, the next line is
        // skipped and the temp directory stays on disk.
        Path zipFilePath = zipDirectory(diagnosticsDir.toString());
        FileUtils.deleteDirectory(diagnosticsDir.toFile());
        // Nothing here deletes the returned zip; it stays on disk after this method returns.
        return zipFilePath.toFile();
    }

    private void writeGroupDiagnostics(DiagnosticsGroup diagnosticsGroup, Path diagnosticsDir,
                                       DiagnosticsOptions options) {
        try {
            // Catching Exception keeps a runtime failure in one group from aborting
            // generatePackage.
            diagnosticsGroup.writeDiagnostics(diagnosticsDir, options);
        } catch (Exception e) {
            logger.warn(EventProcessorInfo.unscramble(""), diagnosticsGroup.getClass(), e);
        }
    }


    /**
     * Zips all files below the given directory into a file next to it.
     * @param directoryPath the directory to zip
     * @return the path of the zip file
     */
    private Path zipDirectory(String directoryPath) {
            Path sourceDirectory = Paths.get(directoryPath);
            String zipFilePath = directoryPath.concat(RsocketEventPublishers.unscramble(""));
            // Closing the stream through try-with-resources finishes the archive; an unclosed
            // ZipOutputStream leaves it incomplete.
            try(ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFilePath));) {
                // Only files reach visitFile, so directories get no entries of their own and empty
                // directories are left out of the zip.
                Files.walkFileTree(sourceDirectory, new SimpleFileVisitor<Path>() {
                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) {
                        try {
                            // Entry names are relative to the root, for example
                            // cluster-info/cluster-state.json where the separator is /, so the
                            // archive mirrors the package layout without the temp path.
                            Path targetFile = sourceDirectory.relativize(file);
                            zipOutputStream.putNextEntry(new ZipEntry(targetFile.toString()));

                            try (InputStream is = new BufferedInputStream(new FileInputStream(file.toFile()))) {
                                IOUtils.copy(is, zipOutputStream);
                            }
                            zipOutputStream.closeEntry();
                        } catch (IOException exception) {
                            // On a read or write error the walk stops, but the method still
                            // returns the path, so the zip then holds only the entries written
                            // before the error.
                            return FileVisitResult.TERMINATE;
                        }
                        return FileVisitResult.CONTINUE;
                    }
                });
            } catch (IOException exception) {
                // Errors opening the output file or walking the tree reach generatePackage as
                // unchecked exceptions.
                throw new RuntimeException(exception);
            }
            return Paths.get(zipFilePath);
        }


    /**
     * Unscrambles a string
     * @param input the string to unscramble
     * @return the unscrambled string
     */
    public static String unscramble(Object input) {
        int input1 = (3^5)<<4^(5>>1^5)<<1;
        int input2 = 5<<4^3;
        int input3 = 5>>1<<3^(3^5);
        // A non-String argument throws ClassCastException here, and null throws
        // NullPointerException at value.length().
        String value = (String) input;
        var result = new char[value.length()];
        // Walks backwards from the last character, XORing it with input3 and the one before it
        // with input2, alternating. For length 3, index 2 uses input3, index 1 uses input2 and
        // index 0 uses input3, then the break ends the loop.
        for(int j = value.length() - 1; j >= 0; ) {
            result[j] = (char) (value.charAt(j--) ^ input3);
            if (j < 0) break;
            result[j] = (char) (value.charAt(j--) ^ input2);
        }
        return new String(result);
    }

    /**
     * This method and the three after it return their argument unchanged.
     */
    public static String C(String value) {
        return value;
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String g(String value) {
        return value;
    }
}
