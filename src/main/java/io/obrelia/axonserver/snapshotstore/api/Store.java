/*
 * Lifecycle contract where the no-argument close also deletes the stored data.
 */
package io.obrelia.axonserver.snapshotstore.api;

public interface Store {

    default void close() {
        close(true);
    }

    void close(boolean deleteData);
}
