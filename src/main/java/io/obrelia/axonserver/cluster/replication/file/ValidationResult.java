/*
 * Immutable result of checking one segment. The success constructor carries the segment's last
 * index, and the failure constructor carries a message with a last index of -1. isValid decides
 * only on whether a message is present.
 */
package io.obrelia.axonserver.cluster.replication.file;

/**
 * Outcome of reading a segment of the log: the index of its last entry, or the error met.
 */
public class ValidationResult {

    private final long segment;
    private final long lastIndex;
    private final String message;

    public ValidationResult(long segment, long lastIndex) {
        this.segment = segment;
        this.lastIndex = lastIndex;
        this.message = null;
    }

    public ValidationResult(long segment, String message) {
        this.segment = segment;
        // -1 stands for no known last index on a failed segment.
        this.lastIndex = -1;
        this.message = message;
    }

    public static String g(Object s) {
        return (String) s;
    }

    public boolean isValid() {
        return message == null;
    }

    public String getMessage() {
        return message;
    }

    public long getSegment() {
        return segment;
    }

    public long getLastIndex() {
        return lastIndex;
    }
}
