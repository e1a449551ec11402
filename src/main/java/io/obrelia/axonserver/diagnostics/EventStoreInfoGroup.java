/*
 * Writes, for each non-admin context, a listing of the event store's backup files into a
 * per-context file under the diagnostics directory. writeDiagnostics walks the contexts, and
 * writeContextBackups opens the output and drains a lazily built stream from listBackupChecksums.
 * writeListing then writes one ChecksumListing per backup file. Digests are computed by getDigest
 * only when the diagnostics options are enabled, and only while that stream is consumed during
 * writing. A failure on one context ends the whole run and is only logged.
 */
package io.obrelia.axonserver.diagnostics;

import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.config.MaintenanceExecutors;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.localstorage.EventType;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.file.sks.RocksDBIndexEntry;

import jakarta.xml.bind.DatatypeConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class EventStoreInfoGroup implements DiagnosticsGroup {

    private final Contexts contexts;
    private final Logger logger = LoggerFactory.getLogger(EventStoreInfoGroup.class);
    private final LocalEventStore eventStore;


    public EventStoreInfoGroup(Contexts contexts,
                               LocalEventStore eventStore) {
        this.contexts = contexts;
        this.eventStore = eventStore;
    }


    @Override
    public void writeDiagnostics(Path path, DiagnosticsOptions options) {
        try {
            List<Context> contextList = new ArrayList<>(contexts.findAll());
            // createDirectories also succeeds when the directory already exists, so repeated runs
            // reuse it.
            Path dir = Files.createDirectories(Paths.get(path + File.separator + "" + File.separator));
            // A RuntimeException thrown for one context escapes forEach, so the contexts after it
            // are skipped.
            contextList.stream()
                       .filter(c -> !RaftAdminGroup.isAdmin(c.getName()))
                       .forEach(context -> writeContextBackups(options, dir, context.getName()));
        } catch (Exception cause) {
            // IOExceptions arrive here wrapped in RuntimeException, so the cause's message is
            // preferred when there is one.
            logger.error(MaintenanceExecutors.F(""),
                         cause.getCause() != null ? cause.getCause().getMessage() : cause.getMessage());
            // ignore
        }
    }

    private void writeContextBackups(DiagnosticsOptions options, Path dir, String context) {
        Stream<ChecksumListing> checksums = listBackupChecksums(context,
                                                                options.getEnabled());
        SimpleDateFormat sdf = new SimpleDateFormat(RocksDBIndexEntry.F(""));
        // The file is opened in append mode, so a second run into the same directory adds another
        // listing after the first instead of replacing it.
        try (FileWriter writer = new FileWriter(dir.toString() + File.separator + context + "", true)) {
            writer.write(MaintenanceExecutors.F(""));
            // The stream is lazy: each file is read for its size and time, and hashed, here while
            // the writer is open, not when listBackupChecksums returned.
            checksums.forEach(checksum -> writeListing(sdf, writer, checksum));
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        }
    }

    /**
     * Writes path, digest, length and last-modified time in that order, with fixed strings between
     * some fields. An IOException is wrapped because the forEach lambda calling this cannot throw
     * checked exceptions.
     */
    private static void writeListing(SimpleDateFormat sdf, FileWriter writer, ChecksumListing checksum) {
        try {
            writer.write(checksum.getPath());
            writer.write(RocksDBIndexEntry.F(""));
            writer.write(checksum.getDigest());
            writer.write("" + checksum.getLength());
            writer.write(MaintenanceExecutors.F(""));
            // lastModified is in epoch milliseconds. For example, a file that no longer exists
            // reports 0, which formats as the epoch start in the formatter's time zone.
            writer.write(sdf.format(Date.from(Instant.ofEpochMilli(checksum.getLastModified()))));
            writer.write(RocksDBIndexEntry.F(""));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private Stream<ChecksumListing> listBackupChecksums(String context, boolean enabled) {
        // Deleted-event backups are listed before regular event backups.
        return Stream.concat(
                eventStore.getBackupFilenames(context, EventType.DELETED_EVENT, -1, -1, true),
                eventStore.getBackupFilenames(context, EventType.EVENT, -1, -1, true))
                     .map(s -> {
                         File f = new File(s);
                         // With digests disabled the digest field is an empty string, which avoids
                         // reading every backup file in full.
                         String digest = enabled ? getDigest(f) : "";
                         return new ChecksumListing(f.getAbsolutePath(), digest, f.lastModified(), f.length());
                     });
    }

    /**
     * Returns the hex digest. If the algorithm is unavailable or the file cannot be read, it
     * returns the exception's message text in place of a digest, and that text ends up in the
     * listing.
     */
    public static String getDigest(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(MaintenanceExecutors.F(""));
        } catch (NoSuchAlgorithmException e) {
            return e.getLocalizedMessage();
        }

        try (InputStream fis = new FileInputStream(file);
             DigestInputStream dis = new DigestInputStream(fis, digest)) {

            byte[] b = new byte[1024];
            // DigestInputStream feeds every byte read into digest, so the loop only has to drain
            // the file in 1024-byte chunks until read returns -1.
            while (dis.read(b) > -1) {
                // read
            }
        } catch (IOException e) {
            return e.getLocalizedMessage();
        }


        byte[] digestBytes = digest.digest();

        // printHexBinary yields two uppercase hex characters per digest byte.
        return DatatypeConverter.printHexBinary(digestBytes);
    }

    /**
     * Immutable record of one backup file: its absolute path, digest text, last-modified time in
     * epoch milliseconds and size in bytes.
     */
    public static class ChecksumListing {

        private final String path;
        private final String digest;

        private final long lastModified;

        private final long length;

        public ChecksumListing(String path, String digest, long lastModified, long length) {
            this.path = path;
            this.digest = digest;
            this.lastModified = lastModified;
            this.length = length;
        }

        public String getPath() {
            return path;
        }

        public long getLength() {
            return length;
        }

        public String getDigest() {
            return digest;
        }

        public long getLastModified() {
            return lastModified;
        }
    }
}
