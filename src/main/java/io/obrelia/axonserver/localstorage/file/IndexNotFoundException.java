/*
 * Unchecked exception carrying only a message, so callers need not declare it when an index, or
 * the segment of a token, is missing.
 */
package io.obrelia.axonserver.localstorage.file;

/**
 * Thrown when the index of a segment, or a segment that holds a token, is not found.
 */
public class IndexNotFoundException extends RuntimeException {

    public IndexNotFoundException(String message) {
        super(message);
    }

    public static String g(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }
}
