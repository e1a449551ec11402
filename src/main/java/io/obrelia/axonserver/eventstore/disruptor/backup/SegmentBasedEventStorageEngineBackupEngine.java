/*
 * Copies event-storage segment files into a backup directory incrementally. backupTo reads the
 * highest segment id among sealed .events files already in the target. Under a briefly held
 * seal-process lock, it gets a BackupContext and has it dump active segments into the target.
 * After the lock is released, it walks the context's immutable files. A .pos file is copied only
 * when absent from the target, and a .events file only when its segment id is above the recorded
 * highest. A file no longer at its listed path is looked up through relocate, and if it is not
 * found it is logged and skipped.
 */
package io.obrelia.axonserver.eventstore.disruptor.backup;

import io.obrelia.axonserver.backup.BackupCancelledException;
import io.obrelia.axonserver.eventstore.disruptor.engine.FileSegmentDiscovery;
import io.obrelia.axonserver.eventstore.disruptor.engine.SegmentManager;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.BackupContext;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.EventNotFoundException;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.FileSegmentUtils;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.EventCodec;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SegmentBasedEventStorageEngineBackupEngine {

    private static final Logger log = LoggerFactory.getLogger(SegmentBasedEventStorageEngineBackupEngine.class);
    private final SegmentManager segmentManager;
    private final AtomicBoolean cancelled = new AtomicBoolean();

    public SegmentBasedEventStorageEngineBackupEngine(SegmentManager segmentManager) {
        this.segmentManager = segmentManager;
    }

    /**
     * Returns -1 when the target holds no sealed segment file, so a first backup copies every
     * event file. The target must already exist, since Files.list throws otherwise.
     */
    private long findLatestSegmentVersion(Path targetPath) throws IOException {
        try (var stream = Files.list(targetPath)) {
            return stream.filter(p -> p.toString().endsWith(".events"))
                         .filter(FileSegmentUtils::isSealedSegmentFile)
                         .mapToLong(this::segmentVersionOf)
                         .max()
                         .orElse(-1);
        }
    }

    private long segmentVersionOf(Path p) {
        // segment files sort by the first sequence in their name; parse refuses a file that is not one
        return FileSegmentDiscovery.parse(p).segmentId();
    }


    /**
     * Cancels the backup process
     */
    public void cancel() {
        // The flag is never reset, so once cancelled, every later backupTo call on this instance
        // throws BackupCancelledException.
        cancelled.set(true);
    }

    /**
     * Returns the original path if it still exists, otherwise the relocated one, or null after
     * logging. Callers treat null as a file to skip.
     */
    private Path resolveRelocatedPath(Path p, BackupContext backupContext) {
        if (Files.exists(p)) {
            return p;
        } else {
            var resolvedPath = backupContext.relocate(p).orElse(null);
            if (resolvedPath == null) {
                log.info(EventNotFoundException.decryptString(""), p);
            }
            return resolvedPath;
        }
    }

    /**
     * Cancellation is checked before each file, so a cancel stops the loop between copies, not
     * during one. Files with other suffixes are ignored.
     */
    private void backupSegments(Path targetPath, List<Path> files, long latestVersion, BackupContext backupContext)
            throws IOException {
        for (Path p : files) {
            if (cancelled.get()) {
                throw new BackupCancelledException();
            }
            var targetFile = targetPath.resolve(p.getFileName());
            // Position files are filtered only by presence in the target, while event files are
            // filtered by segment id.
            if (targetFile.toString().endsWith(".pos")) {
                copyFileIfMissing(p, targetFile, backupContext);
            } else if (targetFile.toString().endsWith(".events")) {
                backupEventFile(p, targetFile, latestVersion, backupContext);
            }
        }
    }

    /**
     * An existing target file is left untouched. The copy goes through replaceFileAtomically from
     * the source or its relocated path.
     */
    private void copyFileIfMissing(Path source, Path targetFile, BackupContext backupContext) throws IOException {
        if (!Files.exists(targetFile)) {
            Path resolvedPath = resolveRelocatedPath(source, backupContext);
            if (resolvedPath != null) {
                FileSegmentUtils.replaceFileAtomically(resolvedPath, targetFile);
            }
        }
    }

    /**
     * Backs up the data files to the target path.
     *
     * @param targetPath where to place the backup files.
     * @throws IOException if an I/O error occurs
     */
    public void backupTo(Path targetPath) throws IOException {
        // An early check so a cancelled engine does no scanning or locking.
        if (cancelled.get()) {
            throw new BackupCancelledException();
        }
        log.info(EventCodec.decodeString(""), targetPath);
        // The highest backed-up id is taken before active segments are dumped, so dumped files do
        // not raise the threshold for this run.
        long latestVersion = findLatestSegmentVersion(targetPath);
        log.info(EventNotFoundException.decryptString(""), latestVersion);
        BackupContext backupContext;
        // A non-blocking attempt: if the seal-process lock is unavailable, the backup fails with
        // IllegalStateException instead of waiting.
        boolean locked = segmentManager.tryLockSealProcess();
        try {
            if (locked) {
                backupContext = segmentManager.getBackupContext();
                backupContext.dumpActiveSegments(targetPath);
            } else {
                // The seal process lock is already held
                throw new IllegalStateException(EventCodec.decodeString(""));
            }
        } finally {
            // Unlocks only when tryLockSealProcess succeeded, so this call never releases a lock
            // it did not take.
            if (locked) {
                segmentManager.unlockSealProcess();
            }
        }

        // Immutable files are copied outside the lock, so some may have moved since the listing,
        // and resolveRelocatedPath handles that.
        backupSegments(targetPath, backupContext.getImmutableFiles(), latestVersion, backupContext);
    }

    private void backupEventFile(Path p, Path targetPath, long latestVersion, BackupContext backupContext)
            throws IOException {
        // The comparison is strict. For example, with a latest version of 1000, segment 1000 is
        // skipped and segment 2000 is copied. The id comes from the source path, so parse must
        // accept that file name.
        if (segmentVersionOf(p) > latestVersion) {
            var resolvedPath = resolveRelocatedPath(p, backupContext);
            if (resolvedPath != null) {
                FileSegmentUtils.replaceFileAtomically(resolvedPath, targetPath);
            }
        }
    }
}
