/*
 * Declares a store of byte entries that only grows at its end. Entries are numbered 0, 1, 2 and
 * onward in append order and read back by sequence. Most operations return a Mono or a Flux, while
 * lastEntry and size answer directly. close releases the files but keeps them, whereas delete
 * removes them.
 */
package io.obrelia.axonserver.filestorage;

import java.nio.file.Path;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * A store of entries that are only appended, each getting the next sequence number (from 0), kept in files.
 */
public interface AppendOnlyFileStore {

    /**
     * Opens the store, reading what its files hold; with {@code validate} an entry that cannot be read fails the open.
     */
    Mono<Void> open(boolean validate);

    /**
     * @return a mono of the sequence number that the entry got
     */
    Mono<Long> append(FileStoreEntry entry);

    /**
     * Emits, in sequence order, each entry whose sequence is at least fromSequence.
     */
    Flux<SequencedFileStoreEntry> stream(long fromSequence);

    /**
     * @return the last entry, null when the store is empty
     */
    FileStoreEntry lastEntry();

    /**
     * @return a mono of the sequence number of the last entry, empty when the store is empty
     */
    Mono<Long> lastSequence();

    /**
     * @return the number of bytes that the store's files take
     */
    long size();

    Mono<Void> backup(Path targetDirectory);

    Mono<Void> cancelBackup();

    Mono<Void> close();

    Mono<Void> delete();
}
