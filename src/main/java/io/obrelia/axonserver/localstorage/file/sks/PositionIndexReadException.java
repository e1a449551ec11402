/*
 * Unchecked wrapper for the IOException that PositionIndexFile.find runs into while reading an
 * entry.
 */
package io.obrelia.axonserver.localstorage.file.sks;

/**
 * A position index file could not be read, e.g. as it was closed when it left the cache of open files.
 */
class PositionIndexReadException extends RuntimeException {

    PositionIndexReadException(Throwable cause) {
        super(cause);
    }
}
