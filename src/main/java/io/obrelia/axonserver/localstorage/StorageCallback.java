package io.obrelia.axonserver.localstorage;

/**
 * Callback to be executed after the data store completes the store operation.
 *
 */
public interface StorageCallback {

    /**
     * Called to notify the caller that the store has been completed.
     */
    boolean complete(long firstToken);

    /**
     * Called to notify the caller an exception occurred.
     * @param cause the exception
     */
    default void error(Throwable cause) {
    }
}
