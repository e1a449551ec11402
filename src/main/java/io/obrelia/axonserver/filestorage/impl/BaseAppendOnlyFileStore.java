/*
 * Stores the entries in segment files within one folder. In memory it keeps only four things: a
 * map from each segment's first sequence to its file, the open segment being written, the next
 * sequence, and the last entry. open rebuilds this state by reading every segment from its start.
 * append writes to the open segment and starts a new one when none is open or the open one is
 * full. stream reads the files again on each subscription. The object's monitor guards all shared
 * state, but stream's reads and backup's copies run outside it, working on snapshots taken under
 * it.
 */
package io.obrelia.axonserver.filestorage.impl;

import io.obrelia.axonserver.filestorage.AppendOnlyFileStore;
import io.obrelia.axonserver.filestorage.FileStoreEntry;
import io.obrelia.axonserver.filestorage.SequencedFileStoreEntry;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Append-only file store that keeps its entries in segment files in its storage folder, each named after the store
 * and the sequence number of its first entry. An entry is written as its length, its version and its bytes; a new
 * segment starts once the current one reaches the segment size.
 */
public class BaseAppendOnlyFileStore implements AppendOnlyFileStore {

    /**
     * Segment files are named with the store name, a dash, the first sequence padded to 20 digits,
     * and this suffix.
     */
    private static final String SUFFIX = ".store";
    private final StorageProperties properties;
    private final String name;
    /**
     * Sorted by first sequence, so floorKey finds the segment that holds a given sequence; the map
     * is filled by open and by startSegment.
     */
    private final TreeMap<Long, File> segments = new TreeMap<>();
    /**
     * Set by cancelBackup and checked between file copies; each backup clears it when it starts.
     */
    private final AtomicBoolean backupCancelled = new AtomicBoolean();
    /**
     * Null after construction, after open and after close, so the next append always starts a new
     * segment file.
     */
    private RandomAccessFile current;
    /**
     * The sequence that the next append assigns; after open it is one past the last entry read.
     */
    private long nextSequence;
    private FileStoreEntry lastEntry;

    public BaseAppendOnlyFileStore(StorageProperties properties, String name) {
        this.properties = properties;
        this.name = name;
    }

    @Override
    public Mono<Void> open(boolean validate) {
        return Mono.fromRunnable(() -> {
            synchronized (this) {
                File folder = properties.getStorage();
                if (!folder.isDirectory() && !folder.mkdirs()) {
                    throw new UncheckedIOException(new IOException("Cannot create folder " + folder));
                }
                File[] files = folder.listFiles((dir, file) -> file.startsWith(name + "-") && file.endsWith(SUFFIX));
                segments.clear();
                for (File file : files == null ? new File[0] : files) {
                    String fileName = file.getName();
                    // Parses the first sequence from the file name: with the name "tx", the file
                    // tx-00000000000000000042.store is cut from index 3 to its length minus 6,
                    // leaving "00000000000000000042", which gives 42.
                    segments.put(Long.parseLong(fileName.substring(name.length() + 1,
                                                                   fileName.length() - SUFFIX.length())), file);
                }
                // An empty folder starts at 0. Otherwise the count starts from the first segment's
                // key, so segments that hold no entries still leave the right next sequence.
                nextSequence = segments.isEmpty() ? 0 : segments.firstKey();
                lastEntry = null;
                for (Map.Entry<Long, File> segment : segments.entrySet()) {
                    // The segments are read in key order, and each entry read moves nextSequence
                    // and lastEntry forward; Long.MAX_VALUE reads every file to its end.
                    read(segment.getKey(), segment.getValue(), Long.MAX_VALUE, validate, entry -> {
                        nextSequence = entry.sequence() + 1;
                        lastEntry = entry;
                    });
                }
            }
        });
    }

    private void read(long firstSequence, File file, long limit, boolean validate,
                      Consumer<SequencedFileStoreEntry> consumer) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            // Entries are numbered by their position after the segment's first sequence, since the
            // file stores no sequence numbers.
            long sequence = firstSequence;
            // limit stops reading at entries appended after a snapshot: stream passes its copy of
            // nextSequence here.
            while (sequence < limit) {
                int length;
                try {
                    length = in.readInt();
                } catch (EOFException end) {
                    // End of file where a length would start means the segment ended cleanly after
                    // its last whole entry.
                    return;
                }
                byte version = in.readByte();
                byte[] bytes = new byte[length];
                in.readFully(bytes);
                consumer.accept(new SequencedFileStoreEntry(sequence++, version, bytes));
            }
        } catch (EOFException truncated) {
            // End of file in the middle of an entry means the segment was cut short. Entries
            // before the cut have already reached the consumer; without validate, reading simply
            // stops there.
            if (validate) {
                throw new UncheckedIOException("Entry cut short in " + file, truncated);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Mono<Long> append(FileStoreEntry entry) {
        return Mono.fromCallable(() -> {
            synchronized (this) {
                // A segment is full once its length reaches the segment size, checked before
                // writing. A segment can therefore exceed the size by up to one entry: at 1 byte
                // below 16 MiB, a 1,000-byte entry is still written there.
                if (current == null || current.length() >= properties.getSegmentSize()) {
                    startSegment();
                }
                byte[] bytes = entry.bytes();
                // A RandomAccessFile opened as "rw" starts at position 0, so seeking to the length
                // makes the write append even when the file already holds data.
                current.seek(current.length());
                // Each entry takes 4 + 1 + n bytes: an int length, the version byte, then the n
                // bytes.
                current.writeInt(bytes.length);
                current.writeByte(entry.version());
                current.write(bytes);
                lastEntry = new SequencedFileStoreEntry(nextSequence, entry.version(), bytes);
                // Returns the sequence that was assigned, then advances the counter.
                return nextSequence++;
            }
        });
    }

    private void startSegment() throws IOException {
        if (current != null) {
            current.close();
        }
        // Zero-padding keeps name order equal to number order; at nextSequence 42 the file is
        // <name>-00000000000000000042.store.
        File file = new File(properties.getStorage(), String.format("%s-%020d%s", name, nextSequence, SUFFIX));
        segments.put(nextSequence, file);
        current = new RandomAccessFile(file, "rw");
    }

    @Override
    public Flux<SequencedFileStoreEntry> stream(long fromSequence) {
        return Flux.defer(() -> {
            Map<Long, File> toRead;
            long limit;
            synchronized (this) {
                // floorKey gives the segment holding fromSequence; it is null when fromSequence
                // precedes every segment, and then all segments are read.
                Long first = segments.floorKey(fromSequence);
                // The segments and the limit are copied under the lock so that the files can be
                // read without holding it while appends go on.
                toRead = new TreeMap<>(first == null ? segments : segments.tailMap(first));
                limit = nextSequence;
            }
            List<SequencedFileStoreEntry> entries = new ArrayList<>();
            // Every file is read in full into a list when the Flux is subscribed. The first
            // segment is read from its start, and entries before fromSequence are dropped by the
            // filter below.
            toRead.forEach((firstSequence, file) -> read(firstSequence, file, limit, false, entry -> {
                if (entry.sequence() >= fromSequence) {
                    entries.add(entry);
                }
            }));
            return Flux.fromIterable(entries);
        });
    }

    @Override
    public synchronized FileStoreEntry lastEntry() {
        return lastEntry;
    }

    @Override
    public Mono<Long> lastSequence() {
        return Mono.fromCallable(() -> {
            synchronized (this) {
                // Returning null from fromCallable makes Reactor complete the Mono empty, so an
                // empty store yields no sequence.
                return lastEntry == null ? null : nextSequence - 1;
            }
        });
    }

    @Override
    public synchronized long size() {
        // Sums the current lengths of the files recorded in the map.
        return segments.values().stream().mapToLong(File::length).sum();
    }

    @Override
    public Mono<Void> backup(Path targetDirectory) {
        return Mono.fromRunnable(() -> {
            // Clears any earlier cancellation, so that a cancel issued before this backup does not
            // stop it.
            backupCancelled.set(false);
            List<File> files;
            synchronized (this) {
                files = new ArrayList<>(segments.values());
            }
            try {
                Files.createDirectories(targetDirectory);
                for (File file : files) {
                    // Cancellation is checked between files. A file already being copied is
                    // finished, and the backup then completes without an error, leaving the files
                    // copied so far.
                    if (backupCancelled.get()) {
                        return;
                    }
                    Files.copy(file.toPath(), targetDirectory.resolve(file.getName()),
                               StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @Override
    public Mono<Void> cancelBackup() {
        return Mono.fromRunnable(() -> backupCancelled.set(true));
    }

    @Override
    public Mono<Void> close() {
        return Mono.fromRunnable(() -> {
            synchronized (this) {
                try {
                    if (current != null) {
                        current.close();
                        // Clearing current makes the next append start a new segment rather than
                        // write through a closed file.
                        current = null;
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        });
    }

    @Override
    public Mono<Void> delete() {
        // Closing first releases the open segment's file before the files are deleted.
        return close().then(Mono.fromRunnable(() -> {
            synchronized (this) {
                segments.values().forEach(File::delete);
                segments.clear();
                // Resets the numbering, so the next append starts a new segment at sequence 0.
                nextSequence = 0;
                lastEntry = null;
            }
        }));
    }
}
