/*
 * Unchecked exception with a message and cause, declared by SnapshotDataStore.applySnapshotData.
 */
package io.obrelia.axonserver.cluster.snapshot;

public class SnapshotDeserializationException extends RuntimeException {
    public SnapshotDeserializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
