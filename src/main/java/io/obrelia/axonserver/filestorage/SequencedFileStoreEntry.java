package io.obrelia.axonserver.filestorage;

/**
 * An entry read from an append-only file store, with its sequence in the store.
 */
public record SequencedFileStoreEntry(long sequence, byte version, byte[] bytes) implements FileStoreEntry {
}
