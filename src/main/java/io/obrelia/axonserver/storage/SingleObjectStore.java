package io.obrelia.axonserver.storage;

import java.util.concurrent.CompletableFuture;

/**
 * Keeps one value of type T that survives restarts.
 */
public interface SingleObjectStore<T> {

    /**
     * Stores the given object. The future completes when the object is actually stored, which may be delayed a bit.
     * @param data the object to store
     * @return a future that completes when the object is stored
     */
    CompletableFuture<Void> store(T data);

    /**
     * Returns the last stored object, the last version available also in case of a crash.
     * @return the last stored object
     */
    T read();

    /**
     * Closes the store, ensuring all pending writes are flushed to disk.
     */
    void close();

    /**
     * Closes the store, ensuring all pending writes are flushed to disk and the underlying file is deleted.
     */
    void delete();

    /**
     * @return the number of bytes that the store takes on disk
     */
    long size();
}
