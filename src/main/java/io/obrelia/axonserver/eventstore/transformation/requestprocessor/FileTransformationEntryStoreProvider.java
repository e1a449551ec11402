/*
 * Supplies the base folder for transformation files and an append-only action store for each
 * transformation. provide does no I/O: it returns a record holding the file path, and each store,
 * read or delete opens the file again. Every record is written as a big-endian long sequence, an
 * int length and that many payload bytes. Reading walks the records until the end of the file.
 */
package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

import io.obrelia.axonserver.localstorage.file.EmbeddedDBProperties;
import io.obrelia.axonserver.localstorage.file.StorageProperties;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Keeps the actions of each transformation in a file of its own, {@code <context>/<transformation id>.actions} under
 * the folder {@code transformation} of the event storage: each action as its sequence, its length and its bytes.
 */
@Component
public class FileTransformationEntryStoreProvider implements TransformationEntryStoreProvider,
        TransformationBaseStorageProvider {

    private final Path baseFolder;

    public FileTransformationEntryStoreProvider(EmbeddedDBProperties embeddedDBProperties) {
        // Fixed at construction under the primary event storage path. The transformers build
        // per-context folders from the same path through storageLocation.
        this.baseFolder = Path.of(embeddedDBProperties.getEvent().getStorage(StorageProperties.PRIMARY), "transformation");
    }

    @Override
    public String storageLocation() {
        return baseFolder.toString();
    }

    @Override
    public Mono<TransformationEntryStore> provide(String context, String transformationId) {
        // Existence is not checked here: the store of a new transformation simply reads as empty.
        return Mono.just(new FileEntryStore(baseFolder.resolve(context).resolve(transformationId + ".actions")));
    }

    private record FileEntryStore(Path file) implements TransformationEntryStore {

        @Override
        public Mono<Void> store(TransformationEntry entry) {
            return Mono.fromRunnable(() -> {
                try {
                    // Creates the context folder on the first write; this does nothing when the
                    // folder already exists.
                    Files.createDirectories(file.getParent());
                    // Opened with CREATE and APPEND and closed after each entry, so earlier
                    // entries stay intact. Example: a 10-byte payload adds 8 + 4 + 10 = 22 bytes
                    // to the file.
                    try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(
                            file, StandardOpenOption.CREATE, StandardOpenOption.APPEND))) {
                        byte[] payload = entry.payload();
                        out.writeLong(entry.sequence());
                        out.writeInt(payload.length);
                        out.write(payload);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }

        @Override
        public Flux<TransformationEntry> readFrom(long sequence) {
            // Deferred so the file is read at subscription time rather than when readFrom is
            // called. The whole file is loaded and then filtered, so entries below the sequence
            // are read and then skipped, not seeked past.
            return Flux.defer(() -> Flux.fromIterable(readAll()))
                       .filter(entry -> entry.sequence() >= sequence);
        }

        @Override
        public Mono<Void> delete() {
            // A missing file is not an error, and the boolean result of the delete is discarded.
            return Mono.fromCallable(() -> Files.deleteIfExists(file)).then();
        }

        private List<TransformationEntry> readAll() {
            List<TransformationEntry> entries = new ArrayList<>();
            // No file means no entries have been stored yet.
            if (Files.exists(file)) {
                try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
                    // The loop ends only by exception. An EOFException from readLong or readInt at
                    // the end of the file returns the entries collected so far.
                    while (true) {
                        long entrySequence = in.readLong();
                        byte[] payload = in.readNBytes(in.readInt());
                        entries.add(new StoredEntry(entrySequence, payload));
                    }
                } catch (EOFException endOfFile) {
                    return entries;
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return entries;
        }
    }

    /**
     * The payload array is the one read from the file, handed out as is.
     */
    private record StoredEntry(long sequence, byte[] payload) implements TransformationEntry {

    }
}
