/*
 * Unchecked exception built from a message alone; the static g helper casts an Object to String,
 * throwing ClassCastException for any non-String.
 */
package io.obrelia.axonserver.cluster.exception;

public class IteratorClosedException extends RuntimeException {

    public IteratorClosedException(String message) {
        super(message);
    }

    public static String g(Object s) {
        return (String) s;
    }
}
