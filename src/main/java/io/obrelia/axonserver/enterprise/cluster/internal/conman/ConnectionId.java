/*
 * Converts a connection identifier to the single string sent in call metadata and parses it back.
 * serialize and of are inverses when the sequence is not negative.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman;

/**
 * Identifies one stream pair between two nodes: a sequence number within the instance that opened it, and a tag of
 * that instance. Sent to the remote node in the call metadata as its serialized form.
 */
public record ConnectionId(long sequence, String instanceTag) {

    private static final char SEPARATOR = '-';

    /**
     * Splits at the first '-', so the tag may itself contain dashes: "42-a-b" gives sequence 42
     * and tag "a-b". Null input gives null, and a string with no '-' makes substring throw.
     */
    public static ConnectionId of(String serialized) {
        if (serialized == null) {
            return null;
        }
        int separator = serialized.indexOf(SEPARATOR);
        return new ConnectionId(Long.parseLong(serialized.substring(0, separator)),
                                serialized.substring(separator + 1));
    }

    public String serialize() {
        return sequence + String.valueOf(SEPARATOR) + instanceTag;
    }

    @Override
    public String toString() {
        return serialize();
    }
}
