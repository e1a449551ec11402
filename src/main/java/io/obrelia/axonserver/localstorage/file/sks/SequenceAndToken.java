/*
 * Immutable pair of a sequence and a token, ordered by sequence and then by token, with equality
 * and hashing on both fields so they agree with the ordering.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

class SequenceAndToken implements Comparable<SequenceAndToken>{
    final long sequence;
    final long token;

    SequenceAndToken(long sequence, long token) {
        this.sequence = sequence;
        this.token = token;
    }

    static SequenceAndToken of(long sequence, long token) {
        return new SequenceAndToken(sequence, token);
    }

    @Override
    public String toString() {
        return "SequenceAndToken{" +
                "sequence=" + sequence +
                ", token=" + token +
                '}';
    }

    @Override
    public int compareTo(@NotNull SequenceAndToken other) {
        int result;
        // The token only breaks ties: (3,10) sorts before (3,12), and both sort before (4,0).
        return ((result = Long.compare(sequence, other.sequence)) == 0) ?
                        Long.compare(token, other.token) :
                        result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SequenceAndToken that = (SequenceAndToken) o;
        return sequence == that.sequence &&
                token == that.token;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sequence, token);
    }
}
