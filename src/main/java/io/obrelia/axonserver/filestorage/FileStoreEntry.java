/*
 * Declares what gets appended: raw bytes plus a one-byte format version.
 */
package io.obrelia.axonserver.filestorage;

/**
 * An entry of an append-only file store: its bytes and the version of their format.
 */
public interface FileStoreEntry {

    byte[] bytes();

    /**
     * Entries that do not override this method are written with version 0.
     */
    default byte version() {
        return 0;
    }
}
