/*
 * Immutable value that locates one aggregate event: its sequence number, its position in the
 * segment file and its token.
 */
package io.obrelia.axonserver.localstorage.file;

import java.util.Objects;

/**
 * An entry of an aggregate's index: the aggregate sequence number of an event, its position in its segment and its
 * token.
 */
public class IndexEntry {

    private final long sequenceNumber;
    private final int position;
    private final long token;

    public IndexEntry(long sequenceNumber, int position, long token) {
        this.sequenceNumber = sequenceNumber;
        this.position = position;
        this.token = token;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public int getPosition() {
        return position;
    }

    public long getToken() {
        return token;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IndexEntry that)) {
            return false;
        }
        // Two entries are equal only when all three fields match, and hashCode uses the same three
        // fields, so entries behave consistently as map keys and in sets.
        return sequenceNumber == that.sequenceNumber && position == that.position && token == that.token;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sequenceNumber, position, token);
    }
}
