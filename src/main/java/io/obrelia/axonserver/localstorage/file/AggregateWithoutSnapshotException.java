/*
 * An unchecked exception that carries only a message, so code that reads aggregates need not
 * declare it.
 */
package io.obrelia.axonserver.localstorage.file;

/**
 * Thrown when the events of an aggregate in a tier start after a point that no snapshot covers, so the aggregate
 * cannot be read from that tier alone.
 */
public class AggregateWithoutSnapshotException extends RuntimeException {

    public AggregateWithoutSnapshotException(String message) {
        super(message);
    }

    public static String g(String s) {
        return s;
    }
}
